/*
 * Buffers a whole multipart/form-data body in memory. Each addPart appends one part to the byte
 * buffer, and the first call to getContentLength, getContent or writeTo appends the closing
 * boundary exactly once. All parts must therefore be added before any of those three calls; later
 * parts would land after the closing line. Since the bytes stay in memory, the entity can be sent
 * again.
 */
package com.a.a.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * multipart/form-data body built from text fields and file streams.
 */
class MultipartFormEntity extends AbstractHttpEntity {
    /**
     * 64 characters, so each boundary character is drawn uniformly from 64 choices.
     */
    private static final char[] CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final String boundary;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Set once the closing boundary has been written, so the body is closed only once.
     */
    private boolean finished;

    MultipartFormEntity() {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        // 30 random characters make it unlikely that the boundary appears inside a part's data.
        for (int i = 0; i < 30; i++) {
            sb.append(CHARS[rand.nextInt(CHARS.length)]);
        }
        boundary = sb.toString();
        setContentType(new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary));
    }

    final void addPart(String key, String value) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" + value + "\r\n");
    }

    final void addPart(String key, String fileName, InputStream in) {
        addPart(key, fileName, in, "application/octet-stream");
    }

    final void addPart(String key, String fileName, InputStream in, String type) {
        write("--" + boundary + "\r\nContent-Type: " + type + "\r\nContent-Disposition: form-data; name=\""
                + key + "\"; filename=\"" + fileName + "\"\r\nContent-Transfer-Encoding: binary\r\n\r\n");
        try {
            byte[] buf = new byte[4096];
            // Copies the stream in 4096-byte chunks until read returns -1.
            for (int n; (n = in.read(buf)) != -1;) {
                out.write(buf, 0, n);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        write("\r\n");
    }

    private void write(String text) {
        // Uses the platform default charset for headers and text values.
        byte[] bytes = text.getBytes();
        out.write(bytes, 0, bytes.length);
    }

    private void finish() {
        if (!finished) {
            write("--" + boundary + "--\r\n");
            finished = true;
        }
    }

    public long getContentLength() {
        // The length counts the closing boundary, matching what writeTo sends.
        finish();
        return out.size();
    }

    public boolean isRepeatable() {
        return true;
    }

    public boolean isStreaming() {
        return false;
    }

    public InputStream getContent() {
        finish();
        return new java.io.ByteArrayInputStream(out.toByteArray());
    }

    public void writeTo(OutputStream stream) throws IOException {
        finish();
        stream.write(out.toByteArray());
    }

    public Header getContentEncoding() {
        return null;
    }
}
