/*
 * Writes length-prefixed frames one after another into one output file, which the constructor
 * opens with truncation. Each frame is the payload length in decimal ASCII, the '$' flag, then the
 * bytes. A payload comes either from another file's contents or from a byte array framed by
 * ByteStream.toFrame. If opening fails, fs stays null and every write returns false. The caller
 * must call close when done.
 */
package com.obveren.stream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ByteFileCreater {
	public ByteFileCreater(String fileName) {
		try {
			fs = new FileOutputStream(fileName);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean write(String sourceFile) {
		boolean result = false;
		try {
			// The stream opened here is closed by the overload it is passed to. A missing source
			// file raises FileNotFoundException, so the result is false.
			result = write(new FileInputStream(sourceFile));

		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * The header length is taken from available() before copying. The passed stream is closed here
	 * on success and on failure alike, and a failed copy leaves no partial frame behind.
	 */
	public boolean write(FileInputStream fileStream) {
		boolean result = false;
		if (fs == null)
			return result;
		if (fileStream == null)
			return result;
		long start = -1;
		try {
			// The channel position before the header is kept so that the finally block can
			// truncate back to it.
			start = fs.getChannel().position();
			fs.write(((String.valueOf(fileStream.available())).getBytes()));
			fs.write(ByteStream.KEY_FLAG);
			int len = -1;
			byte[] temp = new byte[bufferSize];
			// The source is copied in chunks of bufferSize bytes, and only the len bytes actually
			// read are written each time.
			while ((len = fileStream.read(temp, 0, temp.length)) > 0) {
				fs.write(temp, 0, len);
				temp = new byte[bufferSize];
			}
			temp = null;
			result = true;
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} finally {
			try {
				if (fileStream != null)
					fileStream.close();
				if (!result && start >= 0)
					fs.getChannel().truncate(start);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;

	}

	public boolean write(byte[] data) {
		boolean result = false;
		if (fs == null)
			return result;
		byte[] frame = null;
		// A null array produces no frame, so nothing is written and the result is false.
		if ((frame = ByteStream.toFrame(data)) == null)
			return result;
		try {
			fs.write(frame);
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
			if (fs != null)
				fs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the chunk size used by write(FileInputStream) when copying a source file.
	 */
	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	private FileOutputStream fs;
	private int bufferSize = 1024;// 默认缓存区大小;
}
