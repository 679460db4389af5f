/*
 * Stand-in for the in-app billing library (a billing service, not rebuilt here): the answer to a
 * billing request, a response code and a message. 0 is success.
 */
package com.kk.billing;

public final class BillingResult
{
	private final int response;
	private final String message;

	public BillingResult(int response, String message)
	{
		this.response = response;
		this.message = message;
	}

	public int getResponse()
	{
		return response;
	}

	public String getMessage()
	{
		return message;
	}

	public boolean isSuccess()
	{
		return response == 0;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	@Override
	public String toString()
	{
		return message + " (response " + response + ")";
	}
}
