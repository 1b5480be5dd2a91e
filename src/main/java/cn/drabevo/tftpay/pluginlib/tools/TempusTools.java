/*
 * Reads an InputStream into a String using the platform default charset, and closes the stream
 * when done, even after a read error.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TempusTools {
	
	public static String convertStreamToString(InputStream is) {

		String line = "";
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		try {
			// readLine strips line endings, so "a\nb" comes back as "ab"; if an IOException
			// occurs, the text read so far is returned.
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return total.toString();
	}
}
