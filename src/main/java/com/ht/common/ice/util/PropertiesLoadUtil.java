/*
 * Keeps one static Properties table filled from classpath resources and answers key lookups from
 * it; lookups made before any load find nothing.
 */
package com.ht.common.ice.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 从classpath加载配置文件
 */
public class PropertiesLoadUtil {

	private static final Properties PROPERTIES = new Properties();

	public static void load(String path) {
		try (InputStream in = PropertiesLoadUtil.class.getClassLoader().getResourceAsStream(path)) {
			PROPERTIES.load(in);
		} catch (Exception e) {
			// A missing resource gives a null stream, which Properties.load rejects, so that case
			// also ends here and names the path.
			throw new IllegalStateException("cannot load " + path, e);
		}
	}

	public static String getProperty(String key) {
		return PROPERTIES.getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		return PROPERTIES.getProperty(key, defaultValue);
	}
}
