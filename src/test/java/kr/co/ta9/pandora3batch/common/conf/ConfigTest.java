/*
 * Tests the settings reader: the default properties file, a replacement file chosen through
 * TestConfig.use, typed getters with and without defaults, the splitting of list values, and
 * reloads after the file changes. This package's Config and the Config of the pandora3 common
 * package are checked side by side against the same file.
 */
package kr.co.ta9.pandora3batch.common.conf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import kr.co.ta9.pandora3batch.TestConfig;
import kr.co.ta9.pandora3batch.common.exception.MatchedKeyNotFoundException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Puts the default file back after every test, so a test that switches files cannot leak its
	 * settings into the next one.
	 */
	@After
	public void defaultFile() throws Exception {
		TestConfig.use(null);
	}

	@Test
	public void defaultFileHoldsTheDaemonSettings() throws Exception {
		TestConfig.use(null);
		assertEquals("SPCUS", Config.get("datasource.list"));
		assertArrayEquals(new String[] {"classpath:spring/context-batch.xml"}, Config.getArrayBatch("spring.config.locations"));
	}

	@Test
	public void appConfigChoosesAnotherFile() throws Exception {
		TestConfig.use("test-app-config.properties");
		assertEquals("other file", Config.get("name"));
		// A default is returned for a missing key. Without a default the missing key throws, and
		// the message names the key.
		assertEquals("fallback", Config.get("missing", "fallback"));
		try {
			Config.get("missing");
			throw new AssertionError("missing key accepted");
		} catch (MatchedKeyNotFoundException e) {
			assertTrue(e.getMessage().contains("missing"));
		}

		// getArrayBatch splits on commas and trims each part. A regex separator can be given
		// instead, here an escaped pipe.
		assertArrayEquals(new String[] {"a", "b", "c"}, Config.getArrayBatch("list"));
		assertArrayEquals(new String[] {"x", "y", "z"}, Config.getArrayBatch("list.pipe", "\\|"));
		// getArray takes a comma-separated list of keys and returns each key's raw, untrimmed
		// value. The pandora3 Config's getArrayBatch does the same, unlike this package's
		// getArrayBatch.
		assertArrayEquals(new String[] {"other file", "a , b,c"}, Config.getArray("name,list"));
		assertArrayEquals(new String[] {"other file", "a , b,c"}, kr.co.ta9.pandora3.common.conf.Config.getArrayBatch("name,list"));

		// int.value reads as 3 through getInt and as 3.9 through getDouble, so getInt drops the
		// fraction.
		assertEquals(3, Config.getInt("int.value"));
		assertEquals(7, Config.getInt("missing", 7));
		assertEquals(12345678901L, Config.getLong("long.value"));
		// A default replaces an unparsable number. Without a default, getInt throws
		// NumberFormatException, as the end of this test checks.
		assertEquals(5L, Config.getLong("bad.number", 5L));
		assertEquals(3.9, Config.getDouble("int.value"), 0.0);
		assertTrue(Config.getBoolean("bool.value"));
		assertFalse(Config.getBoolean("missing"));
		assertTrue(Config.getBoolean("missing", true));
		// A present value that is not true gives false, not the default.
		assertFalse(Config.getBoolean("name", true));
		try {
			Config.getInt("bad.number");
			throw new AssertionError("bad number accepted");
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void settingsInAFolderWithASpaceLoadAndKeepTheirValuesWhenAReloadFails() throws Exception {
		File dir = folder.newFolder("with space");
		File file = new File(dir, "test-app-config.properties");
		Files.write(file.toPath(), "name = spaced\n".getBytes());
		// Dated a minute back so that the folder later made at this path has a newer modification
		// time, which makes the reload try to read it.
		file.setLastModified(file.lastModified() - 60000);
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// A class loader with no parent and only the spaced folder on its path makes the settings
		// file load from there. The old loader is restored in finally.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {dir.toURI().toURL()}, null));
		try {
			TestConfig.use("test-app-config.properties");
			assertEquals("spaced", Config.get("name"));
			assertEquals("spaced", kr.co.ta9.pandora3.common.conf.Config.get("name"));

			// the file turns into a folder: the reload fails and the values stay
			assertTrue(file.delete() && file.mkdir());
			try {
				// Both readers fail on the folder with IOException and keep the values they had
				// loaded.
				Configuration.getInstance().loadLastModified();
				fail("a folder read as settings");
			} catch (IOException expected) {
			}
			try {
				kr.co.ta9.pandora3.common.conf.Configuration.getInstance().loadLastModified();
				fail("a folder read as settings");
			} catch (IOException expected) {
			}
			assertEquals("spaced", Config.get("name"));
			assertEquals("spaced", kr.co.ta9.pandora3.common.conf.Config.get("name"));
		} finally {
			Thread.currentThread().setContextClassLoader(loader);
		}
	}

	@Test
	public void charEncodingTransfersTheValues() throws Exception {
		TestConfig.use("test-app-config.properties");
		// the value's UTF-8 bytes read as ISO-8859-1
		assertEquals("\u00c3\u00a9", Config.get("word"));
	}
}
