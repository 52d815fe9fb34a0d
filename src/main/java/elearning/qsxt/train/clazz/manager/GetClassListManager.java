/*
 * Fetches the current student's classes from the server and turns the JSON reply into a tree of
 * Clazz objects. getResponseString posts studentId and schoolId taken from the bundle, and parse
 * then walks the reply's "data" array. Each class holds courses. Each course holds teaching
 * schedules, materials and videos, and each schedule holds its own materials, videos, knowledge
 * points and one live class. Every level uses an anonymous JsonArrayParser whose parseItem catches
 * any exception in an entry and returns null for that entry instead of throwing. An absent or
 * non-array key yields a null list rather than an empty one.
 */
package elearning.qsxt.train.clazz.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import elearning.qsxt.train.clazz.model.Clazz;
import elearning.qsxt.train.clazz.model.Course;
import elearning.qsxt.train.clazz.model.Knowledge;
import elearning.qsxt.train.clazz.model.LiveClass;
import elearning.qsxt.train.course.materail.model.Material;
import elearning.qsxt.train.clazz.model.TeachSchedule;
import elearning.qsxt.train.clazz.model.Video;
import elearning.qsxt.train.common.parser.JsonArrayParser;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.qsxt.utils.util.download.DownloadTaskManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetClassListManager extends AbstractManager<List<Clazz>> {

	public GetClassListManager(Context context) {
		super(context, "GetClassListManager");
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		addParam(bundle, postParams, "studentId");
		addParam(bundle, postParams, "schoolId");
		
		String url = UrlHelper.getClassCourseList();
		ReqParams params = new ReqParams(UFSParams.ParamType.JSON, postParams);
		ResponseInfo _info = CSInteraction.getInstance().post(url, params);
		// A failed request yields null, which parseClassList passes through as a null class list.
		return _info.isResponseOK() ? _info.responseString : null;
	}

	@Override
	protected List<Clazz> parse(String responseString) {
		// Any parsing exception is logged and the method returns null, so callers cannot tell a
		// bad reply from a missing one.
		List<Clazz> classList = null;
		try {
			classList =  parseClassList(responseString);
		} catch (Exception e) {
			Log.e("GetClassListManager", "parse", e);
		}
		return classList;
	}
	
	/**
	 * 解析班级列表
	 */
	private List<Clazz> parseClassList(String responseString)
			throws JSONException {
		List<Clazz> classList = null;
		
		if (responseString != null) {
			JSONObject jsonRoot = new JSONObject(responseString);
			// getJsonArray returns null when "data" is absent or not an array, leaving classList
			// null.
			JSONArray jsonClassArray = getJsonArray(jsonRoot, "data");
			if (jsonClassArray != null) {
				JsonArrayParser<Clazz> arrayParser = new JsonArrayParser<Clazz>() {
					@Override
					protected Clazz parseItem(JSONObject jsonObjItem)
							throws JSONException {
						Clazz clazz = new Clazz();
						
						try {
							// The numeric id is read as an int and turned into text by
							// concatenation, so 42 becomes "42".
							clazz.setClassId("" + ParserJSONUtil.getInt("id", jsonObjItem));
							clazz.setClassName(ParserJSONUtil.getString("className", jsonObjItem));
							clazz.setCoverUrl(ParserJSONUtil.getString("coverImageUrl", jsonObjItem));
							clazz.setValidPeriod(ParserJSONUtil.getBoolean("inValidityPeriod", jsonObjItem));
							clazz.setHasPaid(ParserJSONUtil.getBoolean("hasPaid", jsonObjItem));
							clazz.setBeginTime(ParserJSONUtil.getLong("beginTime", jsonObjItem));
							clazz.setEndTime(ParserJSONUtil.getLong("endTime", jsonObjItem));
							
							// This runs inside the same try as the scalar fields, so an exception
							// while building the course list discards the whole class entry.
							clazz.setCourseList(parseCourseList(jsonObjItem));
						} catch (Exception e) {
							clazz = null;
						}
						return clazz;
					}
				};
				
				classList = arrayParser.parse(jsonClassArray);
			}

		}
		return classList;
	}
	
	/**
	 * 解析课程列表
	 */
	private List<Course> parseCourseList(JSONObject jsonObjClass) throws JSONException {
		List<Course> courseList = null;
		
		JSONArray jsonCourseArray = getJsonArray(jsonObjClass, "courseList");
		if (jsonCourseArray != null) {
			JsonArrayParser<Course> arrayParser = new JsonArrayParser<Course>() {
				@Override
				protected Course parseItem(JSONObject jsonObj)
						throws JSONException {
					Course course = new Course();
					try {
						// Course ids are read as ints and stored as strings, the same way as class
						// ids.
						course.setCourseId("" + ParserJSONUtil.getInt("id" , jsonObj));
						course.setCourseName(ParserJSONUtil.getString("courseName", jsonObj));
						course.setCoverUrl(ParserJSONUtil.getString("coverImageUrl", jsonObj));
						course.setTeachScheduleList(parseTeachScheduleList(jsonObj));
						// Materials and videos are read from the course object here and again from
						// each schedule object in parseTeachScheduleList. Each read uses the same
						// key names within its own object.
						course.setMaterialList(parseMaterialList(jsonObj));
						course.setVideoList(parseVideoList(jsonObj));
					} catch (Exception e) {
						course = null;
					}
					return course;
				}
			};
			
			courseList = arrayParser.parse(jsonCourseArray);
		}
		
		return courseList;
	}
	
	/**
	 * 解析教学计划
	 */
	private List<TeachSchedule> parseTeachScheduleList(JSONObject jsonObjCourse) throws JSONException {
		List<TeachSchedule> teachScheduleList = null;
		
		JSONArray jsonteachSchduleArray = getJsonArray(jsonObjCourse, "scheduleList");
		if (jsonteachSchduleArray != null) {
			JsonArrayParser<TeachSchedule> arrayParser = new JsonArrayParser<TeachSchedule>() {
				@Override
				protected TeachSchedule parseItem(JSONObject jsonObj) throws JSONException {
					TeachSchedule teachSchedule = new TeachSchedule();
					try {
						teachSchedule.setAddress(ParserJSONUtil.getString("address", jsonObj));
						teachSchedule.setEndDate(ParserJSONUtil.getLong("endTime", jsonObj));
						// Unlike the class and course ids, the schedule id is read directly as a
						// string.
						teachSchedule.setTeachScheduleId(ParserJSONUtil.getString("id", jsonObj));
						teachSchedule.setProgress(ParserJSONUtil.getDouble("progress", jsonObj));
						teachSchedule.setStartDate(ParserJSONUtil.getLong("startTime", jsonObj));
						teachSchedule.setMaterialList(parseMaterialList(jsonObj));
						teachSchedule.setVideoList(parseVideoList(jsonObj));
						teachSchedule.setKnowledgeList(parseKnowledge(jsonObj));
						// parseLiveClass catches its own exceptions and returns null, so a
						// schedule without a live class is still kept.
						teachSchedule.setLiveClass(parseLiveClass(jsonObj));
					} catch (Exception e) {
						teachSchedule = null;
					}
					return teachSchedule;
				}
			};
			
			teachScheduleList = arrayParser.parse(jsonteachSchduleArray);
		}
		
		return teachScheduleList;
	}
	
	
	/**
	 * 解析知识点
	 */
	private List<Knowledge> parseKnowledge(JSONObject json) throws JSONException{
		List<Knowledge> knowledgeList = null;
		
		JSONArray jsonArray = getJsonArray(json, "knowledgeList");
		// A missing knowledgeList returns null immediately rather than an empty list.
		if (jsonArray==null) {
			return knowledgeList;
		}
		JsonArrayParser<Knowledge> arrayParser = new JsonArrayParser<Knowledge>() {
			@Override
			protected Knowledge parseItem(JSONObject jsonObj) throws JSONException {
				Knowledge knowledge= new Knowledge();
				try {
					knowledge.setId(ParserJSONUtil.getString("id", jsonObj));
					knowledge.setName(ParserJSONUtil.getString("name", jsonObj));
				} catch (Exception e) {
					knowledge = null;
				}
				return knowledge;
			}
		};
		
		knowledgeList = arrayParser.parse(jsonArray);
		return knowledgeList;
	}
	
	/**
	 * 解析课程资料
	 */
	private List<Material> parseMaterialList(JSONObject jsonObjCourse) throws JSONException {
		List<Material> materialList = null;
		
		JSONArray jsonMaterialArray = getJsonArray(jsonObjCourse, "materialList");
		if (jsonMaterialArray != null) {
			JsonArrayParser<Material> arrayParser = new JsonArrayParser<Material>() {
				@Override
				protected Material parseItem(JSONObject jsonObj)
						throws JSONException {
					Material material = new Material();
					try {
						material.setContent(ParserJSONUtil.getString("content", jsonObj));
						material.setContentSize(ParserJSONUtil.getLong("contentSize", jsonObj));
						material.setName(ParserJSONUtil.getString("name", jsonObj));
					} catch (Exception e) {
						material = null;
					}
					return material;
				}
			};
			
			materialList = arrayParser.parse(jsonMaterialArray);
		}
		
		return materialList;
	}
	
	/**
	 * 解析课程视频
	 */
	private List<Video> parseVideoList(JSONObject jsonObjCourse) throws JSONException {
		List<Video> videoList = null;
		
		JSONArray jsonVideoArray = getJsonArray(jsonObjCourse, "videoList");
		if (jsonVideoArray != null) {
			JsonArrayParser<Video> arrayParser = new JsonArrayParser<Video>() {
				@Override
				protected Video parseItem(JSONObject jsonObj)
						throws JSONException {
					Video video = new Video();
					try {
						video.setId(ParserJSONUtil.getInt("id", jsonObj));
						video.setContentSize(ParserJSONUtil.getLong("contentSize", jsonObj));
						video.setContentUrl(ParserJSONUtil.getString("contentUrl", jsonObj));
						video.setEndNode(ParserJSONUtil.getBoolean("isEndNode", jsonObj));
						video.setLevel(ParserJSONUtil.getInt("level", jsonObj));
						video.setName(ParserJSONUtil.getString("name", jsonObj));
						
						// The download manager is asked for a size under this video's URL. That
						// size replaces the server value only when the server reported 0 and the
						// local value is positive. For example, a server value of 0 with a local
						// 1048576 gives 1048576, while a server value of 500 is kept as is.
						long size = DownloadTaskManager.getInstance().get(video.getContentUrl());
						if (video.getContentSize() == 0 && size > 0) {
							video.setContentSize(size);
						}
					} catch (Exception e) {
						video = null;
					}
					return video;
				}
			};
			
			videoList = arrayParser.parse(jsonVideoArray);
		}
		
		return videoList;
	}
	
	/**
	 * Swallows every exception, so a missing key and a value that is not an array both give null.
	 * Callers treat null as "no list".
	 */
	private JSONArray getJsonArray(JSONObject jsonObject, String key) {
		JSONArray jsonArray = null;
		try {
			jsonArray = jsonObject.getJSONArray(key);
		} catch (Exception e) {
		}

		return jsonArray;
	}
	
	/**解析直播课程
	 */
	protected LiveClass parseLiveClass(JSONObject json) {
		LiveClass liveClass=new LiveClass();
		try {
			// With org.json, a missing or non-object "liveClass" throws here, and the catch below
			// turns that into a null result. A failure reading any single field also returns null
			// for the whole live class.
			JSONObject jsonLiveObj = json.getJSONObject("liveClass");
			if (jsonLiveObj==null) {
				return null;
			}
			liveClass.setId(ParserJSONUtil.getString("id", jsonLiveObj));
			liveClass.setName(ParserJSONUtil.getString("name", jsonLiveObj));
			liveClass.setBeginTime(ParserJSONUtil.getLong("beginTime", jsonLiveObj));
			liveClass.setEndTime(ParserJSONUtil.getLong("endTime", jsonLiveObj));
			liveClass.setChannelId(ParserJSONUtil.getString("channelId", jsonLiveObj));
			liveClass.setChannelName(ParserJSONUtil.getString("channelName", jsonLiveObj));
			liveClass.setPullUrl(ParserJSONUtil.getString("pullUrl", jsonLiveObj));
			liveClass.setPushUrl(ParserJSONUtil.getString("pushUrl", jsonLiveObj));
			liveClass.setStatus(ParserJSONUtil.getInt("status", jsonLiveObj));
			liveClass.setStatusName(ParserJSONUtil.getString("statusName", jsonLiveObj));
			liveClass.setTeacherId(ParserJSONUtil.getInt("teacherId", jsonLiveObj));
			liveClass.setTeachScheduleId(ParserJSONUtil.getInt("teachScheduleId", jsonLiveObj));
		} catch (Exception e) {
			liveClass=null;
		}
		return liveClass;
		
	}

}
