package com.elnoren.util;

import java.io.File;

public class BookUtils {

	/**
	 * The folder of the book's files under the home folder, made if missing.
	 */
	public static File getOutputDir(String ssid) {
		File dir = new File(ConstantModule.homeFolder, ssid);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
