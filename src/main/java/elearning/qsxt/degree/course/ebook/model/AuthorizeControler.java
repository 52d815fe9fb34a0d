/*
 * Keeps one process-wide authorization state for e-book reading. authorize fetches a key through
 * CXKeyManager, passes it to SSAPI with a mode flag and records the granted type, which
 * getAuthorizeState then reports. The instance is created lazily on the first getInstance call and
 * keeps that call's Context.
 */
package elearning.qsxt.degree.course.ebook.model;

import android.content.Context;

import com.zenlevex.lib.sdk.SSAPI;

import elearning.common.utils.util.Result;
import elearning.qsxt.degree.course.ebook.manager.CXKeyManager;
import com.obrario.libcommon.utils.LogUtil;

public class AuthorizeControler {
	public enum AuthorizeType {
		unable, read, delivery
	}

	private AuthorizeType authorizeState = AuthorizeType.unable;
	private Context context;
	private static AuthorizeControler authorizeControler;

	private AuthorizeControler(Context context) {
		this.context = context;
	}

	public static AuthorizeControler getInstance(Context context) {
		if (authorizeControler == null) {
			authorizeControler = new AuthorizeControler(context);
		}
		return authorizeControler;
	}

	public void authorize(AuthorizeType authorizeType) {
		boolean state = false;
		// A non-zero hr means no key was obtained, so the method returns before calling SSAPI or
		// logging. authorizeState is assigned only on success, so a failed call keeps the previous
		// value.
		Result<String> result = new CXKeyManager(context).getDataLocalPriority(null);
		if (result.getHr() != 0) {
			return;
		}
		switch (authorizeType) {
		case read:
			state = SSAPI.ssAuthorizeAppWithCXKey(context, result.getData(), 0);
			if (state) {
				authorizeState = AuthorizeType.read;
			}
			break;
		case delivery:
			state = SSAPI.ssAuthorizeAppWithCXKey(context, result.getData(), 1);
			if (state) {
				authorizeState = AuthorizeType.delivery;
			}
			break;
		default:
			break;
		}
		LogUtil.e("ssAuthorizeAppWithCXKey", "State:" + state);
	}

	public AuthorizeType getAuthorizeState() {
		return authorizeState;
	}
}
