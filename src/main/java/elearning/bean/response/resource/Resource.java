/*
 * Describes a media resource, either from a server listing or created locally, and is
 * Serializable. Server fields are boxed and nullable; their numeric getters convert through
 * DomainUtil, with status and type passing UNKNOWN as the second argument. The transient fields
 * hold device-only state (local path, local id, local status, progress) and are dropped by Java
 * serialization. setFilePath also refreshes size from disk, so the order of setFilePath and
 * setSize decides which size survives.
 */
package elearning.bean.response.resource;

import android.text.TextUtils;

import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class Resource implements Serializable
{
	/**
	 * Status codes; success is 2 and failure 3, out of declaration order, and UNKNOWN (-2) serves
	 * both the status and the type getters.
	 */
	public static final int AVAILABLE = 0;
	public static final int DELETED = -1;
	public static final int ON_TRANSCODING = 1;
	public static final int TRANSCODING_FAIL = 3;
	public static final int TRANSCODING_SUCCESS = 2;
	/**
	 * Type codes returned by getType; 11 and 12 do not overlap any status code.
	 */
	public static final int TYPE_MATERIAL = 12;
	public static final int TYPE_VIDEO = 11;
	public static final int UNKNOWN = -2;

	private String coverImg;
	private Long createdTime;
	private Long duration;
	/** 本地保存路径 */
	private transient String filePath;
	private String friendlySize;
	private String id;
	/**
	 * Transient, so a deserialized copy has it null and isLocal then returns false.
	 */
	private transient Integer localId;
	/** 本地状态 */
	private transient Integer localStatus;
	private String name;
	private String path;
	private transient Integer progress;
	private Long size;
	private Integer status;
	private List<TransFile> transFiles;
	private Integer type;
	private Long updateTime;
	private String url;

	public String getCoverImg()
	{
		return coverImg;
	}

	public long getCreatedTime()
	{
		return DomainUtil.getSafeLong(createdTime);
	}

	public long getDuration()
	{
		return DomainUtil.getSafeLong(duration);
	}

	public String getFilePath()
	{
		return filePath;
	}

	public String getFriendlySize()
	{
		return friendlySize;
	}

	public String getId()
	{
		return id;
	}

	public Integer getLocalId()
	{
		return localId;
	}

	public Integer getLocalStatus()
	{
		return localStatus;
	}

	public String getName()
	{
		return name;
	}

	public String getPath()
	{
		return path;
	}

	public int getProgress()
	{
		return DomainUtil.getSafeInteger(progress);
	}

	public long getSize()
	{
		return DomainUtil.getSafeLong(size);
	}

	public int getStatus()
	{
		return DomainUtil.getSafeInteger(status, UNKNOWN);
	}

	public List<TransFile> getTransFiles()
	{
		return transFiles;
	}

	public int getType()
	{
		return DomainUtil.getSafeInteger(type, UNKNOWN);
	}

	public long getUpdateTime()
	{
		return DomainUtil.getSafeLong(updateTime);
	}

	public String getUrl()
	{
		return url;
	}

	/**
	 * True only while localId is set; a server-built resource or any deserialized copy reports
	 * false.
	 */
	public boolean isLocal()
	{
		return getLocalId() != null;
	}

	public void setCoverImg(String coverImg)
	{
		this.coverImg = coverImg;
	}

	public void setCreatedTime(Long createdTime)
	{
		this.createdTime = createdTime;
	}

	public void setDuration(Long duration)
	{
		this.duration = duration;
	}

	/**
	 * Stores the path first, then stops on null or empty text without touching size. If the file
	 * exists, size is replaced by FileUtil.getFileSize; a missing file leaves the previous size.
	 * Example: size 500 from the server, then setFilePath to an existing file, and getSize returns
	 * what FileUtil reports for that file instead of 500.
	 */
	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
		if (TextUtils.isEmpty(filePath))
		{
			return;
		}
		File file = new File(filePath);
		if (file.exists())
		{
			setSize(FileUtil.getFileSize(file));
		}
	}

	public void setFriendlySize(String friendlySize)
	{
		this.friendlySize = friendlySize;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setLocalId(Integer localId)
	{
		this.localId = localId;
	}

	public void setLocalStatus(Integer localStatus)
	{
		this.localStatus = localStatus;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
	}

	public void setSize(Long size)
	{
		this.size = size;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}

	public void setTransFiles(List<TransFile> transFiles)
	{
		this.transFiles = transFiles;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

	public void setUpdateTime(Long updateTime)
	{
		this.updateTime = updateTime;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public static final class TransFile implements Serializable
	{
		private Integer status;
		private String type;
		private String url;

		/**
		 * Reuses the outer UNKNOWN constant as the second argument, matching Resource.getStatus.
		 */
		public int getStatus()
		{
			return DomainUtil.getSafeInteger(status, UNKNOWN);
		}

		public String getType()
		{
			return type;
		}

		public String getUrl()
		{
			return url;
		}

		public void setStatus(Integer status)
		{
			this.status = status;
		}

		public void setType(String type)
		{
			this.type = type;
		}

		public void setUrl(String url)
		{
			this.url = url;
		}
	}
}
