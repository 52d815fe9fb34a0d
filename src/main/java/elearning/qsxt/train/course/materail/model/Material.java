/*
 * Holds one course material: its display name, and its content string, which MaterialActivity uses
 * as the download source and as the key for cached views and file names. It also carries knowledge
 * fields and local download-progress sizes, with setContentSize writing totalSize.
 */
package elearning.qsxt.train.course.materail.model;

import elearning.common.utils.download.DownloadTask;

import java.io.Serializable;

public class Material  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String name;
	public String content;
	public String filePath;
	public int knowledgeId;
	public String knowledgeName;
	//下载进度相关的变量（本地）
	public long totalSize;// 文件总大小
	public long hasDownloadSize;// 已下载文件大小
	
	private DownloadTask downloadTask;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentSize(long contentSize) {
		this.totalSize = contentSize;
	}

	public DownloadTask getDownloadTask() {
		return downloadTask;
	}
	
	public void setDownloadTask(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}
}
