package com.hp.jcore.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the component framework's manager: gives what the host
 * registered under a name.
 */
public class ComponentMgr {

	private Map<String, Object> m_interfaces = new HashMap<String, Object>();

	public void register(String name, Object obj) {
		m_interfaces.put(name, obj);
	}

	public Object getInterface(String name) {
		return m_interfaces.get(name);
	}
}
