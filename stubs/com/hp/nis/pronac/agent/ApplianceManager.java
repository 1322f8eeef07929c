package com.hp.nis.pronac.agent;

/**
 * Stand-in for the appliance's manager: this machine counts as the
 * appliance when started with -Dpronac=true.
 */
public class ApplianceManager {

	public static boolean isPronac() {
		return Boolean.getBoolean("pronac");
	}
}
