/*
 * Binder returned from DHotelService.onBind, so local clients can call getService and use the
 * running service directly.
 */
package com.dorteno;

import android.os.Binder;

public final class ServiceBinder extends Binder {
	final DHotelService service;

	public ServiceBinder(DHotelService dhotelservice) {
		super();
		this.service = dhotelservice;
	}

	public final DHotelService getService() {
		return this.service;
	}
}
