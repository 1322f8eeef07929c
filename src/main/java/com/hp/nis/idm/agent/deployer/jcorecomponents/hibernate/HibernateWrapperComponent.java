/*
 * On a ProNAC appliance, this component sets up a tracer and one static Hibernate SessionFactory,
 * then offers synchronized static helpers to save, delete and query mapped objects. initialize,
 * through initHibernate, must finish before any helper runs, because each helper dereferences the
 * shared factory. Each helper works in the factory's current session inside a transaction that is
 * rolled back and rethrown on failure. Database credentials read from the ProNAC properties file
 * are kept in static fields for the getters. safeTrace sends messages to the tracer, or to stdout
 * when none was obtained.
 */
package com.hp.nis.idm.agent.deployer.jcorecomponents.hibernate;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.framework.ClientComponent;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.logger.LocalLoggerService;
import com.hp.jcore.logger.Tracer;
import com.hp.nis.idm.agent.deployer.JCoreEventProxy;
import com.hp.nis.pronac.agent.ApplianceManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

public class HibernateWrapperComponent extends ClientComponent {
	
	public static final String NAME = "HibernateWrapperComponent";

	public static final String AGENT_ROOT = "/var/opt/HP/idm/agent";

	public static final String CONFIGFILE_NAME = AGENT_ROOT + "/config/hibernate.properties";

	public static final String CONFIGFILE_NAME_XML = AGENT_ROOT + "/config/hibernate.cfg.xml";

	// Pronac radius info file
	public static final String LAD_PROPERTIES = AGENT_ROOT + "/idm/data/lad.properties";

	// Hibernate for postgres
	public static final String LAD_DB_URL = "lad.psql.jdbc.url";

	public static final String LAD_DB_USERNAME = "lad.psql.db.user";

	public static final String LAD_DB_PASSWORD = "lad.psql.db.password";

	public static final String HIBERNATE_CONNECTION_USERNAME = "hibernate.connection.username";

	public static final String HIBERNATE_CONNECTION_PASSWORD = "hibernate.connection.password";

	public static final String HIBERNATE_CONNECTION_URL = "hibernate.connection.url";

	/**
	 * Null until initHibernate reads the ProNAC properties file and finds the password key.
	 */
	private static String m_dbpassword = null;
	
	private static String m_dbusername = null;

	private static boolean m_debug = true;

	private ComponentMgr m_componentMgr;

	private LocalEventServer m_localEventServer = null;

	private static String m_radiusServer = null;

	private static String m_realm = null;

	private JCoreEventProxy m_jcp = null;
	
	/**
	 * Set at the very start of initHibernate, so it stays true even when factory creation fails.
	 */
	public static boolean isLoaded = false;

	/**
	 * Null until initHibernate succeeds; the helpers below then throw NullPointerException.
	 */
	private static SessionFactory sessionFactory = null;

	private static Tracer s_tracer = null;

	/**
	 * Builds the session factory from the hibernate config file,
	 * overriding the connection settings with the ProNAC postgres
	 * properties when they are present.
	 */
	public static void initHibernate() {
		try {
			isLoaded = true;
			String psqlusername = null;
			String psqlpw = null;
			String jdbcUrl = null;
			// Whether this file exists decides if postgres settings override the XML connection
			// settings.
			File nacprops = new File(LAD_PROPERTIES);
			if (nacprops.exists()) {
				try {
					System.out.println("ProNAC detected... using postgres props");
					FileInputStream fis = new FileInputStream(nacprops);
					Properties p = new Properties();
					try {
						p.load(fis);
					} finally {
						// Closing in finally releases the stream even when load throws.
						fis.close();
					}
					if (p != null) {
						psqlusername = p.getProperty(LAD_DB_USERNAME);
						m_dbusername = psqlusername;
						psqlpw = p.getProperty(LAD_DB_PASSWORD);
						m_dbpassword = psqlpw;
						jdbcUrl = p.getProperty(LAD_DB_URL);
						if (jdbcUrl != null) {
							// point the url at the radius database
							jdbcUrl = jdbcUrl.substring(0,
									jdbcUrl.lastIndexOf("/") + 1);
							jdbcUrl = jdbcUrl + "radius";
						}
					}
				} catch (Exception e) {
					// A read failure is only printed, so the XML file's own connection settings
					// stay in effect.
					e.printStackTrace();
				}
			}

			Properties hprops = new Properties();

			// Only non-null values are added, so each key missing from the file leaves the XML
			// value in place; addProperties overrides the configured values.
			if (psqlpw != null || psqlusername != null || jdbcUrl != null) {
				if (psqlpw != null) {
					hprops
							.setProperty(HIBERNATE_CONNECTION_PASSWORD,
									psqlpw);
				}
				if (psqlusername != null) {
					hprops.setProperty(HIBERNATE_CONNECTION_USERNAME,
							psqlusername);
				}
				if (jdbcUrl != null) {
					hprops.setProperty(HIBERNATE_CONNECTION_URL, jdbcUrl);
				}
			}
			File configFile = new File(CONFIGFILE_NAME_XML);

			sessionFactory = new Configuration().configure(configFile)
					.addProperties(hprops).buildSessionFactory();
		} catch (Throwable ex) {
			// Make sure you log the exception, as it might be swallowed
			System.err.println("Initial SessionFactory creation failed."
					+ ex);
			// ExceptionInInitializerError is an Error, so initialize's catch of Exception does not
			// stop it and it leaves initialize.
			throw new ExceptionInInitializerError(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hp.jcore.framework.ClientComponent#getName()
	 */
	public String getName() {
		return NAME;
	}

	public Object getInterface() {
		// return the client component
		return this;
	}

	/**
	 * Initializes the component, its tracer and hibernate.
	 */
	public void initialize(ComponentInfo info, ComponentMgr componentMgr) {
		System.out.println(NAME + "in initialize");

		// Returning here skips super.initialize, the tracer and the factory, so later helper calls
		// find sessionFactory null.
		if (!ApplianceManager.isPronac()) {
			System.out.println(NAME
					+ "not on a pronac,exiting");
			return;
		}

		try {
			super.initialize(info, componentMgr);

			m_componentMgr = componentMgr;

			try {
				LocalLoggerService lls = LocalLoggerService
						.getLocalLoggerService(m_componentMgr);
				// If the logger service is missing or throws, s_tracer stays null and safeTrace
				// falls back to stdout.
				if (lls != null) {
					s_tracer = lls.getTracer(info.getString(null,
							"TRACER_CATEGORY"), info.getString(null,
							"TRACER_PROPERTY"), info.getString(null,
							"TRACER_NAME"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// get the local event server for client communication
			m_localEventServer = (LocalEventServer) m_componentMgr
					.getInterface("CLIENT_EVENT_SERVER");

			safeTrace(6,"HibernateWrapperComponentsetup proxy");

			initHibernate();

		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		// Outside the try, so this runs even when setup failed.
		safeTrace(1, "HibernateWrapperComponent init() done: thread: " + Thread.currentThread().getName());
		
	}
	
					

	/**
	 * Stores the hibernate object.
	 * @param obj
	 */
	public synchronized static void storeObject(HibernateBase obj) {
		// Fails with NullPointerException if initHibernate never completed.
		Session session = getSessionFactory().getCurrentSession();

		try {
			// Always mark transaction boundaries
			Transaction tx = session.beginTransaction();
			session.beginTransaction();
			// saveOrUpdate inserts a new object or updates an existing one, and flush sends the
			// SQL before commit.
			session.saveOrUpdate(obj);
			session.flush();
			tx.commit();
		} catch (Exception e) {
			// Rolled back before rethrowing, so the caller sees the original failure.
			session.getTransaction().rollback();
			throw e;
		}
	}

	public synchronized static void delObject(HibernateBase obj) {
		Session session = getSessionFactory().getCurrentSession();
		// Begun outside the try, so a failure to begin is not rolled back.
		session.beginTransaction();
		try {
			session.delete(obj);
			session.getTransaction().commit();
		} catch (RuntimeException e) {
			session.getTransaction().rollback();
			throw e;
		}

	}

	/**
	 * Get query list
	 * @param whereclause
	 * @param tablename
	 * @return the matching objects, or null if tablename is null
	 */
	public synchronized static ArrayList getQueryList(String whereclause, String tablename) {
		Session session = getSessionFactory().getCurrentSession();
		// A null table name returns null rather than an empty list, and only after getting the
		// session, so a missing factory still throws first.
		if(tablename == null){
			return null;
		}
		session.beginTransaction();
		Query query=null;
		ArrayList results = new ArrayList();
		try {
					// The where clause is appended verbatim to the HQL: table "User" with "where
					// uid='a'" gives " from User where uid='a'"; a null or empty clause selects
					// every row.
					if (whereclause != null && whereclause.length() > 0)
				query = session.createQuery(" from " + tablename
						+ " " + whereclause);
			else
				query = session.createQuery(" from  " + tablename );

			if (query != null) {
				// Each result is copied into the list before commit, so the caller gets a filled
				// list and not a live iterator.
				Iterator it = query.iterate();
				while (it.hasNext()) {
					results.add(it.next());
				}
			}
			session.getTransaction().commit();
		} catch (RuntimeException e) {
			session.getTransaction().rollback();
			throw e;
		}
		return results;

	}

	public static SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void shutdown() {
		super.shutdown();
	}
	
	public static Tracer getTracer() {
		return s_tracer;
	}

	/**
	 * Levels 1 to 8 map to the matching tracer method; with a tracer, any other level prints
	 * nothing, and without one every message goes to stdout whatever its level.
	 */
	public static void safeTrace(int level, String message){
		if(s_tracer != null){
			switch(level){
			case 1 : s_tracer.trace1(message); break;
			case 2 : s_tracer.trace2(message); break;
			case 3 : s_tracer.trace3(message); break;
			case 4 : s_tracer.trace4(message); break;
			case 5 : s_tracer.trace5(message); break;
			case 6 : s_tracer.trace6(message); break;
			case 7 : s_tracer.trace7(message); break;
			case 8 : s_tracer.trace8(message); break;
			}
		} else
			if (m_debug)
				System.out.println(message);
			else if(s_tracer == null)
				System.out.println(message);
	}

	/**
	 * Null before initHibernate runs or when the ProNAC file lacks the user key.
	 */
	public static String getDBUserName() {
		return m_dbusername;
	}

	public static String getDBPassword() {
		return m_dbpassword;
	}

}
