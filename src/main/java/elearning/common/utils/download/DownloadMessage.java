/*
 * Serializable snapshot of a download's state, progress, error text and, optionally, file path;
 * the three-argument constructor leaves filePath null.
 */
package elearning.common.utils.download;

import java.io.Serializable;

public class DownloadMessage implements Serializable
{
	public DownloadIndicator.INDICATOR_STATE state;
	public int progress;
	public String errorMessage;
	public String filePath;

	public DownloadMessage(DownloadIndicator.INDICATOR_STATE state, int progress, String errorMessage)
	{
		this.state = state;
		this.progress = progress;
		this.errorMessage = errorMessage;
	}

	public DownloadMessage(DownloadIndicator.INDICATOR_STATE state, int progress, String errorMessage, String filePath)
	{
		this.state = state;
		this.progress = progress;
		this.errorMessage = errorMessage;
		this.filePath = filePath;
	}
}
