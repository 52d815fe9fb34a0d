/*
 * Keeps four Wi-Fi-only switches, covering file downloads, record syncing, downloads and video
 * playback, in one lazily created shared instance. Each field is read from UserCache once, when
 * the instance is built, and is true if nothing is stored. Each setter updates its field and
 * writes the same key back, so getters never read the cache again. destory drops the instance, so
 * the next getIntance builds a new one that rereads all four values.
 */
package elearning.qsxt.common.more.setting.manager;

import android.content.Context;

import elearning.common.utils.cache.UserCache;

public class SettingManager
{

	private static SettingManager mIntance;

	/**
	 * Saved values are stored under these key strings as written, misspellings included. Changing
	 * a string makes earlier choices unreadable, and that setting falls back to true.
	 */
	private static final String KEY_DOWNLOAD_FILE_ONLY_WIFI = "key_download_file_only_wifi";
	private static final String KEY_SYNC_RECORD_ONLY_WIFI = "key_sync_record_only_wifi";
	private static final String DOWNLOAD_ONLY_WIFI = "download_only_wifi";
	private static final String PLAY_VEDIO_ONLY_WIFI = "play_vedio_only_wifi";

	private boolean downloadFileOnlyWifi = UserCache.getBoolean(KEY_DOWNLOAD_FILE_ONLY_WIFI, true);

	private boolean syncRecordOnlyWifi = UserCache.getBoolean(KEY_SYNC_RECORD_ONLY_WIFI, true);

	private boolean downloadOnlyWifi = UserCache.getBoolean(DOWNLOAD_ONLY_WIFI, true);

	private boolean playVideoOnlyWifi = UserCache.getBoolean(PLAY_VEDIO_ONLY_WIFI, true);

	public static SettingManager getIntance(Context context)
	{
		if (mIntance == null)
			mIntance = new SettingManager(context);
		return mIntance;
	}

	public static void destory()
	{
		mIntance = null;
	}

	/**
	 * The context is not used; all state comes from the field initialisers above.
	 */
	public SettingManager(Context context)
	{

	}

	private void save(String key, boolean value)
	{
		UserCache.cacheBoolean(key, value);
	}

	public boolean isDownloadFileOnlyWifi()
	{
		return downloadFileOnlyWifi;
	}

	public void setDownloadFileOnlyWifi(boolean downloadFileOnlyWifi)
	{
		this.downloadFileOnlyWifi = downloadFileOnlyWifi;
		save(KEY_DOWNLOAD_FILE_ONLY_WIFI, downloadFileOnlyWifi);
	}

	public boolean isSyncRecordOnlyWifi()
	{
		return syncRecordOnlyWifi;
	}

	public void setSyncRecordOnlyWifi(boolean syncRecordOnlyWifi)
	{
		this.syncRecordOnlyWifi = syncRecordOnlyWifi;
		save(KEY_SYNC_RECORD_ONLY_WIFI, syncRecordOnlyWifi);
	}

	public boolean isDownloadOnlyWifi()
	{
		return downloadOnlyWifi;
	}

	public void setDownloadOnlyWifi(boolean downloadOnlyWifi)
	{
		this.downloadOnlyWifi = downloadOnlyWifi;
		save(DOWNLOAD_ONLY_WIFI, downloadOnlyWifi);
	}

	public boolean isPlayVideoOnlyWifi()
	{
		return playVideoOnlyWifi;
	}

	public void setPlayVideoOnlyWifi(boolean playVideoOnlyWifi)
	{
		this.playVideoOnlyWifi = playVideoOnlyWifi;
		save(PLAY_VEDIO_ONLY_WIFI, playVideoOnlyWifi);
	}

}
