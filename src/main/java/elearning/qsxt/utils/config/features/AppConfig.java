/*
 * Gives access to the courseware button lists read from the raw config_qsxt XML through
 * ConfigManager, cached in static arrays. The constructor exists to fill the static coursewares
 * list, choosing the degree-help list or the normal list from App state. The finding list is
 * loaded on its own, and findByType looks up a button by its Type.
 */
package elearning.qsxt.utils.config.features;

import android.content.Context;

import java.io.InputStream;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.IoUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.utils.config.features.model.Config;
import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;
import elearning.qsxt.utils.config.features.parse.ConfigManager;

public class AppConfig
{
	public static ImgTextBtnInfo[] coursewares;

	/**
	 * Lazy loader: a null or empty cache triggers a fresh parse, so an empty configured list is
	 * re-read on every call.
	 */
	public static ImgTextBtnInfo[] getCoursewares(Context context)
	{
		if(coursewares == null || coursewares.length == 0)
			new AppConfig(context);
		return coursewares;
	}

	public static ImgTextBtnInfo[] coursewaresFinding;

	/**
	 * The find section's course modules (CoursewaresFinding in config_qsxt), loaded on first use.
	 */
	public static ImgTextBtnInfo[] getCoursewaresFinding(Context context)
	{
		if(coursewaresFinding == null)
		{
			InputStream is = context.getResources().openRawResource(R.raw.config_qsxt);
			try
			{
				coursewaresFinding = new ConfigManager().init(is).CoursewaresFinding;
			}
			finally
			{
				IoUtil.close(is);
			}
		}
		return coursewaresFinding;
	}

	public AppConfig(Context context)
	{
		ConfigManager configManager = new ConfigManager();
		InputStream is = context.getResources().openRawResource(R.raw.config_qsxt);
		Config config;
		try
		{
			config = configManager.init(is);
		}
		finally
		{
			IoUtil.close(is);
		}
		// The degree-help list is used only when App reports both degree mode and learning status;
		// otherwise the regular Coursewares list is used.
		if(App.isDegree() && App.isLearningStatus())
			coursewares = config.CoursewaresDegreeHelp;
		else
			coursewares = config.Coursewares;
	}


	/**
	 * Linear scan returning the first entry whose Type equals type; entries with a null Type are
	 * skipped, and no match yields null.
	 */
	public static ImgTextBtnInfo findByType(ImgTextBtnInfo[] itbs,String type)
	{
		for(ImgTextBtnInfo itb : itbs)
		{
			if(itb.Type != null && itb.Type.equals(type))
				return itb;
		}
		return null;
	}
}
