/*
 * A file entry of a courseware file system, giving the download system its URL, name and key.
 */
package elearning.qsxt.utils.course.model;

import elearning.qsxt.common.AppState;
import elearning.qsxt.common.download.DownloadItem;

import java.io.File;

public class CourseFile implements DownloadItem{
	public String name;
	public String fileName;
	public String path;
	public long offset = -1;
	public long size;
	public long length;
	public String downloadKey;

	@Override
	public String getDownloadUrl() {
		String baseUrl = AppState.getCurrentCourse().baseUrl;
		return baseUrl + File.separator + fileName;
	}

	@Override
	public String getDownloadFileName() {
		return fileName;
	}

	@Override
	public String getDownloadKey() {
		return downloadKey;
	}
}
