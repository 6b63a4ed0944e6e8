/*
 * Walks through a file of length-prefixed frames, as written by ByteFileCreater, one frame per
 * call. size holds the byte count available at open, and point holds the offset just past the last
 * frame consumed, computed as size minus available(). read() records where a frame's data lies
 * without loading it, getData then fetches a range by those offsets, next skips a frame, and the
 * other read overloads copy a frame into a file or a caller's buffer. Each header is parsed as
 * digits up to CFileReader.KEY_FLAG.
 */
package com.obveren.stream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ByteFileReader {
	public ByteFileReader(String fileName) {
		try {
			this.fs = new FileInputStream(fileName);
			this.size = this.fs.available();
			this.point = 0;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses FileInputStream.skip, which may move backwards, relative to point. Example: with point
	 * 10 and range 3..7, it skips -7 to offset 3, reads 4 bytes to offset 7, then skips 3 to
	 * return to 10. The range must be non-negative and shorter than bufferSize.
	 */
	public byte[] getData(int point_start, int point_end) {
		byte[] data = null;

		try {
			if (((point_end - point_start) < this.bufferSize)
					&& ((point_end - point_start) >= 0) && point_start >= 0
					&& this.fs != null) {
				data = new byte[(point_end - point_start)];
				this.fs.skip(-this.point + point_start);
				this.fs.read(data);
				// Returning to point lets the next frame call continue where the last one stopped.
				this.fs.skip(-point_end + this.point);

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	public int[] read() {
		// Stays {-1, -1} when there is no stream or no bytes are left.
		int[] point = { -1, -1 };
		try {
			int temp;
			int dataLength = 0;
			if ((this.fs != null) && (fs.available() > 0)) {
				while ((temp = this.fs.read()) != -1) {
					if (temp == CFileReader.KEY_FLAG) {
						break;
					}
					// Each digit is added in decimal, so the header "12$" gives 1 and then 12.
					dataLength = dataLength * 10 + (temp - '0');
				}
				// point[0] is the offset of the first data byte. Example: for the file "3$abc",
				// size is 5 and 3 bytes remain after the header, so point[0] is 2 and point[1] is
				// 5.
				point[0] = (this.size - this.fs.available());

				this.fs.skip(dataLength);
				point[1] = (this.size - this.fs.available());
				this.point = (this.size - this.fs.available());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return point;
	}

	public boolean next() {
		boolean result = false;
		try {

			int temp;
			int dataLength = 0;
			if ((this.fs != null) && (this.fs.available() > 0)) {
				while ((temp = this.fs.read()) != -1) {
					if (temp == CFileReader.KEY_FLAG) {
						break;
					}
					dataLength = dataLength * 10 + (temp - '0');
				}

				this.fs.skip(dataLength);
				this.point = (this.size - this.fs.available());
				// Returns true once a header has been consumed and its payload skipped.
				result = true;
			}
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	public int read(String filePath) {

		int len = -1;

		FileOutputStream fops = null;
		byte data[] = null;

		try {

			fops = new FileOutputStream(filePath);
			int temp;
			int dataLength = 0;
			if ((this.fs != null) && (this.fs.available() > 0)) {
				while ((temp = this.fs.read()) != -1) {
					if (temp == CFileReader.KEY_FLAG) {
						break;
					}
					dataLength = dataLength * 10 + (temp - '0');
				}

				// A length larger than what remains returns -1, leaves the stream just after the
				// header and leaves the output file empty, because it was already created.
				if (dataLength < 0 || dataLength > this.fs.available()) {
					return len;
				}
				// Copies whole chunks first and then the remainder. Example: 2500 bytes with
				// bufferSize 1024 gives two full chunks and then 452 bytes.
				int i_count = dataLength / this.bufferSize;
				while (i_count > 0) {
					data = new byte[bufferSize];
					this.fs.read(data);
					fops.write(data);
					i_count--;
				}
				data = new byte[dataLength % this.bufferSize];
				this.fs.read(data);
				fops.write(data);
				this.point = (this.size - this.fs.available());
				len = dataLength;
			}
		} catch (IOException e) {
			len = -1;
			e.printStackTrace();
		} finally {
			try {
				if (fops != null)
					fops.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return len;
	}

	public int read(byte[] buffer) {
		int len = -1;
		try {
			if ((this.fs != null) && buffer != null && (this.fs.available() > 0)) {
				int temp;
				int dataLength = 0;

				while ((temp = this.fs.read()) != -1) {
					if (temp == CFileReader.KEY_FLAG) {
						break;
					}
					dataLength = dataLength * 10 + (temp - '0');
				}
				//数据帧大小小于预设缓存区，且接收缓存区数组的容量大于数据帧大小情况下的执行
				if ((dataLength >= 0)&&(dataLength < this.bufferSize)&&(buffer.length>=dataLength)) {
					// Data goes to the start of buffer. The frame must be smaller than bufferSize
					// and must fit in buffer.
					this.fs.read(buffer, 0, dataLength);
					this.point = (this.size - this.fs.available());
					len=dataLength;
				} else {
					// Goes back before the header, to point, so the frame can still be read into a
					// file; len stays -1.
					this.fs.skip(this.point - (this.size - this.fs.available()));
				}
				System.out.println("\u93c2\u56e6\u6b22\u95c0\u57ae\u5bb3\u951b\ufffd"+dataLength);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return len;
	}

	public void close() {
		try {
			if (this.fs != null)
				this.fs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getSize() {
		return size;
	}

	public int getPoint() {
		return point;
	}

	/**
	 * Sets the maximum range for getData, the maximum frame size for read(byte[]), and the chunk
	 * size for read(String).
	 */
	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	private int size;
	private int point;
	private FileInputStream fs;
	private int bufferSize = 1024;// 默认缓存区大小;
}
