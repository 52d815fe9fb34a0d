/*
 * Declares the app's Retrofit endpoints, each path relative to the base URL tagged with the key
 * "url.api". Every method returns an RxJava Observable of a JsonResult envelope, typed with a
 * payload class where the response is parsed and left raw where callers only need the envelope.
 * GET calls carry their inputs as query parameters, named one by one or passed as a map, while
 * POST calls serialize a request bean as the body. The methods share no state and need no call
 * order; with Retrofit's RxJava adapter a request goes out only when the returned Observable is
 * subscribed.
 */
package elearning.dal;

import androidx.annotation.Nullable;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.http.BaseUrl;

import elearning.bean.request.BindIdentifyInfoRequest;
import elearning.bean.request.CollectRequest;
import elearning.bean.request.CrashLogRequest;
import elearning.bean.request.CreateAnonymousRequest;
import elearning.bean.request.CreateUserRequest;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.request.ForumPostRequest;
import elearning.bean.request.ForumReplyRequest;
import elearning.bean.request.GetValidationCodeRequest;
import elearning.bean.request.LoginByCodeRequest;
import elearning.bean.request.LoginRequest;
import elearning.bean.request.PurchaseRequest;
import elearning.bean.request.QiniuUploadTokenRequest;
import elearning.bean.request.ResetPasswordRequest;
import elearning.bean.request.SearchCatalogRequest;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.request.SubmitRequest;
import elearning.bean.request.TrackPageRequest;
import elearning.bean.request.UpdateRequest;
import elearning.bean.request.UploadImageRequest;
import elearning.bean.response.BehaviorRelatedResponse;
import elearning.bean.response.BindIdentifyInfoResponse;
import elearning.bean.response.CampaignDetail;
import elearning.bean.response.CheckAppUpdatesResponse;
import elearning.bean.response.ClaimResponse;
import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.FeedBackResponse;
import elearning.bean.response.ForumDetailResponse;
import elearning.bean.response.ForumSearchResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetHelpFilesResponse;
import elearning.bean.response.GetNewsdetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bean.response.GetValidationCodeResponse;
import elearning.bean.response.HistoryResponse;
import elearning.bean.response.KeywordResponse;
import elearning.bean.response.LoginByCodeResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.PurchaseResponse;
import elearning.bean.response.QiniuUploadTokenResponse;
import elearning.bean.response.QueryBalanceResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.bean.response.RecommendResponse;
import elearning.bean.response.SearchCatalogResponse;
import elearning.bean.response.SearchNewsResponse;
import elearning.bean.response.SearchNotificationResponse;
import elearning.bean.response.StudentScoreResponse;
import elearning.bean.response.StudyRecordDownload;
import elearning.bean.response.SubmitResponse;
import elearning.bean.response.UploadImageResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The annotation carries a key rather than an address, so the host is chosen wherever that key is
 * resolved, not in the paths below.
 */
@BaseUrl(key = "url.api")
public interface QSXTServiceDao {

    @POST("account/bindIdentifyInfo")
    Observable<JsonResult<BindIdentifyInfoResponse>> bindIdentifyInfo(@Body BindIdentifyInfoRequest bindIdentifyInfoRequest);

    /**
     * Map-based calls send every entry as a query parameter; Retrofit throws on a null key or
     * value in a QueryMap, so callers must drop empty entries before passing the map.
     */
    @GET("x/checkAppUpdates")
    Observable<JsonResult<CheckAppUpdatesResponse>> checkAppUpdates(@QueryMap Map<String, Object> map);

    @POST("collect")
    Observable<JsonResult> collect(@Body CollectRequest createUserRequest);

    @POST("account/createAnonymous")
    Observable<JsonResult> createAnonymous(@Body CreateAnonymousRequest createAnonymousRequest);

    @POST("account/createUser")
    Observable<JsonResult> createUser(@Body CreateUserRequest createUserRequest);


    /**
     * Argument order is schoolId, classId, courseId, periodId, unlike getCourseDetail which takes
     * periodId before courseId; all four are primitives, so each is always sent, a value of 0
     * included.
     */
    @GET("behavior/downloadStudyRecord")
    Observable<JsonResult<List<StudyRecordDownload>>> downloadStudyRecord(@Query("schoolId") int schoolId,@Query("classId") int classId,@Query("courseId") int courseId,@Query("periodId") int periodId);

    @POST("behavior/feedback")
    Observable<JsonResult<FeedBackResponse>> feedback(@Body FeedbackRequest feedbackRequest);

    @GET("behavior/behaviorRelatedDatas")
    Observable<JsonResult<BehaviorRelatedResponse>> getBehaviorData(@QueryMap Map<String, Object> map);

    @GET("catalog/getCampaignDetail")
    Observable<JsonResult<CampaignDetail>> getCampaignDetail(@Query("catalogId") String catalogId);

    @GET("x/getClaim")
    Observable<JsonResult<ClaimResponse>> getClaim(@QueryMap Map<String, Object> map);

    /**
     * Retrofit expands the list into one parameter per element, so ids a and b become
     * catalogIds[]=a&catalogIds[]=b; an empty list sends no parameter at all.
     */
    @GET("catalog/getClassDetail")
    Observable<JsonResult<List<GetClassDetailResponse>>> getClassDetail(@Query("catalogIds[]") List<String> classIds);

    /**
     * Boxed Integers let a caller pass null, and Retrofit then leaves that parameter out of the
     * query instead of sending it.
     */
    @GET("catalog/getCourseDetail")
    Observable<JsonResult<CourseDetailResponse>> getCourseDetail(@Query("schoolId") Integer schoolId,@Query("classId") Integer classId,@Query("periodId") Integer periodId,@Query("courseId") String courseId);

    @GET("forum/detail")
    Observable<JsonResult<ForumDetailResponse>> getForumDetail(@QueryMap Map<String, Object> map);

    /**
     * getForumPost and getForumReply submit the request bean as a POST body and return only the
     * envelope, with no typed payload.
     */
    @POST("forum/post")
    Observable<JsonResult> getForumPost(@Body ForumPostRequest forumPostRequest);

    @POST("forum/reply")
    Observable<JsonResult> getForumReply(@Body ForumReplyRequest forumReplyRequest);

    @GET("forum/search")
    Observable<JsonResult<ForumSearchResponse>> getForumSearch(@QueryMap Map<String, Object> map);

    @GET("x/getHelpFiles")
    Observable<JsonResult<List<GetHelpFilesResponse>>> getHelpFiles(@Query("appType") int appType);

    /**
     * A null payStatus drops the parameter, so getHistory(1, null) requests
     * purchase/history?catalogType=1 with no payStatus at all.
     */
    @GET("purchase/history")
    Observable<JsonResult<List<HistoryResponse>>> getHistory(@Query("catalogType") Integer catalogType,@Nullable @Query("payStatus") Integer payStatus);

    @GET("catalog/keyword")
    Observable<JsonResult<KeywordResponse>> getKeyword(@QueryMap Map<String, Object> map);

    /**
     * The payload is a bare Integer rather than a bean, so the envelope's data is parsed straight
     * to a number.
     */
    @GET("live/status")
    Observable<JsonResult<Integer>> getLiveStatus(@Query("schoolId") int schoolId,@Query("liveId") int liveId);

    @GET("information/getNewsDetail")
    Observable<JsonResult<GetNewsdetailResponse>> getNewsdetail(@Query("schoolId") int schoolId,@Query("newsId") int newsId);

    @GET("purchase/getOffers")
    Observable<JsonResult<List<Offer>>> getOffers(@Query("catalogId") String catalogId);

    @POST("purchase/purchase")
    Observable<JsonResult<PurchaseResponse>> getPurchase(@Body PurchaseRequest purchaseRequest);

    /**
     * Returns an upload token for the Qiniu storage service; no method in this interface sends the
     * file to that service.
     */
    @POST("x/getQiniuUploadToken")
    Observable<JsonResult<QiniuUploadTokenResponse>> getQiniuUploadToken(@Body QiniuUploadTokenRequest qiniuUploadTokenRequestq);

    @GET("quiz/detail")
    Observable<JsonResult<QuizDetailResponse>> getQuizDetail(@QueryMap Map<String, Object> map);

    @GET("catalog/recommend")
    Observable<JsonResult<RecommendResponse>> getRecomment(@QueryMap Map<String, Object> map);

    @GET("x/share")
    Observable<JsonResult<GetShareInfoResponse>> getShareInfo(@QueryMap Map<String, Object> map);

    @GET("score/studentScore")
    Observable<JsonResult<StudentScoreResponse>> getStudentScore(@QueryMap Map<String, Object> map);

    @GET("account/info")
    Observable<JsonResult<GetUserInfoResponse>> getUserInfo();

    @POST("account/getValidationCode")
    Observable<JsonResult<GetValidationCodeResponse>> getValidationCode(@Body GetValidationCodeRequest getValidationCodeRequest);

    @POST("account/login")
    Observable<JsonResult> login(@Body LoginRequest loginRequest);

    @POST("account/loginByCode")
    Observable<JsonResult<LoginByCodeResponse>> loginByCode(@Body LoginByCodeRequest loginByCodeRequest);

    @GET("account/queryBalance")
    Observable<JsonResult<QueryBalanceResponse>> queryBalance();

    @POST("account/resetPassword")
    Observable<JsonResult> resetPassword(@Body ResetPasswordRequest resetPasswordRequest);

    @POST("catalog/search")
    Observable<JsonResult<SearchCatalogResponse>> searchCatalog(@Body SearchCatalogRequest searchCatalogRequest);

    /**
     * Paging uses pageIndex and pageSize as primitives, so both are always sent.
     */
    @GET("information/searchNews")
    Observable<JsonResult<SearchNewsResponse>> searchNews(@Query("schoolId") int schoolId,@Query("pageIndex") int pageIndex,@Query("pageSize") int pageSize);

    @GET("information/searchNotification")
    Observable<JsonResult<SearchNotificationResponse>> searchNotification(@QueryMap Map<String, Object> map);


    /**
     * The payload is a list of Integers parsed directly from the envelope's data.
     */
    @GET("english/searchWords")
    Observable<JsonResult<List<Integer>>> searchWords(@QueryMap Map<String, Object> map);

    @POST("quiz/submit")
    Observable<JsonResult<SubmitResponse>> submitQuiz(@Body SubmitRequest submitRequest);

    /**
     * Takes an array, so several crash records go out together in one request body.
     */
    @POST("x/crashLog")
    Observable<JsonResult> trackCrashLog(@Body CrashLogRequest[] crashLogRequest);

    @POST("behavior/trackPage")
    Observable<JsonResult> trackPage(@Body TrackPageRequest trackPageRequest);

    @POST("account/update")
    Observable<JsonResult> update(@Body UpdateRequest updateRequest);

    @POST("x/uploadImage")
    Observable<JsonResult<UploadImageResponse>> uploadImage(@Body UploadImageRequest uploadImageRequest);

    /**
     * Study records go up as one bean per request, while downloadStudyRecord returns them as a
     * list.
     */
    @POST("behavior/uploadStudyRecord")
    Observable<JsonResult> uploadStudyRecord(@Body StudyRecordUpload studyRecordUpload);

}
