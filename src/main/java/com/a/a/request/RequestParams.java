/*
 * Collects string form fields and file parts in two concurrent maps and turns them into an
 * HttpClient request body or a query string. toEntity picks the encoding. Any file part forces a
 * multipart body that holds every field and file. With no files, the fields become a UTF-8
 * URL-encoded form. Entries come out in the maps' iteration order, which is not the order they
 * were added.
 */
package com.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	private static String charset = "UTF-8";
	/**
	 * Maps field name to value, both Strings that are cast back on reading. Nulls must stay out,
	 * because ConcurrentHashMap rejects them.
	 */
	public ConcurrentHashMap params = new ConcurrentHashMap();
	/**
	 * Maps field name to FilePart. A single entry is enough to switch toEntity to a multipart
	 * body.
	 */
	protected ConcurrentHashMap files = new ConcurrentHashMap();
	
    /**
     * Builds one name-value pair per field for the encoders. A LinkedList is enough, since the
     * list is only appended to and iterated.
     */
    private List toNameValuePairs() {
        final List list = new LinkedList();

        final Iterator localIterator = this.params.entrySet().iterator();
        while (localIterator.hasNext()) {
            final ConcurrentHashMap.Entry localEntry = (ConcurrentHashMap.Entry) localIterator
                    .next();
            list.add(new BasicNameValuePair((String) localEntry.getKey(),
                    (String) localEntry.getValue()));
        }

        return list;
    }

	/**
	 * Drops a pair with a null name or value instead of letting ConcurrentHashMap throw. A
	 * repeated name replaces the earlier value.
	 */
	public final void addParam(final String paramString1,
			final String paramString2) {
		if ((paramString1 == null) || (paramString2 == null))
			return;
		else
			params.put(paramString1, paramString2);
	}
	
    final HttpEntity toEntity() {
        if (!this.files.isEmpty()) {
        	MultipartFormEntity mn = new MultipartFormEntity();

            final Iterator iterator = this.params.entrySet().iterator();
            while (iterator.hasNext()) {
                final ConcurrentHashMap.Entry entry = (ConcurrentHashMap.Entry) iterator
                        .next();
                mn.addPart((String) entry.getKey(), (String) entry.getValue());
            }
            
            for (final Map.Entry f : (Set<Map.Entry>) files.entrySet()) {
                final FilePart filePart = (FilePart)f.getValue();
                // A file part without a stream is skipped, so its field name never reaches the
                // body.
                if (filePart.stream != null) {
                    // Without a content type, the shorter addPart overload is used.
                    if (filePart.contentType != null) {
                    	mn.addPart((String)f.getKey(), filePart.getFileName(), 
                    			filePart.stream, filePart.contentType);
                    } else {
                    	mn.addPart((String)f.getKey(), filePart.getFileName(), filePart.stream);
                    }
                }
            }
            
            return mn;
        }
       
        // Stays null, and null is returned, if the charset is rejected; the exception is only
        // printed.
        HttpEntity encode = null;
		try {
			encode = new UrlEncodedFormEntity(this.toNameValuePairs(),
			        charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        return encode;
    }

    /**
     * Encodes the same pairs as the form body. For example, fields a=1 and b="x y" give a=1&b=x+y,
     * in map order.
     */
    protected final String toQueryString() {
       return URLEncodedUtils.format(this.toNameValuePairs(), charset);
    }

	/**
	 * Builds an unencoded summary: fields as name=value joined by &, then each file as name=FILE.
	 * For example, user=a&avatar=FILE.
	 */
	@Override
	public String toString() {
		final StringBuilder localStringBuilder = new StringBuilder();

		final Iterator localIterator = this.params.entrySet().iterator();
		while (localIterator.hasNext()) {
			final ConcurrentHashMap.Entry localEntry = (ConcurrentHashMap.Entry) localIterator
					.next();
			if (localStringBuilder.length() > 0)
				localStringBuilder.append("&");
			localStringBuilder.append((String) localEntry.getKey());
			localStringBuilder.append("=");
			localStringBuilder.append((String) localEntry.getValue());
		}
		
		Iterator filesit = this.files.entrySet().iterator();
        while (filesit.hasNext()) {
            final ConcurrentHashMap.Entry localEntry = (ConcurrentHashMap.Entry) filesit
                    .next();
            if (localStringBuilder.length() > 0)
                localStringBuilder.append("&");
            localStringBuilder.append((String) localEntry.getKey());
            localStringBuilder.append("=");
            localStringBuilder.append("FILE");
        }
         
		return localStringBuilder.toString();
	}
}
