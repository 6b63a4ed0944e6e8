/*
 * Stores a list of byte arrays in one file and reads them back, using ByteStream's length-prefixed
 * frame format. create joins the arrays into one buffer and writes it whole through byteToFile,
 * and read loads the whole file through fileToByte and splits it again. On an IOException these
 * methods print the stack trace and return false or null.
 */
package com.obveren.stream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ByteFile {
	public static boolean create(String fileName, byte[] data) {
		return byteToFile(fileName, data);
	}

	public static boolean create(String fileName, byte[][] datas) {
		return create(fileName, ByteStream.arrayToOne(datas));
	}

	public static byte[][] read(String fileName) {
		byte[] data = fileToByte(fileName);
		return (data == null) ? null : ByteStream.oneToArray(data);
	}

	public static byte[] fileToByte(String fileName) {
		FileInputStream fs = null;
		byte[] data = null;
		try {
			fs = new FileInputStream(fileName);
			// The buffer is sized from available() just after opening, and the file is loaded with
			// a single read call.
			data = new byte[fs.available()];
			fs.read(data);
		} catch (IOException e) {
			data = null;
			e.printStackTrace();
		} finally {
			try {
				if (fs != null)
					fs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
		
	}

	public static boolean byteToFile(String fileName, byte[] data) {
		FileOutputStream fs = null;
		boolean result = false;
		try {
			// Opening without the append flag replaces any existing content of the file.
			fs = new FileOutputStream(fileName);
			fs.write(data);
			result = true;
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} finally {
			try {
				if (fs != null)
					fs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
