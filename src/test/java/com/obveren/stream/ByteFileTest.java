/*
 * Round-trips data through ByteFile's static helpers. A byte array is written and read back raw,
 * and an array of arrays is written as frames and split back apart by read. A missing file gives
 * null from both readers. A path inside a missing folder makes create return false.
 */
package com.obveren.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ByteFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void rawFileRoundTrip() throws Exception {
		String name = folder.newFile().getPath();
		// This create overload writes the bytes as they are, with no frame header, so fileToByte
		// returns exactly them.
		assertTrue(ByteFile.create(name, new byte[] { 1, 2, 3 }));
		assertArrayEquals(new byte[] { 1, 2, 3 }, ByteFile.fileToByte(name));
	}

	@Test
	public void framedFileRoundTrip() throws Exception {
		String name = folder.newFile().getPath();
		// Passing a byte[][] selects the overload that frames each element, and read reverses it.
		assertTrue(ByteFile.create(name, new byte[][] { "a".getBytes(), "bc".getBytes() }));
		byte[][] result = ByteFile.read(name);
		assertEquals(2, result.length);
		assertArrayEquals("a".getBytes(), result[0]);
		assertArrayEquals("bc".getBytes(), result[1]);
	}

	@Test
	public void missingFileOrFolder() {
		File missing = new File(folder.getRoot(), "missing");
		assertNull(ByteFile.fileToByte(missing.getPath()));
		assertNull(ByteFile.read(missing.getPath()));
		// The parent folder does not exist; create reports false instead of making the folder or
		// throwing.
		assertFalse(ByteFile.create(new File(missing, "data").getPath(), new byte[] { 1 }));
	}
}
