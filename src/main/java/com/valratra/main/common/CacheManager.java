/*
 * Every write goes to one file per key, holding a long deadline and then the value written with
 * ObjectOutputStream. Reads open that file, delete it if the deadline has passed, and otherwise
 * return the stored object. putBitmap and getBitmap use the same path with a PNG byte array. The
 * file methods are synchronized on the single instance, which getInstance replaces only when the
 * cache dir changes.
 */
package com.valratra.main.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Persistent key/value cache: one file per key under the app's cache dir, holding the expiry time
 * (0 = never) and the Java-serialised value; bitmaps are kept as PNG bytes. from, get and
 * getInstance all return the same store.
 */
public class CacheManager {

	/**
	 * Shared by all callers; guarded by the class lock in getInstance.
	 */
	private static CacheManager instance;
	private final File dir;

	private CacheManager(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized CacheManager getInstance(Context context) {
		File dir = new File(context.getApplicationContext().getCacheDir(), "CacheManager");
		// A new instance is made only on first use or when the cache dir path differs from the
		// current one.
		if (instance == null || !instance.dir.equals(dir)) {
			instance = new CacheManager(dir);
		}
		return instance;
	}

	public static CacheManager from(Context context) {
		return getInstance(context);
	}

	public static CacheManager get(Context context) {
		return getInstance(context);
	}

	private File file(String key) {
		return new File(dir, Md5Utils.md5Utf8(key));
	}

	public void put(String key, Serializable value) {
		putObject(key, value, 0);
	}

	public void putObject(String key, Serializable value) {
		putObject(key, value, 0);
	}

	/**
	 * Keeps value for the given number of seconds; 0 keeps it until removed.
	 */
	public synchronized void putObject(String key, Serializable value, int seconds) {
		// A null value removes the entry instead of writing one.
		if (value == null) {
			remove(key);
			return;
		}
		// Recreates the dir in case it was deleted since construction.
		dir.mkdirs();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file(key)));
			// The deadline is an absolute wall-clock time, and 1000L keeps the product in long; 60
			// seconds stores now + 60000.
			out.writeLong(seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0);
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written file would fail to read later, so it is removed.
			file(key).delete();
		} finally {
			close(out);
		}
	}

	/**
	 * The stored value, or null when there is none, it has expired or it cannot be read.
	 */
	public synchronized Object getObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(f));
			long deadline = in.readLong();
			// Expired entries are deleted when read, not in the background.
			if (deadline != 0 && deadline < System.currentTimeMillis()) {
				// Closed before the delete and set to null so the finally does not close it a
				// second time.
				close(in);
				in = null;
				f.delete();
				return null;
			}
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			// A corrupt file or an unknown class also comes back as null.
			return null;
		} finally {
			close(in);
		}
	}

	public Object getAsObject(String key) {
		return getObject(key);
	}

	public String getString(String key) {
		Object value = getObject(key);
		// A value of any other type reads as null.
		return value instanceof String ? (String) value : null;
	}

	public synchronized void remove(String key) {
		file(key).delete();
	}

	public synchronized void putBitmap(String key, Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		// Stored with no expiry.
		put(key, bytes.toByteArray());
	}

	public Bitmap getBitmap(String key) {
		Object value = getObject(key);
		if (value instanceof byte[]) {
			byte[] bytes = (byte[]) value;
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return null;
	}

	public void removeBitmap(String key) {
		remove(key);
	}

	public synchronized void clear() {
		// listFiles returns null when dir is missing or not a directory.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	public void clearCache() {
		clear();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
