package com.dorteno.util;

import java.io.IOException;

/**
 *  An IOException that carries only a message.
 */
public final class CacheException extends IOException {
    /**
     * @param message The exception message.
     */
    public CacheException(final String message) {
        // No cause or file is attached.
        super(message);
    }
}
