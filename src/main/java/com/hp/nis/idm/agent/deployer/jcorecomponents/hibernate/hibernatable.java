package com.hp.nis.idm.agent.deployer.jcorecomponents.hibernate;

/**
 * Marker interface
 */
public interface hibernatable {
	
}
