/*
 * On a background thread, marks the shown message as read in MessageDatabase. The record is keyed
 * by the info id as text, the message type, the current user id and the shop id.
 */
package com.dorteno.activity;

import com.dorteno.database.MessageDatabase;
import com.dorteno.util.PreferenceStore;

final class ReviewDetailsLoadThread extends Thread
{
	final ReviewDetails details;

	ReviewDetailsLoadThread(ReviewDetails reviewdetails)
	{
		super();
		details = reviewdetails;
	}

	@Override
	public final void run()
	{	        
	try
	{
		// details.status receives the stored user id, or 0 when none is saved, and is passed as
		// the user argument.
		details.status = PreferenceStore.getInt("userid", 0);
		MessageDatabase.markRead((new StringBuilder(String.valueOf(details.infoId))).toString(), details.msgType, details.status, details.shopId);
	}
	catch(Exception exception)
	{
		exception.printStackTrace();
	}
	}
}
