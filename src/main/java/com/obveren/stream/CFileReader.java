/*
 * Reads frames in sequence from a file in the same length-prefixed format, using long lengths and
 * fixed 4096-byte chunks when copying a frame to a file. Each method parses the decimal header up
 * to KEY_FLAG and then skips, copies or returns the payload, so successive calls move forward
 * frame by frame. size records the byte count available at open.
 */
package com.obveren.stream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CFileReader {
	// 用来表示输入流的大小
	private long size;
	private FileInputStream fs;
	public static final char KEY_FLAG = '$';
	/**
	 * Sets the chunk size used by read(String) when copying a payload to a file.
	 */
	public static final int BUFFER_SIZE = 4096;

	public CFileReader(String filePath) {
		try {
			this.fs = new FileInputStream(filePath);
			this.size = this.fs.available();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the length of the skipped frame. When no stream or no bytes remain, dataLength stays
	 * 0, so the result is 0. It is -1 only after an IOException.
	 */
	public long next() {
		long size = -1;
		try {

			int temp;
			long dataLength = 0;
			if ((this.fs != null) && (this.fs.available() > 0)) {
				while ((temp = this.fs.read()) != -1) {
					if (temp == KEY_FLAG) {
						break;
					}
					dataLength = dataLength * 10 + (temp - '0');
				}
				this.fs.skip(dataLength);
			}
			size = dataLength;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return size;

	}

	public long read(String filePath) {
		long size = -1;

		FileOutputStream fops = null;
		byte data[] = null;

		try {

			fops = new FileOutputStream(filePath);
			int temp;
			long dataLength = 0;
			if ((this.fs != null) && (this.fs.available() > 0)) {
				while ((temp = this.fs.read()) != -1) {
					if (temp == KEY_FLAG) {
						break;
					}
					dataLength = dataLength * 10 + (temp - '0');
				}

				// Returns -1 with the stream just after the header and the output file created but
				// empty.
				if (dataLength < 0 || dataLength > this.fs.available()) {
					return size;
				}
				long i_count = dataLength / BUFFER_SIZE;
				while (i_count > 0) {
					data = new byte[BUFFER_SIZE];
					this.fs.read(data);
					fops.write(data);
					// Example: for 10000 bytes, the first chunk prints 1 - 8192/10000, which is
					// 18.08%, and the second prints 59.04%. The remaining 1808 bytes are then
					// written before the final 100% line.
					System.out.println("读取进度:" + dataLength + ":"
							+ (1 - ((i_count * BUFFER_SIZE)) / (double) dataLength)
							* 100 + "%");
					i_count--;
				}
				data = new byte[(int) (dataLength % BUFFER_SIZE)];
				this.fs.read(data);
				fops.write(data);
				System.out.println("读取进度:100%");
			}
			// When nothing remains to read, this sets size to 0 and no data is written.
			size = dataLength;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fops != null)
					fops.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return size;
	}

	public byte[] read() {

		byte[] data = null;
		try {

			if ((this.fs != null) && (this.fs.available() > 0)) {

				int temp;
				int dataLength = 0;

				while ((temp = this.fs.read()) != -1) {
					if (temp == KEY_FLAG) {
						break;
					}
					dataLength = dataLength * 10 + (temp - '0');
				}
				// Uses an int length with the same bounds check as read(String). It returns null
				// when the frame cannot be satisfied.
				if (dataLength < 0 || dataLength > this.fs.available()) {
					return null;
				}
				data = new byte[dataLength];
				this.fs.read(data);

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	public void close() {
		try {
			if (this.fs != null)
				this.fs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public long getStreamSize() {
		return this.size;
	}

	/**
	 * Reads made through this shared stream also move the position that the frame methods continue
	 * from.
	 */
	public FileInputStream getFileInputStream() {
		return this.fs;
	}
}
