/*
 * A Handler subclass that holds its MessageActivity but overrides no method, so any message it
 * receives is ignored.
 */
package com.dorteno.activity;

import android.os.Handler;

/**
 * The message screen's handler. MessageActivity only creates it; nothing posts to it.
 */
final class MessageListHandler extends Handler {
	final MessageActivity activity;

	MessageListHandler(MessageActivity activity) {
		this.activity = activity;
	}
}
