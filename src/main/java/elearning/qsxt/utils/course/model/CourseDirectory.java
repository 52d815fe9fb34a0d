/*
 * One node of a courseware directory tree, holding its own files and child directories. Both
 * methods walk the tree recursively: one searches by file name, the other flattens every file
 * below the node into a list.
 */
package elearning.qsxt.utils.course.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CourseDirectory {
	public String path;
	public String name;
	public String id;
	public CourseDirectory[] subDirs;
	public CourseFile[] files;

	/**
	 * Depth-first and case-insensitive: this node's files are checked before any subdirectory, the
	 * first match wins, and null means nothing matched.
	 */
	public CourseFile findFile(String name) {
		if (this.files != null) {
			for (CourseFile file : files) {
				if (file.fileName.equalsIgnoreCase(name))
					return file;
			}
		}
		if (this.subDirs != null) {
			for (CourseDirectory dir : subDirs) {
				CourseFile file = dir.findFile(name);
				if (file != null)
					return file;
			}
		}
		return null;
	}

	/**
	 * Adds this node's files first, then each non-null subdirectory's files in array order.
	 */
	List<CourseFile> listAllFiles() {
		List<CourseFile> list = new ArrayList<CourseFile>();
		if (this.files != null)
			list.addAll(Arrays.asList(this.files));
		CourseDirectory[] subdirs = this.subDirs;
		if (subdirs != null) {
			for (CourseDirectory subDir : subdirs) {
				if (subDir != null)
					list.addAll(subDir.listAllFiles());
			}
		}
		return list;
	}

}
