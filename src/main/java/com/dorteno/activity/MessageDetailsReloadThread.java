package com.dorteno.activity;

import com.dorteno.database.MessageDatabase;

/**
 * Same read-marking work as MessageDetailsFetchThread, run for the types that need no login.
 */
final class MessageDetailsReloadThread extends Thread
{
	final MessageDetails details;

	MessageDetailsReloadThread(MessageDetails messagedetails)
	{
		super();
		details = messagedetails;
	}

	@Override
	public final void run()
	{
	try
	{
		MessageDatabase.markRead((new StringBuilder(String.valueOf(details.infoId))).toString(), details.infoType, details.userId, details.shopId);
	}
	catch(Exception exception)
	{
		exception.printStackTrace();
	}
	}
}
