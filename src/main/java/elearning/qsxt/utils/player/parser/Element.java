/*
 * A read-only view of one entry in a parsed media playlist. The entry is either a media file or a
 * link to a sub-playlist, and it carries its URI, whole and exact duration, program date, title
 * and discontinuity flag, plus optional encryption and sub-playlist details.
 */
package elearning.qsxt.utils.player.parser;

import java.net.URI;

public interface Element {

	/**
	 * 是否包含媒体文件
	 * */
	public boolean isMedia();
	
	/**
	 * 是否包含链接到子播放列表
	 * */
	public boolean isPlayList();
	
	/**
	 * 取得源媒体文件或子播放列表的网络位置
	 * */
	public URI getURI();
	
	/**
	 * 取得每个源媒体文件的持续时间
	 * */
	public int getDuration();
	
	/**
	 * 取得正在播放的媒体文件的相对日期/时间
	 * */
	public long getProgramDate();
	
	/**
	 * 获取元素的加密信息,用于解密源媒体文件
	 * */
	public EncryptionInfo getEncryptionInfo();
	
	/**是否旧的片段，当一个过程，在流将被切换*/
	public boolean isDiscontinuity();
	
	/**是否已加密*/
	public boolean isEncrypted();
	
	/** 判断源媒体文件或子播放列表的精确持续时间*/
	public double getExactDuration();
	
	/**获取每个源媒体文件的标题*/
	public String getTitle();
	
	/**获取子播放列表信息*/
	public PlaylistInfo getPlayListInfo();
}
