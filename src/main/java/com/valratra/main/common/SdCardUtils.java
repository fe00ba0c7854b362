/*
 * Plain java.io helpers over path strings: making folders and files, deleting a folder tree depth
 * first, and saving text, where saveFile relies on createFile for the parent folders. Failures are
 * printed and reported as null rather than thrown.
 */
package com.valratra.main.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Files and folders on external storage.
 */
public class SdCardUtils {

	/** External storage is mounted. */
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Creates the folder and its parents when missing. */
	public static void createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/** Creates an empty file (and its folder) if there is none; null on failure. */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			if (file.getParentFile() != null) {
				// Parents come first, since createNewFile fails when the folder is missing.
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Deletes the folder with everything in it. */
	public static void deleteDir(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// Children go first because File.delete fails on a non-empty folder; a plain file lists as
		// null, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Writes content as UTF-8 text to path; returns path, or null on failure. */
	public static String saveFile(String content, String path) {
		Writer writer = null;
		try {
			File file = createFile(path);
			if (file == null) {
				return null;
			}
			// Opening the stream truncates any existing content.
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			writer.write(content);
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
