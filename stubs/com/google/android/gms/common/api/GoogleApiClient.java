/*
 * Stand-in for the Google Play Games client (a sign-in and game service, not rebuilt here). It
 * works in this process: each connected client gets a player name, and what one client sends
 * reaches every other connected client.
 */
package com.google.android.gms.common.api;

import java.util.ArrayList;

public final class GoogleApiClient
{
	public interface MessageListener
	{
		void onMessage(String senderName, String message);
	}

	private static final ArrayList<GoogleApiClient> room = new ArrayList<GoogleApiClient>();
	private static int players = 0;

	private final MessageListener listener;
	private String playerName;

	public GoogleApiClient(MessageListener listener)
	{
		this.listener = listener;
	}

	public void connect()
	{
		// Connects at once, unlike Play Services, where connect only starts an asynchronous
		// connection.
		playerName = "Player " + ++players;
		room.add(this);
	}

	public void disconnect()
	{
		room.remove(this);
	}

	public boolean isConnected()
	{
		return room.contains(this);
	}

	public String getPlayerName()
	{
		return playerName;
	}

	/**
	 * Hands the message to every other connected client.
	 * 
	 * @throws IllegalStateException
	 *             when this client is not connected
	 */
	public void send(String message)
	{
		if (!isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected");
		for (GoogleApiClient client : new ArrayList<GoogleApiClient>(room))
			if (client != this)
				client.listener.onMessage(playerName, message);
	}
}
