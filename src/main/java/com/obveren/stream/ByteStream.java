/*
 * Encodes and decodes the frame format used across the package: the length in decimal ASCII, the
 * '$' KEY_FLAG, then that many bytes. toFrame builds one frame, arrayToOne joins the frames of
 * several arrays, and oneToArray splits a buffer by calling readOne until it returns null.
 * Example: {"ab", "xyz"} becomes "2$ab3$xyz".
 */
package com.obveren.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ByteStream {
	public static final char KEY_FLAG = '$';

	/**
	 * A null array of arrays gives null. If a write fails, the loop stops and the frames written
	 * so far are kept.
	 */
	public static byte[] arrayToOne(byte[][] data) {
		byte[] temp_data = null;
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				int len = data[i].length;
				try {
					bs.write(String.valueOf(len).getBytes());
					bs.write(ByteStream.KEY_FLAG);
					bs.write(data[i]);
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}

			temp_data = bs.toByteArray();
		}
		try {
			bs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return temp_data;
	}

	public static byte[][] oneToArray(byte[] data) {
		ByteArrayInputStream bs = new ByteArrayInputStream(data);
		ArrayList<byte[]> datalist = new ArrayList<byte[]>();
		byte[] temp = null;
		// Decoding stops at the end of the data or at the first frame whose length cannot be
		// satisfied. Frames decoded before that point are kept.
		while ((temp = ByteStream.readOne(bs)) != null) {
			datalist.add(temp);
		}
		byte[][] datas = new byte[datalist.size()][];
		datalist.toArray(datas);
		datalist.clear();
		return datas;
	}

	public static byte[] readOne(ByteArrayInputStream bs) {
		byte[] data = null;
		if (bs != null) {
			if (!(bs.available() > 0)) {
				return null;
			}
			int temp;
			int dataLength = 0;
			while ((temp = bs.read()) != -1) {
				if (temp == ByteStream.KEY_FLAG) {
					break;
				}
				dataLength = dataLength * 10 + (temp - '0');
			}
			// A length larger than the remaining bytes returns null, which ends oneToArray's loop.
			if (dataLength < 0 || dataLength > bs.available()) {
				return null;
			}
			data = new byte[dataLength];
			try {
				bs.read(data);
			} catch (IOException e) {
				e.printStackTrace();
				data = null;
				System.gc();
			}

		}

		return data;
	}

	/**
	 * A null input gives null, and both writer classes treat that as a failure.
	 */
	public static byte[] toFrame(byte[] data) {
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		byte[] temp_data = null;
		if (data != null) {

			try {
				bs.write(String.valueOf(data.length).getBytes());
				bs.write(ByteStream.KEY_FLAG);
				bs.write(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
			temp_data = bs.toByteArray();
			try {
				bs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return temp_data;
	}

}
