/*
 * Runs the read-marking off the main thread. It passes the database the id as its decimal text,
 * along with the type, user and shop ids held on MessageDetails.
 */
package com.dorteno.activity;

import com.dorteno.database.MessageDatabase;

/**
 * Marks the message read in the local database off the main thread, using the user id read in onCreate.
 */
class MessageDetailsFetchThread extends Thread
{
	final MessageDetails details;

	MessageDetailsFetchThread(MessageDetails messagedetails)
	{
		super();
		details = messagedetails;
	}

	@Override
	public final void run()
	{
	try
	{
		// The StringBuilder only turns infoId into its decimal text. Errors are logged and the
		// thread ends.
		MessageDatabase.markRead((new StringBuilder(String.valueOf(details.infoId))).toString(), details.infoType, details.userId, details.shopId);
	}
	catch(Exception exception)
	{
		exception.printStackTrace();
	}
	}
}
