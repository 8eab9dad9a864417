/*
 * Points the settings classes at another properties file, or back to the default, and clears their
 * cached instances.
 */
package kr.co.ta9.pandora3batch;

import java.lang.reflect.Field;

import kr.co.ta9.pandora3batch.common.conf.Configuration;

/**
 * Makes the settings singletons load again, from the file that -Dapp.config names (null: the default).
 */
public class TestConfig {

	public static void use(String file) throws Exception {
		if (file == null) {
			System.clearProperty("app.config");
		} else {
			System.setProperty("app.config", file);
		}
		// Both Configuration classes must have a static field named config; setting it to null
		// makes their next use load again from the file that app.config names.
		for (Class<?> type : new Class<?>[] {Configuration.class, kr.co.ta9.pandora3.common.conf.Configuration.class}) {
			Field config = type.getDeclaredField("config");
			config.setAccessible(true);
			config.set(null, null);
		}
	}
}
