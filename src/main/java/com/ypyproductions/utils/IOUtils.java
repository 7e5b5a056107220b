/*
 * Helpers for choosing a cache directory and reading a whole stream as text.
 */
package com.ypyproductions.utils;

import android.content.Context;
import android.os.Environment;

import java.io.*;
import java.util.Scanner;

public class IOUtils {
	public static File getDiskCacheDir(Context mContext, String name) {
		// Uses the external cache when storage is mounted and the directory is available;
		// otherwise it uses the internal cache.
		File mDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? mContext.getExternalCacheDir() : null;
		return new File(mDir != null ? mDir : mContext.getCacheDir(), name);
	}

	public static String readString(InputStream mInputStream) {
		// The \A delimiter matches only at the start of input, so one next() returns the whole
		// stream, and an empty stream gives "". Closing the scanner also closes the stream.
		Scanner mScanner = new Scanner(mInputStream, "UTF-8").useDelimiter("\\A");
		String mText = mScanner.hasNext() ? mScanner.next() : "";
		mScanner.close();
		return mText;
	}
}
