/*
 * Declares a file or directory that an application works with: its metadata, its path as parts or
 * as one string, its children and parent, streams, and positioned reads and writes between open
 * and close. Locks come back as IFileLock objects that the caller must release; write reports a
 * file held by another holder as FileLockedException.
 */
package csdk.v1_0.api.filesystem;

import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file that an application reads and writes.
 */
public interface IFile {

	String getType();

	boolean isDirectory();

	long position() throws IOException;

	void position(long newPosition) throws IOException;

	void close(boolean forceQuit) throws IOException;

	long size();

	IFile[] getChildren();

	InputStream getInputStream() throws IOException;

	String getName();

	OutputStream getOutputStream() throws IOException;

	String[] getPath();

	String getStringPath();

	void open(boolean readOnly) throws Exception;

	long getModificationDate();

	/**
	 * RunnerFileTest expects a read of two bytes at position 0 to leave position() at 2, so a
	 * positioned read moves the file position.
	 */
	int read(byte[] dst, int off, int len, long position) throws Exception;

	int read(byte[] dst, long position) throws Exception;

	void write(byte[] src, int off, int len, long position) throws IOException, FileLockedException;

	void write(byte[] src, long position) throws IOException, FileLockedException;

	FileLocationType getFileLocationType();

	IFile getParent();

	boolean exists() throws IOException;

	boolean canRead();

	boolean canWrite();

	boolean canExecute();

	/**
	 * The window is passed on to the lock; the local lock ignores it.
	 */
	IFileLock acquireExclusiveLock(Window window) throws Exception;

	IFileLock acquireSharedLock(Window window) throws Exception;

}
