/*
 * Sets up a ComponentMgr with the logger service, starts a HibernateWrapperComponent with tracer
 * settings, and then stores, queries and deletes RadiusUser rows through the component's static
 * methods. It prints the table after each step and shuts the component down at the end. The static
 * calls work only after initialize, and main stops early when no session factory comes of it.
 */
package com.hp.nis.idm.agent.example;

import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.logger.LocalLoggerService;
import com.hp.nis.idm.agent.deployer.jcorecomponents.hibernate.HibernateWrapperComponent;

import java.util.Properties;

/**
 * Loads the component as the framework does and uses it as a calling
 * component does.
 */
public class Example {

	public static void main(String[] args) {
		ComponentMgr mgr = new ComponentMgr();
		// Registered before initialize so the manager can hand the logger out by
		// LocalLoggerService.NAME.
		mgr.register(LocalLoggerService.NAME, new LocalLoggerService());
		Properties values = new Properties();
		// ComponentInfo.getString ignores the section and looks up these values by key alone.
		values.setProperty("TRACER_CATEGORY", "agent");
		values.setProperty("TRACER_PROPERTY", "hibernate");
		values.setProperty("TRACER_NAME", HibernateWrapperComponent.NAME);
		HibernateWrapperComponent component = new HibernateWrapperComponent();
		component.initialize(new ComponentInfo(values), mgr);
		// Without a session factory there is no database to work on, so the example ends here.
		if (HibernateWrapperComponent.getSessionFactory() == null) {
			return;
		}

		RadiusUser alice = new RadiusUser("alice", "corp");
		HibernateWrapperComponent.storeObject(alice);
		HibernateWrapperComponent.storeObject(new RadiusUser("bob", "corp"));
		HibernateWrapperComponent.storeObject(new RadiusUser("carol", null));
		System.out.println("stored: " + query(""));
		// Storing under the existing UID "bob" updates that row, so the next listing shows
		// bob@lab.
		HibernateWrapperComponent.storeObject(new RadiusUser("bob", "lab"));
		System.out.println("updated bob: " + query(""));
		System.out.println("with a realm: " + query("where realm is not null"));
		// A null table name yields null rather than a list.
		System.out.println("no table: " + HibernateWrapperComponent.getQueryList("", null));
		HibernateWrapperComponent.delObject(alice);
		System.out.println("deleted alice: " + query(""));
		System.out.println("db user: " + HibernateWrapperComponent.getDBUserName());
		component.shutdown();
	}

	/**
	 * The table name comes from a fresh RadiusUser, which is "RadiusUser".
	 */
	private static Object query(String whereclause) {
		return HibernateWrapperComponent.getQueryList(whereclause, new RadiusUser().getTableName());
	}
}
