/*
 * Keeps, per folder path, a snapshot of the lengths of that folder's direct entries, read once
 * when the instance is built. getInstance creates and caches an instance the first time a path is
 * requested. destory drops it from the cache, so the next request for that path rescans the
 * folder. getFileLength answers from the snapshot by file name only, so disk changes after the
 * scan are not seen until generalArchiver runs again.
 */
package elearning.common.utils.download;

import java.io.File;
import java.util.HashMap;

public class LocalFileArchiver {
	private static HashMap<String, LocalFileArchiver> intanceMap = new HashMap<String, LocalFileArchiver>();
	private HashMap<String, Archive> archiveMap = null;
	
	public static LocalFileArchiver getInstance(String path) {
		LocalFileArchiver archiver = intanceMap.get(path);
		if(archiver == null) {
			archiver = new LocalFileArchiver(path);
			intanceMap.put(path, archiver);
		}
		return archiver;
	}
	
	public static void destory(String path) {
		intanceMap.remove(path);
	}

	private String path;
	private LocalFileArchiver(String folderPath) {
		path = folderPath;
		generalArchiver();
	}
	
	public LocalFileArchiver generalArchiver() {
		archiveMap = new HashMap<String, Archive>();
		if(path != null) {
			File folderFile = new File(path);
			if(!folderFile.exists() || !folderFile.isDirectory())
				return this;
			for(File file : folderFile.listFiles())
				archiveMap.put(file.getName(), new Archive(file));	
		}
		
		return this;
	}
	
	public long getFileLength(File file) {
		Archive archive = archiveMap.get(file.getName());
		// A name missing from the snapshot, or a path that was not an existing folder, yields 0,
		// the same as an empty file.
		return archive == null ? 0 : archive.length;
	}
	
	class Archive {
		File file;
		long length;
		public Archive(File file) {
			this.file = file;
			length = file.length();
		}
	}
}
