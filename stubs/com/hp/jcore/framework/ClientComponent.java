package com.hp.jcore.framework;

/**
 * Stand-in for the component framework's base class of a loaded component.
 */
public abstract class ClientComponent {

	public void initialize(ComponentInfo info, ComponentMgr componentMgr) {
	}

	public void shutdown() {
	}

	public abstract String getName();

	public abstract Object getInterface();
}
