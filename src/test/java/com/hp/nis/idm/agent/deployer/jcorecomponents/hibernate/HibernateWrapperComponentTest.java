/*
 * Tests the static store, delete, query and trace methods of HibernateWrapperComponent against the
 * RadiusUser table. The component is started once for the class, so every test shares its static
 * state. Before each test the table is emptied, which keeps results independent of test order. A
 * failed store must not block later stores, a store under an existing UID must update the row, and
 * a null table name must give null.
 */
package com.hp.nis.idm.agent.deployer.jcorecomponents.hibernate;

import static com.hp.nis.idm.agent.deployer.jcorecomponents.hibernate.HibernateWrapperComponent.*;
import static org.junit.Assert.*;

import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.logger.LocalLoggerService;
import com.hp.nis.idm.agent.example.RadiusUser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class HibernateWrapperComponentTest {

	/**
	 * Static so emptyTable and query use the same table name.
	 */
	private static final String TABLE = new RadiusUser().getTableName();

	@BeforeClass
	public static void startOnAppliance() {
		// Must be set before initialize: ApplianceManager.isPronac reads this system property, so
		// the component starts as it would on the appliance.
		System.setProperty("pronac", "true");
		ComponentMgr mgr = new ComponentMgr();
		mgr.register(LocalLoggerService.NAME, new LocalLoggerService());
		Properties values = new Properties();
		// safeTraceReachesTracerAtLevel expects its output to begin with this tracer name.
		values.setProperty("TRACER_NAME", "test");
		new HibernateWrapperComponent().initialize(new ComponentInfo(values), mgr);
	}

	@Before
	public void emptyTable() {
		// Rows come back as plain objects; each is cast to HibernateBase for delObject.
		for (Object obj : getQueryList("", TABLE)) {
			delObject((HibernateBase) obj);
		}
	}

	private static String query(String whereclause) {
		// The list's toString uses RadiusUser.toString, giving e.g. "[a@corp]".
		return getQueryList(whereclause, TABLE).toString();
	}

	@Test
	public void startReadsLadPropertiesAndRewritesUrlToRadius() {
		assertEquals("agent", getDBUserName());
		assertEquals("agent", getDBPassword());
		storeObject(new RadiusUser("a", "corp"));
		assertEquals("[a@corp]", query(""));
	}

	@Test
	public void initHibernateWithoutLadPropertiesUsesConfigAlone() throws Exception {
		Path lad = Paths.get(LAD_PROPERTIES);
		Path aside = Paths.get(LAD_PROPERTIES + ".aside");
		// The file is moved aside so initHibernate runs without it, and the finally block restores
		// it and runs initHibernate again so later tests get the usual settings.
		Files.move(lad, aside);
		try {
			initHibernate();
			storeObject(new RadiusUser("a", "corp"));
			assertEquals("[a@corp]", query(""));
		} finally {
			Files.move(aside, lad);
			initHibernate();
		}
	}

	@Test
	public void storeAgainUnderSameUidUpdates() {
		storeObject(new RadiusUser("a", "corp"));
		storeObject(new RadiusUser("a", "lab"));
		assertEquals("[a@lab]", query(""));
	}

	@Test
	public void failedStoreIsRolledBackAndReported() {
		// A 300-character realm is expected to be too long for its column; storing "b" afterwards
		// and seeing only b@corp shows that the failed row was not kept.
		char[] tooLong = new char[300];
		Arrays.fill(tooLong, 'x');
		try {
			storeObject(new RadiusUser("a", new String(tooLong)));
			fail("store of a realm longer than its column succeeded");
		} catch (RuntimeException expected) {
		}
		storeObject(new RadiusUser("b", "corp"));
		assertEquals("[b@corp]", query(""));
	}

	@Test
	public void deletedObjectIsGone() {
		RadiusUser a = new RadiusUser("a", "corp");
		storeObject(a);
		storeObject(new RadiusUser("b", "corp"));
		delObject(a);
		assertEquals("[b@corp]", query(""));
	}

	@Test
	public void queryFiltersByWhereClauseOrGivesAllOrNull() {
		storeObject(new RadiusUser("a", "corp"));
		storeObject(new RadiusUser("b", null));
		assertEquals("[a@corp]", query("where realm is not null"));
		assertEquals(2, getQueryList("", TABLE).size());
		// With no table name the query gives null, not an empty list.
		assertNull(getQueryList("", null));
	}

	@Test
	public void safeTraceReachesTracerAtLevel() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard output is captured because the tracer prints "name [traceN] message" there,
		// e.g. "test [trace3] hello", and it is restored in finally even if safeTrace throws.
		System.setOut(new PrintStream(buf, true));
		try {
			safeTrace(3, "hello");
		} finally {
			System.setOut(out);
		}
		assertEquals("test [trace3] hello", buf.toString().trim());
	}
}
