/*
 * Tests the flat-file helpers of the batch utilities. CSV and fixed-length (SAM) records are
 * written through CSVData onto CSVFileWriter and read back through CSVFileReader. FileUtil's read,
 * write, copy, move and delete calls run in a temporary folder, and the log writers append to
 * files under logs/ in the working directory. One CSVData instance is reused across reads: each
 * read replaces its fields, and getData turns null once the input is used up.
 */
package kr.co.ta9.pandora3batch.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * An empty anonymous subclass is enough to get a CSVData instance that drives the write and
	 * read methods.
	 */
	private static CSVData record(String... fields) {
		CSVData data = new CSVData() {
		};
		data.setData(fields);
		return data;
	}

	@Test
	public void csvAndSamLinesRoundTrip() throws Exception {
		String csv = new File(folder.getRoot(), "a.csv").getPath();
		CSVFileWriter out = new CSVFileWriter(csv);
		// A null field is written as empty and spaces inside fields are kept, giving the line "a,,
		// c ". Reading it back trims, so field 2 reads as c.
		record("a", null, " c ").write(out);
		record("x", "y").write(out, "|");
		// writeSam joins the fields with no separator, one line per record, so each field's width
		// is just the length of its text.
		record("H", "20261215").writeSam(out);
		record("D", "0001", "kim  ").writeSam(out);
		record("T", "0001").writeSam(out);
		out.close();
		assertEquals(Arrays.asList("a,, c ", "x|y", "H20261215", "D0001kim  ", "T0001"), Files.readAllLines(new File(csv).toPath()));

		CSVFileReader in = new CSVFileReader(csv);
		CSVData data = record();
		data.read(in);
		assertEquals(3, data.getData().length);
		assertEquals("c", data.getString(2));
		// Lengths 1 and 2 cut the line x|y into x and |y, because the separator written above is
		// just another character to a SAM read.
		data.readSam(in, "1;2");
		assertArrayEquals(new String[] {"x", "|y"}, data.getData());
		// A layout is a semicolon-separated list of field lengths. With three layouts, the record
		// type in the first character picks one: H the head layout, D the body and T the tail.
		String body = "1;4;5", head = "1;8", tail = "1;4";
		data.readSam(in, body, head, tail);
		assertArrayEquals(new String[] {"H", "20261215"}, data.getData());
		data.readSam(in, body, head, tail);
		// The body layout 1;4;5 cuts the third field to five characters, and its trailing spaces
		// are then trimmed.
		assertArrayEquals(new String[] {"D", "0001", "kim"}, data.getData());
		data.readSam(in, body, head, tail);
		assertArrayEquals(new String[] {"T", "0001"}, data.getData());
		// A read after the last line leaves getData null instead of throwing.
		data.read(in);
		assertNull(data.getData());
		in.close();

		// fixed-length records with no line breaks, read by length
		String sam = new File(folder.getRoot(), "b.sam").getPath();
		out = new CSVFileWriter(sam);
		// writeSamNoCR adds no line break, so both records sit on one line at ten characters each
		// and are read back by the record length 10.
		record("H", "20261215", "X").writeSamNoCR(out);
		record("D", "0002", "lee  ").writeSamNoCR(out);
		out.close();
		in = new CSVFileReader(sam);
		// peekString reads ahead without consuming, so the next readSam still starts at H.
		assertEquals("H2", in.peekString(2));
		data.readSam(in, body, "1;8;1", tail, 10, new String[] {"H", "D", "T"}, 0);
		assertArrayEquals(new String[] {"H", "20261215", "X"}, data.getData());
		// The shorter form reuses the same layouts and record length without the record-type list.
		data.readSam(in, body, "1;8;1", tail, 10);
		assertArrayEquals(new String[] {"D", "0002", "lee"}, data.getData());
		// At the end of the input the record is cleared to null.
		data.readSam(in, body, "1;8;1", tail, 10);
		assertNull(data.getData());
		in.close();

		// a field holding a comma or quote is quoted; trailing empty fields are read back
		out = new CSVFileWriter(csv);
		// The comma forces quoting and the inner quotes are doubled, as the expected first line
		// shows.
		record("1,5", "say \"hi\"").write(out);
		record("a", "", "").write(out);
		out.close();
		assertEquals(Arrays.asList("\"1,5\",\"say \"\"hi\"\"\"", "a,,"), Files.readAllLines(new File(csv).toPath()));
		in = new CSVFileReader(csv);
		// readLine skips the quoted line, so read parses a,, and its third field comes back as an
		// empty string, not null.
		in.readLine();
		data.read(in);
		assertEquals("", data.getString(2));
		in.close();
	}

	@Test
	public void fileUtilReadsWritesCopiesAndMoves() throws Exception {
		File dir = folder.newFolder("in");
		String text = new File(dir, "t.txt").getPath();
		// Writes a non-ASCII string in UTF-8 and reads it back both whole and split into lines at
		// the newline.
		FileUtil.writeFile(text, "\uD55C\uAE00\nline2", "UTF-8");
		assertEquals("\uD55C\uAE00\nline2", FileUtil.readFile(text, "UTF-8"));
		assertEquals(Arrays.asList("\uD55C\uAE00", "line2"), FileUtil.readLines(text, "UTF-8"));
		// The File overloads without a charset round-trip plain ASCII lines.
		FileUtil.writeLines(new File(dir, "l.txt"), Arrays.asList("a", "b"));
		assertEquals(Arrays.asList("a", "b"), FileUtil.readLines(new File(dir, "l.txt")));

		File copy = new File(dir, "copy.txt");
		FileUtil.copyFile(text, copy.getPath());
		assertEquals("\uD55C\uAE00\nline2", FileUtil.readFile(copy, "UTF-8"));
		try {
			// moveFile does not overwrite: moving onto the existing copy throws IOException and
			// the source stays in place, which the later copyFile from text relies on.
			FileUtil.moveFile(text, copy.getPath());
			fail("move onto an existing file");
		} catch (IOException expected) {
		}

		File outDir = new File(folder.getRoot(), "out/sub");
		// Creates the missing parent folder out as well as sub.
		FileUtil.chkAndMkDir(outDir.getPath());
		assertTrue(outDir.isDirectory());
		// Moving into a directory keeps the name while it is free. The second move of a file with
		// the same name gets a new name starting copy.txt_, so neither file is overwritten.
		File moved = FileUtil.moveRenameFileToDirectory(copy, outDir);
		assertEquals(new File(outDir, "copy.txt"), moved);
		FileUtil.copyFile(text, copy.getPath());
		File renamed = FileUtil.moveRenameFileToDirectory(copy, outDir);
		assertTrue(renamed.getName().startsWith("copy.txt_"));
		assertTrue(renamed.exists() && moved.exists() && !copy.exists());
		// A missing target directory gives null instead of an exception.
		assertNull(FileUtil.moveRenameFileToDirectory(new File(text), new File(folder.getRoot(), "missing")));

		// Trims the path, turns backslashes into slashes and drops the ./ segment.
		assertEquals("C:/dir/f.txt", FileUtil.getUnixStylePath(" C:\\dir\\.\\f.txt "));
		FileUtil.deleteFile(renamed.getPath());
		assertFalse(renamed.exists());
		try {
			// Deleting a file that is already gone throws.
			FileUtil.deleteFile(renamed.getPath());
			fail("deleted a missing file");
		} catch (Exception expected) {
		}
	}

	@Test
	public void logManagersWriteTheirFiles() throws Exception {
		// mshd_log appends under logs/ relative to the working directory and prefixes a bracketed
		// timestamp with milliseconds. Only the last line is checked because the file grows across
		// runs.
		BatchLogManager.mshd_log("files-test.log", "log line");
		List<String> lines = Files.readAllLines(new File("logs/files-test.log").toPath());
		assertTrue(lines.get(lines.size() - 1).matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\d{3}\\] log line"));

		// true writes a .ok status file and false a .err file, both under logs/ok and named after
		// the job.
		BatchLogManager.makeStatusFile("FILES_TEST", true);
		BatchLogManager.makeStatusFile("FILES_TEST", false);
		assertTrue(new File("logs/ok/FILES_TEST.ok").isFile());
		assertTrue(new File("logs/ok/FILES_TEST.err").isFile());

		// The AMS line is pipe-separated: level, detail, date, time, host, service, function, a
		// 000 field and the message.
		AMSLog.Pm_Error("DETAIL", "service", "function", "ams line");
		lines = Files.readAllLines(new File("logs/ams.log").toPath());
		String last = lines.get(lines.size() - 1);
		assertTrue(last, last.matches("ERR\\|DETAIL\\|\\d{4}-\\d\\d-\\d\\d\\|\\d\\d:\\d\\d:\\d\\d\\|localhost\\|service\\|function\\|000\\|ams line"));
	}
}
