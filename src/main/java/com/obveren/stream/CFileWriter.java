/*
 * Appends frames to a file opened in append mode, so existing content is kept and new frames
 * follow it. write(String) frames another file's contents, copying them in 4096-byte chunks and
 * printing a progress line per chunk. write(byte[]) frames an array through ByteStream.toFrame.
 * Frames use the same length-prefixed format that CFileReader parses.
 */
package com.obveren.stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CFileWriter {
	private FileOutputStream fs;
	public static final char KEY_FLAG = '$';
	public static final int BUFFER_SIZE = 4096;

	public CFileWriter(String filePath) {
		try {
			this.fs = new FileOutputStream(filePath, true);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public long write(String filePath) {
		long result = -1;
		if (this.fs == null)
			return result;
		FileInputStream fis = null;
		long start = -1;
		try {
			long point = 0;
			fis = new FileInputStream(filePath);
			// The header uses the file's on-disk length at this moment. The same value is
			// returned, or -1 if an IOException occurs, and then the partial frame is cut off.
			result = new File(filePath).length();
			// Records where the frame begins, so that the finally block can truncate back to it
			// when result is -1.
			start = this.fs.getChannel().position();

			this.fs.write(((String.valueOf(result)).getBytes()));
			this.fs.write(KEY_FLAG);
			int len = -1;
			byte[] temp = new byte[BUFFER_SIZE];
			while ((len = fis.read(temp, 0, temp.length)) > 0) {
				this.fs.write(temp, 0, len);
				temp = new byte[BUFFER_SIZE];
				// point counts the bytes copied so far, for the progress line.
				point = point + len;
				System.out.println(filePath + "写入状态" + result + ":" + point);
			}
			temp = null;
		} catch (IOException e) {
			result = -1;
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (result == -1 && start >= 0)
					this.fs.getChannel().truncate(start);
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.gc();
		}
		return result;
	}

	/**
	 * Returns false when the output stream did not open or data is null. Otherwise it writes the
	 * whole frame in one call.
	 */
	public boolean write(byte[] data) {
		boolean result = false;
		if (this.fs == null)
			return result;
		byte[] frame = null;
		if ((frame = ByteStream.toFrame(data)) == null)
			return result;
		try {
			this.fs.write(frame);
			result = true;
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} finally {
			frame = null;
			System.gc();
		}

		return result;
	}

	public void close() {
		try {
			if (this.fs != null)
				this.fs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
