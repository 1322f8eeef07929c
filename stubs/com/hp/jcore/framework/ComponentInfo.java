package com.hp.jcore.framework;

import java.util.Properties;

/**
 * Stand-in for the component framework's configured values of a component,
 * backed by the values the host hands in.
 */
public class ComponentInfo {

	private Properties m_values;

	public ComponentInfo(Properties values) {
		m_values = values;
	}

	public String getString(String section, String key) {
		return m_values.getProperty(key);
	}
}
