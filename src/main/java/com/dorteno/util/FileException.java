package com.dorteno.util;

import java.io.File;
import java.io.IOException;

/**
 * An IOException that carries the File it relates to.
 */
public final class FileException extends IOException
{
    /**
     * Public and mutable, so handlers can read or replace the file.
     */
    public File file;

    /**
     * @param file    The File related to the exception
     * @param message The exception message.
     */
    FileException(final File file, final String message)
    {
        // The constructor is package-private, so only this package creates it.
        super(message);
        this.file = file;
    }
}
