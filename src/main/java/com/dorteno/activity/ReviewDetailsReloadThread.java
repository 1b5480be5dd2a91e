/*
 * Does the same work as ReviewDetailsLoadThread: on a background thread it marks the message read
 * in MessageDatabase for the current user, catching and printing any error.
 */
package com.dorteno.activity;

import com.dorteno.database.MessageDatabase;
import com.dorteno.util.PreferenceStore;

final class ReviewDetailsReloadThread extends Thread
{
	final ReviewDetails details;

	ReviewDetailsReloadThread(ReviewDetails reviewdetails)
	{
		super();
		details = reviewdetails;
	}

	@Override
	public final void run()
	{
	try
	{
		// Overwrites details.status with the saved user id, defaulting to 0, before the database
		// call uses it.
		details.status = PreferenceStore.getInt("userid", 0);
		MessageDatabase.markRead((new StringBuilder(String.valueOf(details.infoId))).toString(), details.msgType, details.status, details.shopId);
	}
	catch(Exception exception)
	{
		exception.printStackTrace();
	}
	}
}
