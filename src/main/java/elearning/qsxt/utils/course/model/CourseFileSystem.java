/*
 * A directory tree root plus two lookup maps, from path to directory and from path to file, so a
 * list of paths can be turned into the files they cover. The constructor copies the root's fields
 * from an already built directory and keeps both maps as given.
 */
package elearning.qsxt.utils.course.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseFileSystem extends CourseDirectory {
	private final Map<String, CourseDirectory> dirsByName;
	private final Map<String, CourseFile> filesByName;

	public CourseFileSystem(CourseDirectory d, Map<String, CourseDirectory> dirsByName, Map<String, CourseFile> filesByName) {
		super();
		this.subDirs = d.subDirs;
		this.files = d.files;
		this.path = d.path;
		this.name = d.name;
		this.id = d.id;

		this.dirsByName = dirsByName;
		this.filesByName = filesByName;
	}

	/**
	 * An exact file match wins. Otherwise a directory path expands to every file under it, and an
	 * unknown path gives an empty list.
	 */
	private List<CourseFile> collectFiles(String path) {
		List<CourseFile> list = new ArrayList<CourseFile>();// 初始化list集合
		CourseFile f = filesByName.get(path);
		if (f != null) {
			list.add(f);
		} else {
			CourseDirectory d = dirsByName.get(path);
			if (d != null)
				list.addAll(d.listAllFiles());
		}
		return list;
	}

	public List<CourseFile> resolveFiles(List<String> paths) {
		if (paths == null) return new ArrayList<CourseFile>();
		List<CourseFile> list = new ArrayList<CourseFile>();// 初始化集合list
		for (String path : paths) {
			list.addAll(collectFiles(path));
		}

		// Overlapping paths, such as a directory and a file inside it, can list the same file
		// twice, which the dedupe removes.
		return dedupeById(list);
	}

	/**
	 * Keeps the first file for each downloadKey. The result follows HashMap order, not input
	 * order, and all files with a null key collapse into one.
	 */
	private static List<CourseFile> dedupeById(List<CourseFile> files) {
		Map<String, CourseFile> map = new HashMap<String, CourseFile>();
		for (CourseFile file : files) {
			if (map.containsKey(file.downloadKey)) {
				continue;
			}
			map.put(file.downloadKey, file);
		}
		return new ArrayList<CourseFile>(map.values());
	}
}
