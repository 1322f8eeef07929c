/*
 * Holds a table name, uid column name and uid value for entities passed to the wrapper's store and
 * delete methods; only subclasses or package code set table and column.
 */
package com.hp.nis.idm.agent.deployer.jcorecomponents.hibernate;

public class HibernateBase {

	
	//Strings to store the sql info.
	private String	m_tablename = null;
	private String	m_uidcol    = null;
	private String 	m_uid 		= null;

	
	protected void setTableName(String tablename){
		m_tablename=tablename;
	}
	
	
	public String getTableName(){
		return m_tablename;
	}
	
	protected void setUidCol(String UIDcol){
		m_uidcol = UIDcol;
	}
	
	public String getUidCol(){
		return m_uidcol;
	}
	
		
	public void setUID(String UID){
		m_uid = UID;
	}
	
	
	public String getUID(){
		return m_uid;
	}
}
