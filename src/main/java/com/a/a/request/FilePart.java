/*
 * Holds one upload's stream, name and content type, and falls back to the name "nofilename" when
 * none is set.
 */
package com.a.a.request;

import java.io.InputStream;

final class FilePart {
    public InputStream stream;
    public String fileName;
    public String contentType;

    public final String getFileName() {
       return this.fileName != null ? this.fileName : "nofilename";
    }
}
