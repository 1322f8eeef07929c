/*
 * Maps a user row to the "RadiusUser" table with "UID" as its key column, adds a realm, and prints
 * as uid@realm.
 */
package com.hp.nis.idm.agent.example;

import com.hp.nis.idm.agent.deployer.jcorecomponents.hibernate.HibernateBase;
import com.hp.nis.idm.agent.deployer.jcorecomponents.hibernate.hibernatable;

public class RadiusUser extends HibernateBase implements hibernatable {

	private String m_realm = null;

	/**
	 * The example and test build one of these only to read the table name.
	 */
	public RadiusUser() {
		setTableName("RadiusUser");
		setUidCol("UID");
	}

	public RadiusUser(String UID, String realm) {
		this();
		setUID(UID);
		m_realm = realm;
	}

	public String getRealm() {
		return m_realm;
	}

	public void setRealm(String realm) {
		m_realm = realm;
	}

	public String toString() {
		// A null realm prints as "null", e.g. "carol@null".
		return getUID() + "@" + m_realm;
	}
}
