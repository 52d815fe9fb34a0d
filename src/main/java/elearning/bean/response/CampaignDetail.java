/*
 * Carries the detail of one campaign as a serializable bean, including its catalog entries,
 * quizzes, tags, lesson features and ads material. Boxed numeric and flag fields are read through
 * DomainUtil so the getters return primitives. getBehaviorRelatedItem is the only method that does
 * more than get or set: it copies a handful of display fields into a new BehaviorRelatedItem. The
 * catalogs are stored as given, and nothing here calls calculatePrice on them, so their prices
 * depend on the caller.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CampaignDetail implements Serializable{

	private String adsHtml;
	private List<String> adsImgs;
	private String adsVideo;
	private Long behUpdatedTime;
	private List<CampaignCatalog> catalogs;
	private Boolean collected;
	private String coverImg;
	private Long createdTime;
	private Feature features;
	private String iconImg;
	private String id;
	private String name;
	private Integer popularity;
	private List<CourseQuizResponse> quizs;
	private Integer schoolId;
	private String schoolName;
	private ShareGainInfo shareGainInfo;
	private String subName;
	private List<String> tags;
	private Integer termOfValidity;
	private Integer type;

	/**
	 * Being a non-static inner class, a Tag can only be created through an enclosing
	 * CampaignDetail and keeps a reference to it, so serializing a Tag also serializes its
	 * enclosing detail.
	 */
	public class Tag implements Serializable{
		private static final long serialVersionUID = 4901520695891201141L;
		private Integer id;
		private String name;
		public int getId() {
			return DomainUtil.getSafeInteger(id);
		}
		public String getName() {
			return name;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		public void setName(String name) {
			this.name = name;
		}
		
	}

	/**
	 * Static nested, so it can be built and deserialized on its own without a CampaignDetail.
	 */
	public static  class Feature implements Serializable{
		private Integer lessonCount;
		private Long lessonStartTime;
		private String lessonUpdateTime;
		
		public int getLessonCount() {
			return DomainUtil.getSafeInteger(lessonCount);
		}
		public long getLessonStartTime() {
			return DomainUtil.getSafeLong(lessonStartTime);
		}
		public String getLessonUpdateTime() {
			return lessonUpdateTime;
		}
		/**
		 * The setters take primitives, so once a value is set through them the boxed field is
		 * never null; only a missing or deserialized value can be null.
		 */
		public void setLessonCount(int lessonCount) {
			this.lessonCount = lessonCount;
		}
		public void setLessonStartTime(long lessonStartTime) {
			this.lessonStartTime = lessonStartTime;
		}
		public void setLessonUpdateTime(String lessonUpdateTime) {
			this.lessonUpdateTime = lessonUpdateTime;
		}

		
	}

	public String getAdsHtml() {
		return adsHtml;
	}

	public List<String> getAdsImgs() {
		return adsImgs;
	}

	public String getAdsVideo() {
		return adsVideo;
	}

	public long getBehUpdatedTime() {
		return DomainUtil.getSafeLong(behUpdatedTime);
	}

	/**
	 * The item's id comes from fatherId and its tags from the argument, not from this object's own
	 * id and tags. Type is fixed at 18. The cover list always holds exactly one entry, which is
	 * null when coverImg is unset. Popularity is passed through getPopularity, so it goes through
	 * DomainUtil rather than the raw field.
	 */
	public BehaviorRelatedItem getBehaviorRelatedItem(String fatherId,List<String> tags) {
		BehaviorRelatedItem item = new BehaviorRelatedItem();
		List<String> coverImgs = new ArrayList<String>();
		coverImgs.add(this.getCoverImg());
		item.setCoverImgs(coverImgs);
		item.setId(fatherId);
		item.setType(18);
		item.setName(this.getName());
		item.setTags(tags);
		item.setSchoolName(this.getSchoolName());
		item.setIconImg(this.getIconImg());
		item.setPopularity(this.getPopularity());
		
		
		return item;
	}

	/**
	 * Returns the stored list itself; changes made to it by the caller affect this object.
	 */
	public List<CampaignCatalog> getCatalogs() {
		return catalogs;
	}

	public boolean getCollected() {
		return DomainUtil.getSafeBoolean(collected);
	}

	public String getCoverImg() {
		return coverImg;
	}

	public long getCreatedTime() {
		return DomainUtil.getSafeLong(createdTime);
	}

	/**
	 * May return null when no features were set; callers must check before reading lesson data.
	 */
	public Feature getFeatures() {
		return features;
	}
	

	public String getIconImg() {
		return iconImg;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPopularity() {
		return DomainUtil.getSafeInteger(popularity);
	}

	public List<CourseQuizResponse> getQuizs() {
		return quizs;
	}

	public int getSchoolId() {
		return DomainUtil.getSafeInteger(schoolId);
	}

	public String getSchoolName() {
		return schoolName;
	}

	public ShareGainInfo getShareGainInfo() {
		return shareGainInfo;
	}

	public String getSubName() {
		return subName;
	}

	/**
	 * Unlike CampaignCatalog.getTags, this returns the field as is, so it can be null.
	 */
	public List<String> getTags() {
		return tags;
	}

	public int getTermOfValidity() {
		return DomainUtil.getSafeInteger(termOfValidity);
	}

	public int getType() {
		return DomainUtil.getSafeInteger(type);
	}

	public void setAdsHtml(String adsHtml) {
		this.adsHtml = adsHtml;
	}

	public void setAdsImgs(List<String> adsImgs) {
		this.adsImgs = adsImgs;
	}

	public void setAdsVideo(String adsVideo) {
		this.adsVideo = adsVideo;
	}

	public void setBehUpdatedTime(Long behUpdatedTime) {
		this.behUpdatedTime = behUpdatedTime;
	}

	public void setCatalogs(List<CampaignCatalog> catalogs) {
		this.catalogs = catalogs;
	}

	public void setCollected(Boolean collected) {
		this.collected = collected;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}

	public void setFeatures(Feature features) {
		this.features = features;
	}

	public void setIconImg(String iconImg) {
		this.iconImg = iconImg;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPopularity(Integer popularity) {
		this.popularity = popularity;
	}

	public void setQuizs(List<CourseQuizResponse> quizs) {
		this.quizs = quizs;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setShareGainInfo(ShareGainInfo shareGainInfo) {
		this.shareGainInfo = shareGainInfo;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public void setTermOfValidity(Integer termOfValidity) {
		this.termOfValidity = termOfValidity;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
