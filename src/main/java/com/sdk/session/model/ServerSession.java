/*
 * Holds the state of one session: the main and download server addresses, the ticket pair and an
 * optional auth token. Each setter replaces its values and then calls notifyListeners; the getters
 * return the stored values unchanged.
 */
package com.sdk.session.model;

import java.util.ArrayList;

public final class ServerSession {
	private ArrayList listeners = new ArrayList();
	private String authToken = null;
	private String server;
	private String downloadServer;
	private String ticket = null;
	private String downloadTicket = null;

	/**
	 * The download server stays null until setServers supplies one.
	 */
	public ServerSession(String server) {
		this.server = server;
		this.downloadServer = null;
	}

	private void notifyListeners() {
		// The listeners are walked through but not called.
		for (Object listener : this.listeners) {
		}
	}

	public final String getServer() {
		return server;
	}

	public final void setAuthToken(String token) {
		this.authToken = token;
		SessionEventType eventType = SessionEventType.AUTH_TOKEN;
		notifyListeners();
	}

	/**
	 * Both addresses are replaced together, so passing null for one clears it.
	 */
	public final void setServers(String server, String downloadServer) {
		this.server = server;
		this.downloadServer = downloadServer;
		SessionEventType eventType = SessionEventType.SERVERS;
		notifyListeners();
	}

	public final String getDownloadServer() {
		return downloadServer;
	}

	public final void setTickets(String ticket, String downloadTicket) {
		this.ticket = ticket;
		this.downloadTicket = downloadTicket;
		SessionEventType eventType = SessionEventType.TICKETS;
		notifyListeners();
	}

	public final String getTicket() {
		return this.ticket;
	}

	public final String getDownloadTicket() {
		return this.downloadTicket;
	}

	/**
	 * The auth token line is added only when a token is set; with none, the text ends at the
	 * Download Server line.
	 */
	public final String toString() {
		return "Ticket = " + this.ticket + "\n" + "Download Ticket = "
				+ this.downloadTicket + "\n" + "Server = " + this.server + "\n"
				+ "Download Server = " + this.downloadServer
				+ (this.authToken == null ? "" : ("\n" + "Auth Token = " + this.authToken));
	}
}
