// Stand-in for MuPDF (native PDF renderer): counts the pages of a PDF file and reads the first page size from its
// MediaBox; drawPage paints a blank page of that size (no native renderer here).
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
	private static final Pattern MEDIA_BOX = Pattern.compile(
			"/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

	private final String myText;
	private int myPageCount = -1;

	public MuPDFCore(String path) throws Exception {
		final File file = new File(path);
		final byte[] data = new byte[(int) file.length()];
		final FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			for (int n; read < data.length && (n = in.read(data, read, data.length - read)) > 0; ) {
				read += n;
			}
		} finally {
			in.close();
		}
		myText = new String(data, StandardCharsets.ISO_8859_1);
		if (!myText.startsWith("%PDF")) {
			throw new IOException("not a PDF file: " + path);
		}
	}

	public int countPages() {
		if (myPageCount < 0) {
			int count = 0;
			for (Matcher m = PAGE.matcher(myText); m.find(); ) {
				count++;
			}
			myPageCount = count;
		}
		return myPageCount;
	}

	/** In points; A4 when the file names no MediaBox. */
	public PointF getPageSize(int page) {
		final Matcher m = MEDIA_BOX.matcher(myText);
		if (m.find()) {
			return new PointF(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
					Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)));
		}
		return new PointF(595f, 842f);
	}

	public void drawPage(int page, Bitmap bitmap, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
		new Canvas(bitmap).drawColor(Color.WHITE);
	}

	public void onDestroy() {
	}
}
