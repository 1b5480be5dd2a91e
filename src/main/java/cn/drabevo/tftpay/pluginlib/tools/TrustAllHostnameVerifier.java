/*
 * Hostname verifier that hands every check to HttpsURLConnection's default verifier, so a host
 * passes here exactly when it would pass by default.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {
	
	final NetworkManager manager;
	
	TrustAllHostnameVerifier(final NetworkManager manager){
		this.manager = manager;
	}

	@Override
	public final boolean verify(final String hostname, final SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
