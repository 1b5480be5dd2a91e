/*
 * Writes one cache entry's bytes to its file, as a Runnable. The owning DiskCache supplies both
 * the on/off switch and the path for the key. Both are read when run() executes, not when the task
 * is built, so a cache disabled in between skips the write. Errors are printed and swallowed, so
 * the caller learns nothing of a failed write.
 */
package com.dorteno.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *  Runnable that writes the data to the disk cache.
 */
final class FileWriteTask implements Runnable {

    final DiskCache cache;
    /**
     * key
     */
    private final String key;
    /**
     * data
     */
    private final byte[] data;

    /**
     * @param cache the DiskCache that owns this FileWriteTask
     * @param key the cache key
     * @param data the actual data
     */
    FileWriteTask(DiskCache cache, String key, byte[] data) {
        this.cache = cache;
        this.key = key;
        // The array is stored, not copied, so changes the caller makes before run() are what get
        // written.
        this.data = data;
    }

    @Override
    public void run() {
        // A disabled cache drops the write silently; nothing is created on disk.
        if (!cache.diskEnabled) {
            return;
        }
        String filePath = cache.diskPath(key);

        File file = new File(filePath);
        FileOutputStream fos;
        // It stays null until the stream opens, so the finally block closes only what was opened.
        BufferedOutputStream bos = null;
        try {
            // Opening the stream truncates any existing file for this key, so a failed write can
            // leave an empty or partial entry.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos, 2048);
            bos.write(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    // Flushing before close pushes the last buffered bytes, under 2048, to the
                    // file; close errors are ignored.
                    bos.flush();
                    bos.close();
                } catch (IOException ex) {
                }
            }
        }
    }
}
