package csdk.v1_0.runner.filesystem;

import csdk.v1_0.api.filesystem.FileLocationType;
import csdk.v1_0.api.filesystem.FileLockedException;
import csdk.v1_0.api.filesystem.IFile;
import csdk.v1_0.api.filesystem.IFileLock;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * The RunnerFile class is an IFile implementation using a Java File.
 */
public class RunnerFile implements IFile
{
	/** A Java File */
	private final File file;
	
	/** The java RandomAccessFile object is the one that can be opened and closed through 
	 *  open()  and close() */
	private RandomAccessFile randomFile;
	
	/** The file type of this file */
	private String type;
	
	/**
	 * Returns the file extension of the token.
	 * @param path path to parse
	 * @return file extension
	 */
	private static String getFileExtension(String path) {
		// A null or blank path throws. No period, or a period as the last character, gives null.
		// For example, "/x/Data.TXT" gives "txt".
		if(path == null)
		{
			throw new IllegalArgumentException("Internal error: null path not allowed.");
		}
		if(path.trim().equals(""))
		{
			throw new IllegalArgumentException("Internal error: empty path not allowed.");
		}
		int periodIndex = path.lastIndexOf(".");
		if(periodIndex == -1 || periodIndex == path.length()-1)
		{
			return null;
		}
		return path.substring(periodIndex+1).toLowerCase();
	}
	
    public String getAbsolutePath() {
		return file.getAbsolutePath();
    }
	
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public String getType() {
		// An explicit type always wins. Otherwise the type is derived from the extension on every
		// call, without caching. It is "UNKNOWN" when there is no extension or no matching
		// FileType.
		if(this.type == null) {
			String path = getAbsolutePath();
			String ext = RunnerFile.getFileExtension(path);
			if(ext == null)
			{
				return "UNKNOWN";
			}
			return getTypeFromExtension(ext);
		} else {
			return this.type;
		}
	}

	private static String getTypeFromExtension(String extension){
		FileType fileType = FileTypes.getFileTypeFromExtension(extension);
		if(fileType == null){
			return "UNKNOWN";
		}
		else{
			return fileType.getName();
		}	
	}
	
	@Override
    public boolean isDirectory()
	{ 
		return file.isDirectory();
	}
	
	/**
	 * Gets the current position in this file, in bytes from the beginning of the file. 
	 */
	@Override
	public long position() throws IOException
	{
		// position, read and write use randomFile, so open() must be called first. After close it
		// is null again.
		return randomFile.getFilePointer();
	}
	
	/**
	 * Sets the file-pointer offset, measured from the beginning of this file, at which the next read or write occurs. 
	 */
	@Override
	public void position(long newPosition) throws IOException
	{
		randomFile.seek(newPosition);
	}
	
	/**
	 * Closes this random access file stream and releases any system resources associated with the stream. 
	 */
	@Override
	public void close(boolean forceQuit) throws IOException
	{
		// Closing a file that is not open does nothing. With forceQuit, the field is cleared
		// before raf.close(), so it is null even if that close throws. Without it, a failing close
		// leaves the field set.
		if(randomFile!=null){
			RandomAccessFile raf = randomFile;
			if(forceQuit)
				randomFile =  null;
		    raf.close();
		    randomFile = null;
		}
	}
	
	/**
	 * The no-argument close always forces.
	 */
	public void close() throws IOException
	{
		this.close(true);
	}
	
	@Override
	public long size()
	{
		return file.length();
	}
	
	/**
	 * Creates a RunnerFile by using a Java File object
	 * @param file - The Java File
	 */
	public RunnerFile( final File file ) {
		this.file = file;
		randomFile = null;
	}
	
	public RunnerFile( final File file, final String fileType) {
		this.file = file;
		randomFile = null;
		this.type = fileType;
	}
	
	@Override
	public IFile[] getChildren() {
		// A non-directory gives null, not an empty array. Children are created without a type, so
		// each one's type comes from its extension.
		if( !file.isDirectory() )
			return null;

		List<IFile> list = new ArrayList<IFile>();
		for (File f : file.listFiles()) {
			list.add(new RunnerFile(f));
		}
		return list.toArray(new RunnerFile[list.size()]);
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}
	
	@Override
	public String getName() {
		return file.getName();
	}
	
	@Override
	public OutputStream getOutputStream() throws IOException {
		// FileOutputStream truncates any existing content of the file.
		return new FileOutputStream(file);
	}
	
	@Override
	public String[] getPath() {
		return FileUtils.splitPath(file.getPath());
	}
	
	@Override
	public String getStringPath() {
		return file.getAbsolutePath();
	}
	
	/**
	 * Opens a file with random access. An exception is thrown if the file is a directory.
	 * 
	 * @throws Exception if the file can not be opened in the current mode 
	 */
	@Override
	public void open(boolean readOnly) throws Exception
	{
		if(this.file.isDirectory())
			throw new Exception("Directory cannot be opened!");
		
		// Mode "r" throws if the file does not exist. "rws" creates the file and writes content
		// and metadata synchronously on every update.
		String mode = readOnly ? "r" : "rws";
		randomFile = new RandomAccessFile(this.file, mode);
	}

	@Override
	public long getModificationDate() {
        return file.lastModified();
	}

	/**
	 * Reads up to {@code len} bytes of data from this file into an array of bytes,
	 * starting from {@code position}.
	 * This method blocks until at least one byte of input is available. 
	 * 
	 * @param dst the buffer into which the data is read.
	 * @param off the start offset in array dst at which the data is written.
	 * @param len the maximum number of bytes to read.
	 * @param position the position/offset in the file
	 * @return the total number of bytes read into the buffer, or -1 if there is no more data because the end of this file has been reached. 
	 */
	@Override
	public int read(byte[] dst, int off, int len, long position) throws Exception
	{
		// The seek makes the position argument override the current pointer. Afterwards the
		// pointer sits just past the bytes read.
		randomFile.seek(position);
		return randomFile.read(dst, off, len);
	}
	
	/**
	 * reads up to {@code dst.length} bytes of data from this file into an array of bytes. 
	 * Starting from {@code position}
	 * 
	 * @param dst the buffer into which the data is read.
	 * @param position the position/offset in the file 
	 */
	@Override
	public int read(byte[] dst, long position) throws Exception
	{
		randomFile.seek(position);
		// This may fill less than dst.length, and returns -1 at end of file.
		return randomFile.read(dst);
	}
	
	/**
	 * Writes len bytes from the specified byte array starting at offset off to this file.
	 * @throws IOException if an I/O error occurs. 
	 */
	@Override
	public void write(byte[] src, int off, int len, long position) throws IOException, FileLockedException
	{
		// Seeking beyond the end and then writing extends the file.
		randomFile.seek(position);
		randomFile.write(src, off, len);
	}
	
	/**
	 * Writes {@code src.length} bytes from the specified byte array, from {@code position}
	 * to this file.
	 * @throws IOException if an I/O error occurs. 
	 */
	@Override
	public void write(byte[] src, long position) throws IOException, FileLockedException
	{
		randomFile.seek(position);
		randomFile.write(src);
	}

	@Override
	public FileLocationType getFileLocationType() {
		return FileLocationType.LOCAL;
	}

	@Override
	public IFile getParent() {
		return new RunnerFile(file.getParentFile());
	}

	@Override
	public boolean exists() throws IOException {	
		return file.exists();
	}
	
	@Override
	public boolean canRead() {
		return file.canRead();
	}

	@Override
	public boolean canWrite() {
		return file.canWrite();
	}

	@Override
	public boolean canExecute() {
		return file.canExecute();
	}

	@Override
	public IFileLock acquireExclusiveLock(Window window) throws Exception {
		// The boolean passed to CSDKLocalFileLock is false here for an exclusive lock and true
		// below for a shared one.
		return  new CSDKLocalFileLock(this.file, false, window);
	}

	@Override
	public IFileLock acquireSharedLock(Window window) throws Exception {
		return  new CSDKLocalFileLock(this.file, true, window);
	}

}
