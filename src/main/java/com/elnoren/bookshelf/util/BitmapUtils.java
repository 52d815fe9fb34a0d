package com.elnoren.bookshelf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Null when the bytes are no image.
	 */
	public static Bitmap decodeBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Writes the bitmap as JPEG; returns false when the file cannot be written.
	 */
	public static boolean saveBitmap(File dir, String name, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
