/*
 * Parses the config XML with XStream into a Config, then walks every ImgTextBtnInfo tree and turns
 * each item's ResIcon name into a drawable id. Resolution uses reflection on R.drawable, and a
 * name with no matching field resolves to 0. The two lookup methods at the end map fixed ids to
 * drawables and return 0 for anything else.
 */
package elearning.qsxt.utils.config.features.parse;

import com.thoughtworks.xstream.XStream;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.utils.config.features.model.Config;
import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;

import java.io.InputStream;
import java.lang.reflect.Field;

public class ConfigManager
{
	private Config config;

	public Config init(InputStream is)
	{
		// Stores the parse result in the config field because the no-argument init() reads that
		// field; the icon pass is skipped when parsing gives null.
		config = getGivenElite(is);
		if(config != null)
			init();
		return config;
	}

	public Config getGivenElite(InputStream is)
	{
		XStream xstream = new XStream();
		xstream.alias("Config",Config.class);
		xstream.alias("ITB",ImgTextBtnInfo.class);
		return (Config)xstream.fromXML(is);
	}

	/**
	 * Must run after config has been set by init(InputStream); each list may be null, which
	 * initImgTextBtn tolerates.
	 */
	public void init()
	{
		initImgTextBtn(config.Coursewares);
		initImgTextBtn(config.CoursewaresFinding);
		initImgTextBtn(config.CoursewaresDegreeHelp);
	}

	/**
	 * Depth-first: each item is resolved before its Childs, and the recursion stops at null child
	 * arrays.
	 */
	private void initImgTextBtn(ImgTextBtnInfo[] imgTextBtnInfos)
	{
		if(imgTextBtnInfos != null)
			for(ImgTextBtnInfo imgTextBtnInfo : imgTextBtnInfos)
			{
				generateImgTextBtnInfo(imgTextBtnInfo);
				initImgTextBtn(imgTextBtnInfo.Childs);
			}
	}

	public static ImgTextBtnInfo generateImgTextBtnInfo(ImgTextBtnInfo imgTextBtnInfo)
	{
		imgTextBtnInfo.resIcon = getId(imgTextBtnInfo.ResIcon);
		return imgTextBtnInfo;
	}

	/**
	 * A name missing from R.drawable is silently mapped to 0; other reflection errors are printed
	 * and also give 0.
	 */
	private static int getId(String name)
	{
		Class rDraw = R.drawable.class;
		Field field;
		int resID = 0;
		try
		{
			field = rDraw.getDeclaredField(name);
			resID = field.getInt(null);
		}
		catch(NoSuchFieldException nsfe)
		{
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return resID;
	}

	public int getImgTextBtnInfoIconResId(int id)
	{
		switch(id)
		{
			case 1001:
				return R.drawable.itb_icon_6;
			case 1002:
				return R.drawable.itb_icon_20;
		}
		return 0;
	}

	public int getImgTextBtnInfoBgResId(int id)
	{
		switch(id)
		{
			case 1:
				return R.drawable.itb_bg_blue;
		}
		return 0;
	}

}
