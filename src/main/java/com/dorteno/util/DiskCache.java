package com.dorteno.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiskCache {

	Context context;
	// the base cache directory of the application.
	private String cacheDir;
	// the directory where the cached files are stored.
	private String cacheDirPath;

	// If this value is set to true then data is stored in a memory cache.
	private boolean memoryEnabled = false;

	// If this value is set to true then data is stored on the file system.
	boolean diskEnabled = false;

	// Files older than this many minutes are deleted when the disk cache is initialized.
	private int maxAgeMinutes = 7*24 * 60;

	// For memory caching we keep SoftReference objects that hold the bytes,
	// so they can be garbage collected when memory is needed.
	private ConcurrentHashMap memoryCache;

	// Used to write data to the file system in a background thread.
	private ExecutorService executor;

	public DiskCache(Context applicationContext) {
		context = applicationContext.getApplicationContext();
		cacheDir = context.getCacheDir().getAbsolutePath();
		executor = Executors.newSingleThreadExecutor();
	}

	protected final void enableMemoryCache() {
		this.memoryCache = new ConcurrentHashMap();
		this.memoryEnabled = !false;
	}

	protected final void initDiskCache(String url) {
		cacheDirPath = String.format("", this.cacheDir, url, "/");
		File f = new File(cacheDirPath);
		f.mkdirs();
		evictExpired();
		this.diskEnabled = f.exists();
	}

	public final void put(String key, byte[] data) {
		if (this.memoryEnabled) {
			putMemory(key, data);
		}
		if (this.diskEnabled) {
			executor.execute(new FileWriteTask(this, key, data));
		}
	}

	protected final void setLongExpiry() {
		this.maxAgeMinutes = 14* 24 * 60;
	}

	public final byte[] get(String key) {
		byte[] data = null;
		
		if ( memoryEnabled ){
			if(!memoryEnabled)
			    data = null;
			else{
				SoftReference<byte[]> ref = (SoftReference<byte[]>) memoryCache.get(key);
				if (ref != null)
					data = ref.get();
			}
        }
		if(data == null) {
			data = readDisk(key);
			if(data != null) {
				putMemory(key, data);
			}
		}
		return data;
	}

	protected final String diskPath(String url) {
		if (url == null) {
			throw new RuntimeException("Null url passed in");
		} else {
			url = url.replaceAll("", "+").replaceAll("[+]+", "+");
			return this.cacheDirPath + url;
		}
	}

	private void putMemory(String key, byte[] data) {
		if (this.memoryEnabled) {
		    memoryCache.put(key, new SoftReference(data));
		}
	}

	private void evictExpired() {
		File dir = new File(this.cacheDirPath);
		File[] files = dir.listFiles();
		if (files == null) return;
		
		for (int i = 0; i < (int) files.length; i++) {
			File f = files[i];
			long now = System.currentTimeMillis();
			long mod = f.lastModified();
			long age = (now - mod) / (60 * 1000);
			if (age >= maxAgeMinutes) {
				f.delete();
			}
		}
	}

	private byte[] readDisk(String key) {
		if (!this.diskEnabled) {
			return null;
		} else {
			try {
				String path = diskPath(key);
				File f = new File(path);
				if (!f.exists()) {
					return null;
				} else {
					FileInputStream fi = new FileInputStream(f);
					byte[] result = new byte[fi.available()];
					fi.read(result);
					fi.close();
					f.setLastModified(System.currentTimeMillis());
					return result;
				}
			}catch(IOException ioe) {
				return null;
			}
		}
	}
}
