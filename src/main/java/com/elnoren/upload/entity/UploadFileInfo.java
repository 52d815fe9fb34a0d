/*
 * Holds the fields of one queued upload as a plain mutable bean. None of the setters checks its
 * value.
 */
package com.elnoren.upload.entity;

/**
 * A file queued for upload: its upload id, title, local path, author and file type.
 */
public class UploadFileInfo {
	/**
	 * Each field starts out as null or 0 until its setter runs, and each getter returns whatever
	 * was last set, null included.
	 */
	private String upid;
	private String title;
	private String localPath;
	private String autor;
	private int fileType;

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getAutor() {
		return autor;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
}
