/*
 * Tests CFileWriter, which, unlike ByteFileCreater, appends to an existing archive across separate
 * opens. write(byte[]) returns a boolean, while write(path) returns the payload length, or -1 on
 * failure. Failed writes must leave the archive unchanged.
 */
package com.obveren.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CFileWriterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void appendsFrames() throws Exception {
		String archive = folder.newFile().getPath();
		String source = folder.newFile().getPath();
		ByteFile.create(source, "src".getBytes());

		CFileWriter writer = new CFileWriter(archive);
		assertTrue(writer.write("a".getBytes()));
		// The source file holds "src", so write returns its length, 3.
		assertEquals(3, writer.write(source));
		writer.close();
		// Reopening on the same path appends after the existing frames instead of truncating.
		writer = new CFileWriter(archive);
		assertTrue(writer.write("bc".getBytes()));
		writer.close();
		// The frames are "a" → 1$a, the file "src" → 3$src, and, after reopening, "bc" → 2$bc.
		assertEquals("1$a3$src2$bc", new String(ByteFile.fileToByte(archive)));
	}

	@Test
	public void missingSourceOrFolderGivesMinusOne() throws Exception {
		String archive = folder.newFile().getPath();
		CFileWriter writer = new CFileWriter(archive);
		// A source path that does not exist gives -1.
		assertEquals(-1, writer.write(new File(folder.getRoot(), "missing").getPath()));
		// Opens, then fails on the first read: no partial frame may stay behind.
		assertEquals(-1, writer.write("/proc/self/mem"));
		writer.close();
		// Both failed writes left the archive at zero bytes.
		assertEquals(0, new File(archive).length());

		// The archive's folder does not exist, so writing fails with -1 even though the source
		// file is readable.
		writer = new CFileWriter(new File(folder.getRoot(), "missing/archive").getPath());
		assertEquals(-1, writer.write(archive));
		writer.close();
	}
}
