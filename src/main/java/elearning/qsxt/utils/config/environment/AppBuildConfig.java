/*
 * Loads the raw build_config XML with XStream into a Build and copies the settings of the entry
 * whose id matches Build.environment into public static fields. Creating an AppBuildConfig is what
 * fills these statics, so it has to happen before any URL or flag here is read. Several service
 * URLs get URL_VERSION appended, while URL_UFS, URL_K, WEB_APP_HOST and URL_DATATRACK are copied
 * as they stand.
 */
package elearning.qsxt.utils.config.environment;

import android.content.Context;

import java.io.InputStream;

import com.thoughtworks.xstream.XStream;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.IoUtil;
import elearning.qsxt.utils.config.environment.model.Build;
import elearning.qsxt.utils.config.environment.model.BuildConfig;

public class AppBuildConfig
{
	public static String PUBLIC_URL_HOME;
	public static String PUBLIC_URL_TRAIN;
	public static String PUBLIC_URL_DEGREE;
	public static String WEB_APP_HOST;

	public static String URL_HOME;
	public static String URL_TRAIN;
	public static String URL_DEGREE;
	public static String URL_RESOURCE;
	public static String URL_K;
	public static String URL_UFS;
	public static String URL_DATATRACK;
	public static String URL_QSXT_TRAIN_NEW;
	
	/**
	 * Suffix appended to the home, train, degree, resource and new-train bases, so a base ending
	 * in "/api/" becomes "/api/V5_3".
	 */
	private static String URL_VERSION = "V5_3";

	public static boolean DEMO = false;// 屏蔽学员信息
	public static boolean CAN_LOG = false;// 打印日志
	public static boolean LOGIN_INFO_DEFAULT = false;// 填充初始账号密码
	public static boolean LOGIN_INFO_EDITABLE = false;// 登录信息是否可以编辑

	public static boolean isRelease = false;

	public AppBuildConfig(Context context)
	{
		XStream xstream = new XStream();
		xstream.alias("build",Build.class);
		xstream.alias("buildConfig",BuildConfig.class);
		// Maps the XML attribute "id" onto String fields, which is how each buildConfig element
		// carries its id as an attribute.
		xstream.useAttributeFor("id",String.class);

		InputStream in = context.getResources().openRawResource(R.raw.build_config);
		Build build;
		try
		{
			// The stream is closed in finally even when parsing throws, and the exception still
			// propagates out of the constructor.
			build = (Build)xstream.fromXML(in);
		}
		finally
		{
			IoUtil.close(in);
		}

		// The loop does not break, so if several entries share the environment id, the last one
		// wins; if none match, every static keeps its previous value.
		for(BuildConfig buildConfig : build.buildConfigGroup)
		{
			if(buildConfig.id.equals(build.environment))
			{
				// Only the entry whose id is exactly "prod" marks the build as a release.
				isRelease = buildConfig.id.equals("prod");

				URL_UFS = buildConfig.url_Ufs;
				DEMO = buildConfig.demoInfo;
				CAN_LOG = buildConfig.canLog;
				LOGIN_INFO_EDITABLE = buildConfig.loginInfoEditable;
				LOGIN_INFO_DEFAULT = buildConfig.loginInfoDefault;

				PUBLIC_URL_HOME = buildConfig.url_qsxt_common;
				PUBLIC_URL_TRAIN = buildConfig.url_qsxt_train;
				PUBLIC_URL_DEGREE = buildConfig.url_qsxt_degree;

				URL_HOME = PUBLIC_URL_HOME + URL_VERSION;
				URL_TRAIN = PUBLIC_URL_TRAIN + URL_VERSION;
				URL_DEGREE = PUBLIC_URL_DEGREE + URL_VERSION;
				URL_RESOURCE = buildConfig.url_resource + URL_VERSION;

				URL_K = buildConfig.url_k;

				WEB_APP_HOST = buildConfig.web_app_host;

				URL_DATATRACK = buildConfig.url_data_track;
				
				URL_QSXT_TRAIN_NEW = buildConfig.url_qsxt_train_new + URL_VERSION;
			}
		}
	}
}
