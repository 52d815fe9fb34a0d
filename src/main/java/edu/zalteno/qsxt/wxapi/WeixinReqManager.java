/*
 * Talks to the WeChat OAuth2 web API through the shared CSInteraction GET client.
 * getResponseString exchanges an authorization code for an access token, or refreshes one,
 * depending on a Bundle flag, and returns the raw JSON body. parse turns such a body into an
 * AccessTokenEntity. isValidAccesstoken and getUserinfo make their own GET calls with an existing
 * token and openid.
 */
package edu.zalteno.qsxt.wxapi;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import org.json.JSONObject;

public class WeixinReqManager extends AbstractManager<AccessTokenEntity> {

	public WeixinReqManager(Context context) {
		super(context, "Weixin");
	}

	@Override
	protected String getResponseString(Bundle paramBundle) {
		String apiUrl = null;
		
		// A true isRefresh needs appid and refreshToken in the Bundle, and false needs appid,
		// secret and code; every value used has trim called on it, so each key must be present.
		if(paramBundle.getBoolean("isRefresh")){
			//刷新accesstoken
			apiUrl = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s",
					paramBundle.getString("appid").trim(),paramBundle.getString("refreshToken").trim());
		}else{
			//通过code换取accesstoken
			apiUrl = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
					paramBundle.getString("appid").trim(),paramBundle.getString("secret").trim(),paramBundle.getString("code").trim());
		}
		
		ResponseInfo responseInfo = CSInteraction.getInstance().get(apiUrl, null);
		
		// A body is returned only for an OK response; any other status gives null.
		return responseInfo.isResponseOK() ? responseInfo.responseString : null;
	}

	@Override
	protected AccessTokenEntity parse(String responseString) {
		AccessTokenEntity accessTokenEntity = new AccessTokenEntity();
		
		// Any exception while building the JSON or reading a field makes the result null, never a
		// half-filled entity.
		try {
			JSONObject jObject = new JSONObject(responseString);
			
			accessTokenEntity.access_token = ParserJSONUtil.getString("access_token", jObject);
			accessTokenEntity.expires_in = ParserJSONUtil.getInt("expires_in", jObject);
			accessTokenEntity.openid = ParserJSONUtil.getString("openid", jObject);
			accessTokenEntity.refresh_token = ParserJSONUtil.getString("refresh_token", jObject);
			accessTokenEntity.scope = ParserJSONUtil.getString("scope", jObject);
			accessTokenEntity.unionid = ParserJSONUtil.getString("unionid", jObject);
			
		} catch (Exception e) {
			accessTokenEntity = null;
			e.printStackTrace();
		}
		
		return accessTokenEntity;
	}

	/**
	 * The result depends only on whether the response is OK, not on the body's content.
	 */
	protected boolean isValidAccesstoken(String accessToken,String openId){
		String apiUrl = String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s",accessToken,openId);
		
		ResponseInfo responseInfo = CSInteraction.getInstance().get(apiUrl, null);
		
		return responseInfo.isResponseOK();
	}
	
	/**
	 * Returns the raw user-info JSON body, or null when the response is not OK.
	 */
	protected String getUserinfo(String accessToken,String openId){
		String apiUrl = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",accessToken,openId);
		
		ResponseInfo responseInfo = CSInteraction.getInstance().get(apiUrl, null);
		
		return responseInfo.isResponseOK() ? responseInfo.responseString : null;
	}
}
