/*
 * Two shared flags with no methods; both start false, and any code may set them.
 */
package com.dorteno.util;

/**
 * Network state flags read by the category screens when they come back from the system network
 * settings: true makes them reload after 1 second instead of 8.
 */
public final class NetUtil {
	public static boolean networkChanged;
	public static boolean networkConnected;
}
