/*
 * Reports storage locations. Three methods read paths from environment variables and return null
 * when a variable is unset or empty, one asks Environment directly, and describeStorage joins all
 * four into labelled lines of text.
 */
package com.elnoren.bookshelf.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {

	private static final String EXTERNAL_STORAGE_NAME = "EXTERNAL_STORAGE";
	private static final String EMULATED_STORAGE_NAME = "EMULATED_STORAGE_TARGET";
	private static final String SECONDARY_STORAGE_NAME = "SECONDARY_STORAGE";

	public static File externalStorage() {
		return fileFromEnv(EXTERNAL_STORAGE_NAME);
	}

	public static File getExternalStorageDir() {
		return Environment.getExternalStorageDirectory();
	}

	public static File emulatedStorage() {
		return fileFromEnv(EMULATED_STORAGE_NAME);
	}

	public static File secondaryStorage() {
		return fileFromEnv(SECONDARY_STORAGE_NAME);
	}

	private static File fileFromEnv(String variableName) {
		String path = getEnv(variableName);
		// TextUtils.isEmpty covers both the null of an unset variable and an empty value.
		if (!TextUtils.isEmpty(path)) {
			return new File(path);
		}
		return null;
	}

	private static String getEnv(String variableName) {
		return System.getenv(variableName);
	}

	public static String describeStorage() {
		StringBuilder str = new StringBuilder();
		str.append("ExternalStorage : ");
		// StringBuilder.append writes "null" for a missing location, so the text always has four
		// labelled lines.
		str.append(externalStorage());
		str.append("\nExternalStorageDir : ");
		str.append(getExternalStorageDir());
		str.append("\nSecondaryStorage : ");
		str.append(secondaryStorage());
		str.append("\nEmulatedTarget : ");
		str.append(emulatedStorage());
		return str.toString();
	}
}
