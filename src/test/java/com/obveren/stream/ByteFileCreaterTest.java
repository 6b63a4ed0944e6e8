/*
 * Checks that ByteFileCreater starts its archive empty and then appends one frame per write call,
 * in call order. Each frame is the payload length in decimal digits, then '$', then the payload.
 * The second test feeds write invalid sources: a null array, a null stream, a missing path, and a
 * stream whose reads throw. Each must return false and leave nothing in the archive.
 */
package com.obveren.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ByteFileCreaterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesFramesInOrderToTruncatedFile() throws Exception {
		String archive = folder.newFile().getPath();
		// Pre-filling the archive with "old" lets the final assertion show that opening the
		// creater discards earlier content instead of appending to it.
		ByteFile.create(archive, "old".getBytes());
		String source = folder.newFile().getPath();
		ByteFile.create(source, "src".getBytes());

		ByteFileCreater creater = new ByteFileCreater(archive);
		assertTrue(creater.write("a".getBytes()));
		assertTrue(creater.write(source));
		assertTrue(creater.write(new FileInputStream(source)));
		creater.close();
		// "a" becomes 1$a; the source file and the stream over it each hold "src", giving 3$src
		// twice.
		assertEquals("1$a3$src3$src", new String(ByteFile.fileToByte(archive)));
	}

	@Test
	public void nullDataAndMissingSourceGiveFalse() throws Exception {
		String archive = folder.newFile().getPath();
		ByteFileCreater creater = new ByteFileCreater(archive);
		assertFalse(creater.write((byte[]) null));
		assertFalse(creater.write((FileInputStream) null));
		assertFalse(creater.write(new File(folder.getRoot(), "missing").getPath()));
		// The stream opens on a real file but throws on every bulk read, so write must fail only
		// after the source was opened.
		assertFalse(creater.write(new FileInputStream(archive) {
			public int read(byte[] b, int off, int len) throws IOException {
				throw new IOException("read failed");
			}
		}));
		creater.close();
		// Zero length shows the four failed writes left no header or payload bytes behind.
		assertEquals(0, new File(archive).length());
	}
}
