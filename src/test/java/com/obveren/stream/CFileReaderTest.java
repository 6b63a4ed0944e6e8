/*
 * Walks a framed archive with CFileReader. read() returns the next payload in memory, and
 * read(path) writes it to a file and returns its length. next() skips a frame and returns its
 * length, or 0 at the end. A truncated frame, the end of the data, or a missing archive make
 * read() return null.
 */
package com.obveren.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CFileReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsExtractsAndSkipsFrames() throws Exception {
		// Casting i to byte wraps every 256 values, so a misplaced chunk in the 5000-byte payload
		// changes the content and fails the comparison.
		byte[] big = new byte[5000];
		for (int i = 0; i < big.length; i++)
			big[i] = (byte) i;
		String archive = folder.newFile().getPath();
		// The frames are, in order, "a", the big block and "skip", which the three reader calls
		// consume one by one.
		ByteFile.create(archive, new byte[][] { "a".getBytes(), big, "skip".getBytes() });
		String out = new File(folder.getRoot(), "out").getPath();

		CFileReader reader = new CFileReader(archive);
		assertArrayEquals("a".getBytes(), reader.read());
		assertEquals(5000, reader.read(out));
		assertArrayEquals(big, ByteFile.fileToByte(out));
		// next returns the length of the frame it skipped, here the 4 bytes of "skip".
		assertEquals(4, reader.next());
		assertEquals(0, reader.next());
		assertNull(reader.read());
		reader.close();
	}

	@Test
	public void declaredLengthBeyondBytesLeftOrMissingFileGivesNull() throws Exception {
		String archive = folder.newFile().getPath();
		// These bytes are written raw, so the header "5$" promises 5 bytes while only 2 remain.
		ByteFile.create(archive, "5$ab".getBytes());
		CFileReader reader = new CFileReader(archive);
		assertNull(reader.read());
		reader.close();

		reader = new CFileReader(new File(folder.getRoot(), "missing").getPath());
		assertNull(reader.read());
		reader.close();
	}
}
