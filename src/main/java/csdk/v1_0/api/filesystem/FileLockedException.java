package csdk.v1_0.api.filesystem;

/**
 * The file is locked by another holder.
 */
public class FileLockedException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileLockedException(String message) {
		super(message);
	}

}
