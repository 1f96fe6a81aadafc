package csdk.v1_0.runner.filesystem;

import csdk.v1_0.api.filesystem.FileLockedException;
import csdk.v1_0.api.filesystem.IFileLock;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;

/**
 * A java.nio lock on a local file, shared (on a read-only channel) or exclusive (on a read-write
 * one). The window is the asking application's; a local lock needs nothing of it.
 */
public class CSDKLocalFileLock implements IFileLock {

	private final FileChannel channel;
	private final FileLock lock;

	public CSDKLocalFileLock(File file, boolean shared, Window window) throws IOException, FileLockedException {
		if (shared) {
			channel = FileChannel.open(file.toPath(), StandardOpenOption.READ);
		} else {
			channel = FileChannel.open(file.toPath(), StandardOpenOption.READ, StandardOpenOption.WRITE);
		}
		FileLock taken;
		try {
			taken = channel.tryLock(0, Long.MAX_VALUE, shared);
		} catch (OverlappingFileLockException e) {
			taken = null;
		}
		if (taken == null) {
			FileUtils.close(channel);
			throw new FileLockedException("File already locked: " + file.getAbsolutePath());
		}
		lock = taken;
	}

	@Override
	public void releaseLock() throws IOException {
		try {
			lock.release();
		} finally {
			channel.close();
		}
	}

}
