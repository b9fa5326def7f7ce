package com.jalvonor.filemanager;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes the app's own private files, such as bookmarks.txt.
 */
public class Utils {
	// Set by FileManagerApplication when the app starts.
	static Context context;

	/**
	 * Writes text to the private file of that name; mode is a Context mode, so MODE_APPEND appends.
	 */
	public static void writeFile(String name, String text, int mode) {
		try (FileOutputStream out = context.openFileOutput(name, mode)) {
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e("" + Thread.currentThread().getStackTrace()[2], e.toString());
		}
	}

	/**
	 * Returns the text of the private file of that name, or "" when there is none.
	 */
	public static String readFile(String name) {
		try (FileInputStream in = context.openFileInput(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (FileNotFoundException e) {
			return "";
		} catch (IOException e) {
			Log.e("" + Thread.currentThread().getStackTrace()[2], e.toString());
			return "";
		}
	}
}
