/*
 * Writes userId back onto MessageDetails from the preference store, using 0 when none is saved.
 * The read mark is stored under that value.
 */
package com.dorteno.activity;

import com.dorteno.database.MessageDatabase;
import com.dorteno.util.PreferenceStore;

/**
 * Re-reads the user id after a login, then marks the message read in the local database.
 */
final class MessageDetailsUserFetchThread extends Thread
{
	final MessageDetails details;

	MessageDetailsUserFetchThread(MessageDetails messagedetails)
	{
		super();
		details = messagedetails;
	}

	@Override
	public final void run()
	{
	try
	{
		details.userId = PreferenceStore.getInt("userid", 0);
		// Uses the id just read, so the read mark goes to the user who has just logged in.
		MessageDatabase.markRead((new StringBuilder(String.valueOf(details.infoId))).toString(), details.infoType, details.userId, details.shopId);
	}
	catch(Exception exception)
	{
		exception.printStackTrace();
	}
	}
}
