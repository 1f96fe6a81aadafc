package csdk.v1_0.api.filesystem;

import java.io.IOException;

/**
 * A lock held on a file.
 */
public interface IFileLock {

	/**
	 * Lets the file go.
	 */
	void releaseLock() throws IOException;

}
