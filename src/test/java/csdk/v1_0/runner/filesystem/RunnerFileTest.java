/*
 * Tests RunnerFile on temporary files: stream writes and reads, positioned reads and writes after
 * open, the type lookup for children from their extensions, and an exclusive lock that a second
 * RunnerFile cannot take until it is released.
 */
package csdk.v1_0.runner.filesystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import csdk.v1_0.api.filesystem.FileLockedException;
import csdk.v1_0.api.filesystem.IFile;
import csdk.v1_0.api.filesystem.IFileLock;

public class RunnerFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesAndReadsBack() throws Exception {
		RunnerFile file = new RunnerFile(folder.newFile("notes.txt"));
		OutputStream out = file.getOutputStream();
		out.write("hello".getBytes("UTF-8"));
		// The bytes are written when the stream closes, before the read-back.
		out.close();
		InputStream in = file.getInputStream();
		byte[] read = new byte[5];
		assertEquals(5, in.read(read));
		in.close();
		assertArrayEquals("hello".getBytes("UTF-8"), read);

		file.open(false);
		// Writing at position 0 overwrites the first byte, so "hello" becomes "Jello".
		file.write("J".getBytes("UTF-8"), 0);
		byte[] two = new byte[2];
		// Reads the first two bytes, "Je".
		assertEquals(2, file.read(two, 0));
		assertArrayEquals("Je".getBytes("UTF-8"), two);
		// The read leaves the position just past the bytes read.
		assertEquals(2, file.position());
		file.close();
		// Overwriting does not grow the file, so the size stays 5.
		assertEquals(5, file.size());
	}

	@Test
	public void listsChildrenAndTypes() throws Exception {
		folder.newFile("a.TXT");
		folder.newFile("b.xyz");
		folder.newFile("c");
		IFile[] children = new RunnerFile(folder.getRoot()).getChildren();
		assertEquals(3, children.length);
		for (IFile child : children) {
			// Only "a.TXT" has a known type; "b.xyz" and "c", which has no extension, give
			// "UNKNOWN".
			assertEquals(child.getName().equals("a.TXT") ? "TEXT" : "UNKNOWN", child.getType());
		}
	}

	@Test
	public void exclusiveLockIsTakenOnce() throws Exception {
		File f = folder.newFile("locked.txt");
		IFileLock lock = new RunnerFile(f).acquireExclusiveLock(null);
		try {
			// Within one JVM, java.nio reports an overlapping lock by throwing, and
			// CSDKLocalFileLock turns that into FileLockedException.
			new RunnerFile(f).acquireExclusiveLock(null);
			fail("locked twice");
		} catch (FileLockedException e) {
			// expected
		}
		lock.releaseLock();
		// Once released, the lock can be taken again.
		new RunnerFile(f).acquireExclusiveLock(null).releaseLock();
	}

}
