/*
 * Calls WeChat's OAuth endpoints by absolute URL, which Retrofit uses in place of any base URL,
 * and parses each reply directly into its entity with no JsonResult envelope.
 */
package elearning.dal;

import com.obrario.libbase.http.BaseUrl;

import edu.zalteno.qsxt.wxapi.AccessTokenEntity;

import elearning.qsxt.common.login.bean.response.SnsAuthResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@BaseUrl
public interface QSXTSpecialApiDao {

    @POST("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<AccessTokenEntity> getAccessToken(@QueryMap Map<String, String> params);

    /**
     * Both values travel as query parameters despite POST, with no body.
     */
    @POST("https://api.weixin.qq.com/sns/auth")
    Observable<SnsAuthResponse> getAuth(@Query("access_token") String token, @Query("openid") String openId);

    @POST("https://api.weixin.qq.com/sns/oauth2/refresh_token")
    Observable<AccessTokenEntity> getRefreshToken(@QueryMap Map<String, String> params);

}
