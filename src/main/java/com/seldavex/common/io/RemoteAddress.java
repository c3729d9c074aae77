/*
 * Holds a host name and port pair, mutable through setters or the chainable hostname and port
 * methods, and compared by value.
 */
package com.seldavex.common.io;

import com.seldavex.common.util.All;

public class RemoteAddress 
{
	String hostname;
	int port;
	
	public RemoteAddress(String hostname, int port)
	{
		setHostname(hostname);
		setPort(port);
	}
	
	public static RemoteAddress of(String hostname, int port)
	{
		return new RemoteAddress(hostname, port);
	}

	public RemoteAddress hostname(String hostname) 
	{
		setHostname(hostname);
		return this;
	}

	public RemoteAddress port(int port) 
	{
		setPort(port);
		return this;
	}

	public String getHostname()
	{
		return hostname;
	}

	public void setHostname(String hostname) 
	{
		this.hostname = hostname;
	}

	public int getPort() 
	{		return port;
	}

	public void setPort(int port) 
	{
		this.port = port;
	}
	
	/**
	 * Concatenates the two, so distinct pairs can collide: host "a1" with port 2 and host "a" with
	 * port 12 both hash the string "a12".
	 */
	@Override
	public int hashCode()
	{
		//Hashes hostname+port no.
		return (hostname + port).hashCode();
	}

	@Override
	public boolean equals(Object another)
	{
		return another instanceof RemoteAddress && All.isEqualPairs(hostname, ((RemoteAddress) another).hostname, port, ((RemoteAddress) another).port);
	}
}
