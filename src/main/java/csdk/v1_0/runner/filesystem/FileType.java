/*
 * Holds one file type: a name and its list of extensions, with lookup by exact extension.
 */
package csdk.v1_0.runner.filesystem;

import java.util.Arrays;
import java.util.List;

/**
 * A file type: its name and its extensions.
 */
public class FileType {

	private final String name;
	private final List<String> extensions;

	public FileType(String name, String[] extensions) {
		this.name = name;
		// This is a fixed-size list view over the given array.
		this.extensions = Arrays.asList(extensions);
	}

	public String getName() {
		return name;
	}

	public boolean hasExtension(String extension) {
		// The check uses equals, so the match is exact, case included.
		return extensions.contains(extension);
	}

}
