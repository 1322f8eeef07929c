package com.hp.jcore.eventserver;

/**
 * Stand-in for the component framework's client event server.
 */
public class LocalEventServer {
}
