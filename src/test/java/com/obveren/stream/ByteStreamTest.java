/*
 * Tests ByteStream's in-memory framing. toFrame prefixes a payload with its length as ASCII digits
 * and '$'. arrayToOne concatenates such frames, and oneToArray and readOne decode them again. The
 * last test checks truncated input and null data.
 */
package com.obveren.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ByteStreamTest {
	@Test
	public void framesInMemory() {
		// The length becomes the character '3', while the payload bytes 7, 8, 9 are copied
		// unchanged.
		assertArrayEquals(new byte[] { '3', '$', 7, 8, 9 }, ByteStream.toFrame(new byte[] { 7, 8, 9 }));
		// An empty payload still produces the frame "0$".
		assertArrayEquals("1$a2$bc0$".getBytes(),
				ByteStream.arrayToOne(new byte[][] { "a".getBytes(), "bc".getBytes(), {} }));
	}

	@Test
	public void splitsInMemory() {
		byte[][] result = ByteStream.oneToArray("1$a2$bc0$".getBytes());
		assertEquals(3, result.length);
		assertArrayEquals("a".getBytes(), result[0]);
		assertArrayEquals("bc".getBytes(), result[1]);
		// The "0$" frame decodes to a zero-length array instead of being dropped.
		assertEquals(0, result[2].length);

		ByteArrayInputStream bs = new ByteArrayInputStream("2$xy".getBytes());
		assertArrayEquals("xy".getBytes(), ByteStream.readOne(bs));
		// readOne returns null once the stream has no further frame.
		assertNull(ByteStream.readOne(bs));
	}

	@Test
	public void truncatedFrameAndNullData() {
		// The header declares 5 bytes but only 2 follow, so readOne gives null rather than a short
		// payload.
		assertNull(ByteStream.readOne(new ByteArrayInputStream("5$ab".getBytes())));
		// oneToArray keeps the complete "a" frame and drops the truncated one after it.
		byte[][] result = ByteStream.oneToArray("1$a5$ab".getBytes());
		assertEquals(1, result.length);
		assertArrayEquals("a".getBytes(), result[0]);
		assertNull(ByteStream.toFrame(null));
	}
}
