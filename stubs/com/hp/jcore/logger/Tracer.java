package com.hp.jcore.logger;

/**
 * Stand-in for the component framework's tracer: writes each message with
 * its level and the tracer's name to standard output.
 */
public class Tracer {

	private String m_name;

	public Tracer(String name) {
		m_name = name;
	}

	private void trace(int level, String message) {
		System.out.println(m_name + " [trace" + level + "] " + message);
	}

	public void trace1(String message) { trace(1, message); }
	public void trace2(String message) { trace(2, message); }
	public void trace3(String message) { trace(3, message); }
	public void trace4(String message) { trace(4, message); }
	public void trace5(String message) { trace(5, message); }
	public void trace6(String message) { trace(6, message); }
	public void trace7(String message) { trace(7, message); }
	public void trace8(String message) { trace(8, message); }
}
