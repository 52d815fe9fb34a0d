/*
 * Manager whose result is a Boolean. It replaces envelope parsing with a check on hr and ignores
 * the data field. No saveKey is passed, so results are never cached.
 */
package elearning.common.function.base.manager;

import android.content.Context;

import com.obrario.elearningbase.R;

import elearning.common.function.base.app.CommonConstant;
import elearning.common.utils.util.Result;

import org.json.JSONObject;

/**
 * 返回值为boolean类型的Manager
 * */
public class BooleanManager extends BaseManager<Boolean> {

	public BooleanManager(Context context) {
		super(context);
	}

	@Override
	protected Result getResult(String responseString) {
		Result<Boolean> ret = new Result<Boolean>();
		try {
			JSONObject jobj = new JSONObject(responseString);
			// An hr of 0 gives true, and any other value, such as 2, gives false.
			ret.setData(jobj.getInt(CommonConstant.HR) == 0);
			ret.setHr(jobj.getInt(CommonConstant.HR));
			ret.setMessage(jobj.getString(CommonConstant.MESSAGE));
		} catch (Exception e) {
			// Unlike the base parser, which reports code 4, a parse failure here reports code 5.
			ret = new Result<Boolean>(5, context.getString(R.string.result_unknown_error));
		}
		return ret;
	}

}
