/*
 * Represents a course inside a learn plan together with its Knowledge items. Neither class
 * declares setters, so code can only read them through getters. Boxed fields let absent values
 * stay null; getters convert numbers and booleans through DomainUtil, while strings and lists come
 * back as stored.
 */
package elearning.bean.response.zk;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class LearnPlanCourse
{
	private String courseXmlPath;
	private String coverImg;
	private Boolean hasCourseware;
	private String id;
	private List<Knowledge> knowledges;
	private Integer liveStatus;
	private String name;
	private Long nextLiveTime;
	private String recentExamName;
	private Long recentExamTime;
	private Integer studyProgress;
	private Integer studyStatus;
	private String studyStatusName;
	private Integer type;

	public String getCourseXmlPath()
	{
		return courseXmlPath;
	}

	public String getCoverImg()
	{
		return coverImg;
	}

	/**
	 * Boolean getter named with get rather than is; it converts the boxed flag through
	 * DomainUtil.getSafeBoolean.
	 */
	public boolean getHasCourseware()
	{
		return DomainUtil.getSafeBoolean(hasCourseware);
	}

	public String getId()
	{
		return id;
	}

	/**
	 * Returns the stored reference, so it may be null and changes made to it reach this object.
	 */
	public List<Knowledge> getKnowledges()
	{
		return knowledges;
	}

	public int getLiveStatus()
	{
		return DomainUtil.getSafeInteger(liveStatus);
	}

	public String getName()
	{
		return name;
	}

	public long getNextLiveTime()
	{
		return DomainUtil.getSafeLong(nextLiveTime);
	}

	public String getRecentExamName()
	{
		return recentExamName;
	}

	public long getRecentExamTime()
	{
		return DomainUtil.getSafeLong(recentExamTime);
	}

	public int getStudyProgress()
	{
		return DomainUtil.getSafeInteger(studyProgress);
	}

	public int getStudyStatus()
	{
		return DomainUtil.getSafeInteger(studyStatus);
	}

	public String getStudyStatusName()
	{
		return studyStatusName;
	}

	public int getType()
	{
		return DomainUtil.getSafeInteger(type);
	}

	/**
	 * Static nested class, so it can be built without a LearnPlanCourse instance; it describes one
	 * knowledge item with counts, progress and publish state.
	 */
	public static class Knowledge
	{
		private String coverImg;
		private String description;
		private Long duration;
		private Boolean free;
		private Integer id;
		private Integer importantIndex;
		private Integer learningCount;
		private Integer learningProgress;
		private Integer masterdPercent;
		private String name;
		private Integer parentId;
		private Integer publishTime;
		private Boolean published;
		private Integer questionCount;
		private Integer sequence;
		private String subName;
		private Integer week;

		public String getCoverImg()
		{
			return coverImg;
		}

		public String getDescription()
		{
			return description;
		}

		public long getDuration()
		{
			return DomainUtil.getSafeLong(duration);
		}

		public boolean getFree()
		{
			return DomainUtil.getSafeBoolean(free);
		}

		/**
		 * Passes GetLearnPlanDetail.INVALID_PLAN_ID (-1) as the second argument, unlike most
		 * getters here, which use the one-argument form.
		 */
		public int getId()
		{
			return DomainUtil.getSafeInteger(id, GetLearnPlanDetail.INVALID_PLAN_ID);
		}

		public int getImportantIndex()
		{
			return DomainUtil.getSafeInteger(importantIndex);
		}

		public int getLearningCount()
		{
			return DomainUtil.getSafeInteger(learningCount);
		}

		public int getLearningProgress()
		{
			return DomainUtil.getSafeInteger(learningProgress);
		}

		public int getMasterdPercent()
		{
			return DomainUtil.getSafeInteger(masterdPercent);
		}

		public String getName()
		{
			return name;
		}

		/**
		 * Uses the same -1 argument as getId.
		 */
		public int getParentId()
		{
			return DomainUtil.getSafeInteger(parentId, GetLearnPlanDetail.INVALID_PLAN_ID);
		}

		/**
		 * publishTime is an Integer unboxed to int, while the other times in these classes are
		 * Long.
		 */
		public int getPublishTime()
		{
			return DomainUtil.getSafeInteger(publishTime);
		}

		public boolean getPublished()
		{
			return DomainUtil.getSafeBoolean(published);
		}

		public int getQuestionCount()
		{
			return DomainUtil.getSafeInteger(questionCount);
		}

		public int getSequence()
		{
			return DomainUtil.getSafeInteger(sequence);
		}

		public String getSubName()
		{
			return subName;
		}

		public int getWeek()
		{
			return DomainUtil.getSafeInteger(week);
		}
	}
}
