package csdk.v1_0.runner.filesystem;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers.
 */
public class FileUtils {

	private FileUtils() {
	}

	/**
	 * Closes quietly: a null stream or a failing close is ignored.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// Nothing to do.
		}
	}

	/**
	 * Splits a path on its separators, empty parts dropped: "/tmp/a/b.txt" gives "tmp", "a", "b.txt".
	 */
	public static String[] splitPath(String path) {
		List<String> parts = new ArrayList<String>();
		for (String part : path.split("[/\\\\]")) {
			if (!part.isEmpty()) {
				parts.add(part);
			}
		}
		return parts.toArray(new String[parts.size()]);
	}

}
