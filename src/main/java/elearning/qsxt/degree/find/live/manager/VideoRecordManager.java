/*
 * Tracks video viewing sessions and uploads them to the server. createVideoURecord opens a session
 * in the static currentURecord. saveToDB stamps the end time and inserts the session through a DAO
 * that is created on first use. uploadVideoRecords later posts each row not yet uploaded and marks
 * it with an SQL update. The calls run in that order: create when playback starts, save when it
 * stops, upload later.
 */
package elearning.qsxt.degree.find.live.manager;

import android.content.Context;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.degree.find.live.dal.DBHelper;
import elearning.qsxt.degree.find.live.dal.VideoVisitedRecord;
import elearning.qsxt.degree.find.live.dal.VideoVisitedRecordDao;
import elearning.qsxt.train.common.url.UrlHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class VideoRecordManager {

	private static VideoVisitedRecordDao videoVisitedRecordDao = null;

	private static VideoVisitedRecordDao getInstanceDao() {
		// If building the DAO throws, the field stays null and the next call tries again. Callers
		// then receive null, and the exception from using it is caught by their own try blocks.
		if (videoVisitedRecordDao == null) {
			try {
				videoVisitedRecordDao = new VideoVisitedRecordDao(DBHelper.getInstance().getvideoRecordDao());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return videoVisitedRecordDao;
	}

	/** 当前播放的视频记录 */
	public static VideoVisitedRecord currentURecord;

	/**
	 * 创建记录U
	 * 
	 * @param courseId
	 * @param videoId
	 * @param videoType
	 */
	public static void createVideoURecord(String courseId, String videoId, String videoType) {
		try {
			if (videoId == null || courseId == null) {
				return;
			}

			// Replaying the same video keeps the existing record and its start time. A different
			// video id replaces the record. For example, A then A gives one session, while A then
			// B drops A unless saveToDB ran in between.
			if (currentURecord == null || !currentURecord.getVideoId().equals(videoId)) {
				currentURecord = new VideoVisitedRecord();

				User u = App.getUser();
				// For a user who is not logged in, the user and school ids stay unset.
				if (u.isLogined()) {
					currentURecord.setUserId(u.getId());
					currentURecord.setSchoolId(u.getSchoolId());
				}
				currentURecord.setCourseId(courseId);
				currentURecord.setVideoId(videoId);
				currentURecord.setType(videoType);
				// The upload flag starts as "1". updateUploandMark sets it to "0" once the server
				// accepts the record.
				currentURecord.setIsUpload(1 + "");

				currentURecord.setStartTimeSpan(new Date().getTime());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保存当前播放的记录到数据库
	 */
	public static void saveToDB() {
		try {
			// A start time of 0 means no session was stamped, so nothing is saved.
			if (currentURecord != null && currentURecord.getStartTimeSpan() != 0) {
				currentURecord.setEndTimeSpan(new Date().getTime());
				// The record is inserted and cleared only if its end is strictly after its start.
				// If both fall in the same millisecond, the record stays in memory and a later
				// call retries with a new end time.
				if (currentURecord.getStartTimeSpan() < currentURecord.getEndTimeSpan()) {
					getInstanceDao().insert(currentURecord);
					currentURecord = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取未上传的播放记录
	 * 
	 * @return
	 */
	public static List<VideoVisitedRecord> getRecords() {
		List<VideoVisitedRecord> records = null;
		try {
			records = getInstanceDao().getNotUploadList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * 上传视频记录
	 * 
	 * @param context
	 */
	public static void uploadVideoRecords(Context context) {
		// 上传
		List<VideoVisitedRecord> records = getRecords();
		if (ListUtil.isEmpty(records)) {
			return;
		}

		// Records are posted one at a time, and the result of uploadRecord is ignored. A failed
		// post leaves its row unmarked, so the next call picks it up again.
		for (VideoVisitedRecord record : records) {
			uploadRecord(context, record);
		}
	}

	private static boolean uploadRecord(Context context, VideoVisitedRecord record) {
		boolean isFlag = false;
		List<BasicNameValuePair> mNameValuePairs = generateParams(record);
		ResponseInfo mResponseInfo = CSInteraction.getInstance().post(UrlHelper.getUploadVideoRecordUrl(),
				new ReqParams(ReqParams.ParamType.JSON,mNameValuePairs,null));
		if (!mResponseInfo.isResponseOK()) {
			return isFlag;
		} else {
			isFlag = true;
		}

		// The row is marked only after a successful response. If marking fails, the record stays
		// pending and can be posted again.
		try {
			// 修改状态
			updateUploandMark(record.getVideoId(), record.getStartTimeSpan() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isFlag;
	}

	/**
	 * 生成上传记录的请求参数
	 * 
	 * @param record
	 * @return
	 */
	protected static List<BasicNameValuePair> generateParams(VideoVisitedRecord record) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParam(params, "userId", record.getUserId());
		addParam(params, "schoolId", record.getSchoolId());
		addParam(params, "courseId", record.getCourseId());
		// The video id is sent under "scheduleId", and both time spans are sent as decimal strings
		// of epoch milliseconds.
		addParam(params, "scheduleId", record.getVideoId());
		addParam(params, "type", record.getType());
		addParam(params, "startTimeSpan", record.getStartTimeSpan() + "");
		addParam(params, "endTimeSpan", record.getEndTimeSpan() + "");
		return params;
	}

	private static void addParam(List<BasicNameValuePair> params, String key, String value) {
		params.add(new BasicNameValuePair(key, value));
	}

	/**
	 * 更新为已上传标记
	 * 
	 * @param videoId
	 * @param startTimeSpan
	 * @throws Exception
	 */
	private static int updateUploandMark(String videoId, String startTimeSpan) throws Exception {
		// Matching on video id and start time selects the session that was just posted. Both
		// values pass through escapeSql before they are placed inside the quoted literals.
		String sql = "update video_visited_record set is_upload = '0' where video_id = '" + escapeSql(videoId) + "' and start_time_span = '" + escapeSql(startTimeSpan) + "'";
		return getInstanceDao().update(sql);
	}

	/** 转义 SQL 字符串字面量中的单引号 */
	private static String escapeSql(String value) {
		// Each single quote is doubled, so ab'c becomes ab''c inside the literal. A null value
		// stays null and ends up in the SQL as the text null.
		return value == null ? null : value.replace("'", "''");
	}

}
