/*
 * Exercises ByteFileReader on archives written as raw text. The offsets from read() index payloads
 * by absolute file position, and getData fetches bytes by such offsets. next() skips a frame and
 * getPoint() reports the cursor. read(buffer) and read(path) copy a payload out, with
 * setBufferSize limiting what is accepted.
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

public class ByteFileReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String archive(String content) throws Exception {
		String name = folder.newFile().getPath();
		ByteFile.create(name, content.getBytes());
		return name;
	}

	@Test
	public void readGivesOffsetsAndGetDataTheBytes() throws Exception {
		ByteFileReader reader = new ByteFileReader(archive("5$first11$third-frame"));
		// "5$" fills bytes 0-1, so the payload spans 2 to 7 with the end exclusive. The next frame
		// starts at 7, and its 3-byte header "11$" puts that payload at 10 to 21.
		assertArrayEquals(new int[] { 2, 7 }, reader.read());
		assertArrayEquals("first".getBytes(), reader.getData(2, 7));
		assertArrayEquals(new int[] { 10, 21 }, reader.read());
		// The pair {-1, -1} marks the end of the data.
		assertArrayEquals(new int[] { -1, -1 }, reader.read());
		reader.close();
	}

	@Test
	public void getDataAfterNext() throws Exception {
		ByteFileReader reader = new ByteFileReader(archive("5$first19$source file content11$third-frame"));
		reader.read();
		assertTrue(reader.next());
		// read() consumed 7 bytes ("5$first"), and next() skipped "19$source file content" (3 + 19
		// = 22), so the cursor sits at 29.
		assertEquals(29, reader.getPoint());
		// getData still returns the first payload after the cursor moved past it, so it reads by
		// absolute offset, not relative to the cursor.
		assertArrayEquals("first".getBytes(), reader.getData(2, 7));
		assertTrue(reader.next());
		assertFalse(reader.next());
		reader.close();
	}

	@Test
	public void extractsPayloadLongerThanBufferToFile() throws Exception {
		ByteFileReader reader = new ByteFileReader(archive("10$0123456789"));
		// A 4-byte buffer is smaller than the 10-byte payload, yet read(out) still writes all of
		// it.
		reader.setBufferSize(4);
		String out = new File(folder.getRoot(), "out").getPath();
		assertEquals(10, reader.read(out));
		assertEquals("0123456789", new String(ByteFile.fileToByte(out)));
		reader.close();
	}

	@Test
	public void readFillsBuffer() throws Exception {
		ByteFileReader reader = new ByteFileReader(archive("3$abc"));
		byte[] buffer = new byte[3];
		assertEquals(3, reader.read(buffer));
		assertArrayEquals("abc".getBytes(), buffer);
		// The archive holds a single frame, so the second read has nothing left and returns -1.
		assertEquals(-1, reader.read(buffer));
		reader.close();
	}

	@Test
	public void rangesAndLengthsBeyondLimitsFail() throws Exception {
		ByteFileReader reader = new ByteFileReader(archive("2$ab"));
		// With the buffer size at 2, a 2-byte getData range and a read into a 2-byte array are
		// both expected to fail. read(out) afterwards still extracts the 2-byte frame.
		reader.setBufferSize(2);
		assertNull(reader.getData(0, 2));
		assertEquals(-1, reader.read(new byte[2]));
		String out = new File(folder.getRoot(), "out").getPath();
		assertEquals(2, reader.read(out));
		reader.close();

		// The header declares 9 bytes but only "xy" follows, so extraction fails rather than
		// writing a short file.
		reader = new ByteFileReader(archive("9$xy"));
		assertEquals(-1, reader.read(out));
		reader.close();

		// A missing archive does not throw on construction; read() reports end of data and next()
		// returns false.
		reader = new ByteFileReader(new File(folder.getRoot(), "missing").getPath());
		assertArrayEquals(new int[] { -1, -1 }, reader.read());
		assertFalse(reader.next());
		reader.close();
	}
}
