package com.hp.jcore.logger;

import com.hp.jcore.framework.ComponentMgr;

/**
 * Stand-in for the component framework's logger service, registered with
 * the manager under NAME.
 */
public class LocalLoggerService {

	public static final String NAME = "LOCAL_LOGGER_SERVICE";

	public static LocalLoggerService getLocalLoggerService(ComponentMgr mgr) {
		return (LocalLoggerService) mgr.getInterface(NAME);
	}

	public Tracer getTracer(String category, String property, String name) {
		return new Tracer(name);
	}
}
