/*
 * Declares JCoreEventProxy, a public class with no fields or methods.
 */
package com.hp.nis.idm.agent.deployer;

public class JCoreEventProxy {
}
