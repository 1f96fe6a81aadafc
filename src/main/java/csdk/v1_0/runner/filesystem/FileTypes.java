package csdk.v1_0.runner.filesystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The known file types, read from filetypes.properties beside this class: one line a type,
 * NAME=ext1,ext2.
 */
public class FileTypes {

	private static final List<FileType> types = loadTypes();

	private FileTypes() {
	}

	private static List<FileType> loadTypes() {
		Properties props = new Properties();
		InputStream in = FileTypes.class.getResourceAsStream("filetypes.properties");
		try {
			props.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("File types cannot be read.", e);
		} finally {
			FileUtils.close(in);
		}
		List<FileType> list = new ArrayList<FileType>();
		for (String name : props.stringPropertyNames()) {
			list.add(new FileType(name, props.getProperty(name).trim().split("\\s*,\\s*")));
		}
		return list;
	}

	/**
	 * The type whose extensions hold the given one, or null.
	 */
	public static FileType getFileTypeFromExtension(String extension) {
		for (FileType type : types) {
			if (type.hasExtension(extension)) {
				return type;
			}
		}
		return null;
	}

}
