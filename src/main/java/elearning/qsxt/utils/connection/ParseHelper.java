/*
 * Gives protected static JSON field readers to subclasses such as AbstractManager by delegating
 * each call to ParserJSONUtil.
 */
package elearning.qsxt.utils.connection;

import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseHelper
{
	protected static String getString(String key,JSONObject jsonObject) throws JSONException
	{
		return ParserJSONUtil.getString(key,jsonObject);
	}

	/**
	 * Unlike getString, which declares only JSONException, the numeric and boolean readers declare
	 * Exception, so their callers must handle the broader type.
	 */
	protected static int getInt(String key,JSONObject jsonObject) throws Exception
	{
		return ParserJSONUtil.getInt(key,jsonObject);
	}

	protected static long getLong(String key,JSONObject jsonObject) throws Exception
	{
		return ParserJSONUtil.getLong(key,jsonObject);
	}

	protected static double getDouble(String key,JSONObject jsonObject) throws Exception
	{
		return ParserJSONUtil.getDouble(key,jsonObject);
	}

	protected static boolean getBoolean(String key,JSONObject jsonObject) throws Exception
	{
		return ParserJSONUtil.getBoolean(key,jsonObject);
	}
}
