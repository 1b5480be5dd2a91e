/*
 * Inherits run unchanged, so starting it marks the message read exactly as its parent does.
 */
package com.dorteno.activity;

/**
 * Same read-marking work as MessageDetailsFetchThread, run for the types that need no login.
 */
final class MessageDetailsReloadThread extends MessageDetailsFetchThread
{
	MessageDetailsReloadThread(MessageDetails messagedetails)
	{
		super(messagedetails);
	}
}
