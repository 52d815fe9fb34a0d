package com.elnoren.util;

import com.elnoren.document.Book;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the title and cover image of an EPUB file: the title from the package file's dc:title,
 * the cover from the first image entry whose name contains "cover".
 */
public class EpubParser {
	private static final Pattern TITLE = Pattern.compile("<dc:title[^>]*>(.*?)</dc:title>", Pattern.DOTALL);

	/**
	 * Null when the file is no readable zip. The class name argument names the book type the
	 * caller expects; only com/elnoren/document/Book is made.
	 */
	public Book getBookInfo(String path, String className) {
		try {
			ZipFile zip = new ZipFile(path);
			try {
				Book book = new Book();
				book.bookPath = path;
				book.bookType = 1;
				for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
					ZipEntry entry = e.nextElement();
					String name = entry.getName().toLowerCase();
					if (name.endsWith(".opf") && book.title == null) {
						Matcher m = TITLE.matcher(new String(read(zip.getInputStream(entry)), "UTF-8"));
						if (m.find()) {
							book.title = m.group(1).trim();
						}
					} else if (book.coverData == null && name.contains("cover")
							&& (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
						book.coverData = read(zip.getInputStream(entry));
					}
				}
				return book;
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
