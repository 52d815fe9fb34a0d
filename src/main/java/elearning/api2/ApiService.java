package elearning.api2;

import com.obrario.libbase.bean.JsonResult;
import com.google.gson.JsonObject;

import app.net.Endpoint;

import elearning.bean.request.AddContentRequest;
import elearning.bean.request.BIConvertRequest;
import elearning.bean.request.BindIdentifyInfoRequest;
import elearning.bean.request.CatalogRequest;
import elearning.bean.request.CategorySelectRequest;
import elearning.bean.request.CollectPhotoUpdateRequest;
import elearning.bean.request.CrashLogRequest;
import elearning.bean.request.CreateAnonymousRequest;
import elearning.bean.request.CreateUserRequest;
import elearning.bean.request.DeleteCatalogRequest;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.request.ForumPostRequest;
import elearning.bean.request.ForumReplyRequest;
import elearning.bean.request.GetValidationCodeRequest;
import elearning.bean.request.LoginByCodeRequest;
import elearning.bean.request.LoginRequest;
import elearning.bean.request.PurchaseRequest;
import elearning.bean.request.QuizUploadFacePhotoRequest;
import elearning.bean.request.ReadNotificationRequest;
import elearning.bean.request.RefundRequest;
import elearning.bean.request.RemoveContentRequest;
import elearning.bean.request.ResetPasswordRequest;
import elearning.bean.request.SubmitInteractionRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.request.SweepStakesRequest;
import elearning.bean.request.UpdateRequest;
import elearning.bean.request.UploadAPNSDeviceTokenRequest;
import elearning.bean.request.UploadImageRequest;
import elearning.bean.request.UploadRecordRequest;
import elearning.bean.request.UserLearnNotification;
import elearning.bean.request.UserStudyPlan;
import elearning.bean.request.WithdrawalRequest;
import elearning.bean.request.resource.DeleteResourceRequest;
import elearning.bean.request.resource.UploadResourceRequest;
import elearning.bean.response.AdvertisementResponse;
import elearning.bean.response.BehaviorRelatedResponse;
import elearning.bean.response.BindIdentifyInfoResponse;
import elearning.bean.response.CampaignDetail;
import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.CatalogResponse;
import elearning.bean.response.CatsResponse;
import elearning.bean.response.CheckAppUpdatesResponse;
import elearning.bean.response.ClaimResponse;
import elearning.bean.response.CollectionGetStatusResponse;
import elearning.bean.response.CollectionUserInfo;
import elearning.bean.response.CommunicationGroup;
import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.CreateUserResponse;
import elearning.bean.response.FeedBackResponse;
import elearning.bean.response.ForumDetailResponse;
import elearning.bean.response.ForumSearchResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetClassMaterialListResponse;
import elearning.bean.response.GetHelpFilesResponse;
import elearning.bean.response.GetNewsdetailResponse;
import elearning.bean.response.GetPurchaseInfoResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bean.response.GetValidationCodeResponse;
import elearning.bean.response.HistoryResponse;
import elearning.bean.response.InteractionDetailResponse;
import elearning.bean.response.KeywordResponse;
import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.bean.response.LiveScheduleSearchResponse;
import elearning.bean.response.LoginByCodeResponse;
import elearning.bean.response.LoginResponse;
import elearning.bean.response.MineRelatedResourceList;
import elearning.bean.response.MineRewardResponse;
import elearning.bean.response.NotificationDetail;
import elearning.bean.response.Offer;
import elearning.bean.response.PurchaseResponse;
import elearning.bean.response.QueryBalanceResponse;
import elearning.bean.response.QueryMsgResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.bean.response.RecommendResponse;
import elearning.bean.response.ScheduleDetailResponse;
import elearning.bean.response.ScheduleSearchResponse;
import elearning.bean.response.SearchCatalogResponse;
import elearning.bean.response.SearchNewsResponse;
import elearning.bean.response.SearchNotificationResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.bean.response.StatisticsResponse;
import elearning.bean.response.StudentScoreResponse;
import elearning.bean.response.StudyPlan;
import elearning.bean.response.StudyRecordDownload;
import elearning.bean.response.StudyReport;
import elearning.bean.response.SubmitResponse;
import elearning.bean.response.SweepStakesResponse;
import elearning.bean.response.UploadImageResponse;
import elearning.bean.response.UploadRecordResponse;
import elearning.bean.response.UserLearnNotificationSetting;
import elearning.bean.response.WithdrawalResponse;
import elearning.bean.response.resource.Resource;
import elearning.bean.response.resource.SearchResourceResponse;
import elearning.bean.response.zk.GetLearnPlanDetail;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Api service
 * Retrofit service
 */
@Endpoint(key = "url.api")
public interface ApiService {

    /**
     * Gets the mine reward.
     *
     * @return result
     */
    @GET("reward/mine")
    Observable<JsonResult<MineRewardResponse>> getMineReward();

    /**
     * Gets notification detail.
     *
     * @param id the id
     * @return the notification detail
     */
    @GET("information/getNotificationDetail")
    Observable<JsonResult<NotificationDetail>> getNotificationDetail(@Query("id") int id);

    /**
     * Search schedules l.
     *
     * @param pageIndex the page index
     * @param pageSize  the page size
     * @return the l
     */
    @GET("reward/scheduleSearch")
    Observable<JsonResult<ScheduleSearchResponse>> searchSchedules(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Search news l.
     *
     * @param schoolId  the school id
     * @param pageIndex the page index
     * @param pageSize  the page size
     * @return the l
     */
    @GET("information/searchNews")
    Observable<JsonResult<SearchNewsResponse>> searchNews(@Query("schoolId") int schoolId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Get class learn plan detail l.
     *
     * @param userClassId the user class id
     * @return the l
     */
    @GET("learnPlan/getLearnPlanDetail")
    Observable<JsonResult<GetLearnPlanDetail>> getLearnPlanDetail(@Query("userClassId") int userClassId, @Query("week") Integer week);


    /**
     * Add content l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("catalog/addContent")
    Observable<JsonResult> addContent(@Body AddContentRequest reqParams);

    /**
     * Convert bi l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("x/biConvert")
    Observable<JsonResult> convertBi(@Body BIConvertRequest reqParams);

    /**
     * Bind identify info l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("account/bindIdentifyInfo")
    Observable<JsonResult<BindIdentifyInfoResponse>> bindIdentifyInfo(@Body BindIdentifyInfoRequest reqParams);

    /**
     * Update catalog l.
     *
     * @param body the body
     * @return the l
     */
    @POST("catalog/update")
    Observable<JsonResult> updateCatalog(@Body CatalogRequest body);

    /**
     * Select category l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("catalog/categorySelect")
    Observable<JsonResult> selectCategory(@Body CategorySelectRequest reqParams);

    /**
     * Update collect photo l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("pic/updateUserInfo")
    Observable<JsonResult> updateCollectPhoto(@Body CollectPhotoUpdateRequest reqParams);

    /**
     * 生成一个匿名用户信息
     *
     * @param reqParams
     */
    @POST("account/createAnonymous")
    Observable<JsonResult<CreateUserResponse>> createAnonymousUser(@Body CreateAnonymousRequest reqParams);

    /**
     * Create user l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("account/createUser")
    Observable<JsonResult<CreateUserResponse>> createUser(@Body CreateUserRequest reqParams);

    /**
     * Delete catalog l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("catalog/delete")
    Observable<JsonResult> deleteCatalog(@Body DeleteCatalogRequest reqParams);

    /**
     * Submit feedback l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("behavior/feedback")
    Observable<JsonResult<FeedBackResponse>> submitFeedback(@Body FeedbackRequest reqParams);

    /**
     * Post forum l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("forum/post")
    Observable<JsonResult> postForum(@Body ForumPostRequest reqParams);

    /**
     * Reply forum l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("forum/reply")
    Observable<JsonResult> replyForum(@Body ForumReplyRequest reqParams);

    /**
     * Gets validation code.
     *
     * @param reqParams the req params
     * @return the validation code
     */
    @POST("account/getValidationCode")
    Observable<JsonResult<GetValidationCodeResponse>> getValidationCode(@Body GetValidationCodeRequest reqParams);

    /**
     * Login by code l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("account/loginByCode")
    Observable<JsonResult<LoginByCodeResponse>> loginByCode(@Body LoginByCodeRequest reqParams);

    /**
     * Login l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("account/login")
    Observable<JsonResult<LoginResponse>> login(@Body LoginRequest reqParams);

    /**
     * Purchase l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("purchase/purchase")
    Observable<JsonResult<PurchaseResponse>> purchase(@Body PurchaseRequest reqParams);

    /**
     * Upload quiz face photo l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("quiz/uploadFacePhoto")
    Observable<JsonResult> uploadQuizFacePhoto(@Body QuizUploadFacePhotoRequest reqParams);

    /**
     * Read notification l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("information/readNotification")
    Observable<JsonResult> readNotification(@Body ReadNotificationRequest reqParams);

    /**
     * Refund l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("purchase/refund")
    Observable<JsonResult> refund(@Body RefundRequest reqParams);

    /**
     * Remove content l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("catalog/removeContent")
    Observable<JsonResult> removeContent(@Body RemoveContentRequest reqParams);

    /**
     * Reset password l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("account/resetPassword")
    Observable<JsonResult> resetPassword(@Body ResetPasswordRequest reqParams);

    /**
     * Submit interaction l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("chatroom/interaction/submit")
    Observable<JsonResult> submitInteraction(@Body SubmitInteractionRequest reqParams);

    /**
     * Submit quiz l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("quiz/submit")
    Observable<Response<JsonResult<SubmitResponse>>> submitQuiz(@Body SubmitRequest reqParams);

    /**
     * Sweep stakes l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("reward/sweepstakes")
    Observable<JsonResult<SweepStakesResponse>> sweepStakes(@Body SweepStakesRequest reqParams);

    /**
     * Update account l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("account/update")
    Observable<JsonResult> updateAccount(@Body UpdateRequest reqParams);

    /**
     * Upload apns device token l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("x/uploadAPNSDeviceToken")
    Observable<JsonResult> uploadApnsDeviceToken(@Body UploadAPNSDeviceTokenRequest reqParams);

    /**
     * Upload image l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("x/uploadImage")
    Observable<JsonResult<UploadImageResponse>> uploadImage(@Body UploadImageRequest reqParams);

    /**
     * Upload study record l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("behavior/uploadStudyRecord")
    Observable<JsonResult<UploadRecordResponse>> uploadStudyRecord(@Body UploadRecordRequest reqParams);

    /**
     * Save user learn notification l.
     *
     * @param setting the setting
     * @return the l
     */
    @POST("learnPlan/saveUserLearnNotification")
    Observable<JsonResult> saveUserLearnNotification(@Body UserLearnNotification setting);

    /**
     * Save user learn plan l.
     *
     * @param studyPlan the study plan
     * @return the l
     */
    @POST("learnPlan/saveUserLearnPlan")
    Observable<JsonResult> saveUserLearnPlan(@Body UserStudyPlan studyPlan);

    /**
     * Withdraw l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("purchase/withdrawal")
    Observable<JsonResult<WithdrawalResponse>> withdraw(@Body WithdrawalRequest reqParams);

    /**
     * Delete resource l.
     *
     * @param requestBody the request body
     * @return the l
     */
    @POST("resource/delete")
    Observable<JsonResult> deleteResource(@Body DeleteResourceRequest requestBody);

    /**
     * Upload resource l.
     *
     * @param requestBody the request body
     * @return the l
     */
    @POST("resource/upload")
    Observable<JsonResult<Resource>> uploadResource(@Body UploadResourceRequest requestBody);


    /**
     * Gets purchase history.
     *
     * @param catalogType the catalog type
     * @param payStatus   the pay status
     * @return the purchase history
     */
    @GET("purchase/history")
    Observable<JsonResult<List<HistoryResponse>>> getPurchaseHistory(@Query("catalogType") Integer catalogType, @Query("payStatus") Integer payStatus);

    /**
     * Download study record l.
     *
     * @param schoolId    the school id
     * @param classId     the class id
     * @param courseId    the course id
     * @param periodId    the period id
     * @param contentId   the content id
     * @param contentType the content type
     * @return the l
     */
    @GET("behavior/downloadStudyRecord")
    Observable<JsonResult<List<StudyRecordDownload>>> downloadStudyRecord(@Query("schoolId") Integer schoolId, @Query("classId") Integer classId,
                                                                 @Query("courseId") String courseId, @Query("periodId") Integer periodId,
                                                                 @Query("contentId") String contentId, @Query("contentType") Integer contentType);

    /**
     * Gets campaign detail.
     *
     * @param catalogId the catalog id
     * @return the campaign detail
     */
    @GET("catalog/getCampaignDetail")
    Observable<JsonResult<CampaignDetail>> getCampaignDetail(@Query("catalogId") String catalogId);

    /**
     * Gets catalog detail.
     *
     * @param catalogId the catalog id
     * @param type      the type
     * @return the catalog detail
     */
    @GET("catalog/getCatalogDetail")
    Observable<JsonResult<CatalogDetailResponse>> getCatalogDetail(@Query("catalogId") String catalogId, @Query(value = "type") int type);


    /**
     * Same path and body as convertBi, plus an Authorization-QS header whose value the caller
     * supplies. Retrofit omits the header when that value is null.
     */
    @POST("x/biConvert")
    Observable<JsonResult> convertBiWithAuth(@Header("Authorization-QS") String authorization, @Body BIConvertRequest reqParams);


    /**
     * Like bindIdentifyInfo, with the Authorization-QS value taken from the caller. A null value
     * drops the header rather than sending it empty.
     */
    @POST("account/bindIdentifyInfo")
    Observable<JsonResult<BindIdentifyInfoResponse>> bindIdentifyInfoWithAuth(@Header("Authorization-QS") String authorization, @Body BindIdentifyInfoRequest reqParams);


    /**
     * Like resetPassword, with an explicit Authorization-QS header. Keep both methods on the same
     * request type if ResetPasswordRequest changes.
     */
    @POST("account/resetPassword")
    Observable<JsonResult> resetPasswordWithAuth(@Header("Authorization-QS") String authorization, @Body ResetPasswordRequest reqParams);

    /**
     * 批量获取班级信息
     *
     * @param catalogIds
     * @return
     */
    @GET("catalog/getClassDetail")
    Observable<JsonResult<List<GetClassDetailResponse>>> getClassDetail(@Query("catalogIds[]") List<String> catalogIds);

    /**
     * 获取所有商品的购买信息
     *
     * @param params the query params
     */
    @GET("purchase/getPurchaserInfo")
    Observable<JsonResult<GetPurchaseInfoResponse>> getPurchaserInfo(@QueryMap Map<String, Object> params);


    /**
     * 客户行为统计
     *
     * @param reqParams the req params
     * @return l l
     */
    @POST("behavior/trackPage")
    Observable<JsonResult> trackPage(@Body RequestBody reqParams);

    /**
     * Log crashes l.
     *
     * @param reqParams the req params
     * @return the l
     */
    @POST("x/crashLog")
    Observable<JsonResult> logCrashes(@Body CrashLogRequest[] reqParams);

    /**
     * Gets query balance.
     *
     * @return the query balance
     */
    @GET("account/queryBalance")
    Observable<JsonResult<QueryBalanceResponse>> getQueryBalance();

    /**
     * userClassId is a primitive int and always sent. saveUserLearnNotification writes to the
     * matching learnPlan path with a UserLearnNotification body.
     */
    @GET("learnPlan/getUserLearnNotification")
    Observable<JsonResult<UserLearnNotificationSetting>> getUserLearnNotification(@Query("userClassId") int userClassId);

    /**
     * 获取班级群详情
     *
     * @param type  the group type
     * @param level the level
     * @return
     */
    @GET("learnPlan/getCommunicationGroup")
    Observable<JsonResult<CommunicationGroup>> getCommunicationGroup(@Query("type") int type, @Query("level") int level);

    /**
     * Gets mine catalogs.
     *
     * @param type   the type
     * @param offset the offset
     * @param limit  the limit
     * @return the mine catalogs
     */
    @GET("catalog/mine")
    Observable<JsonResult<MineRelatedResourceList>> getMineCatalogs(@Query("catalogType") int type, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Shares CatalogRequest with updateCatalog; only the path and the response differ. Create
     * returns a CatalogResponse, while update returns a bare JsonResult.
     */
    @POST("catalog/create")
    Observable<JsonResult<CatalogResponse>> createCatalog(@Body CatalogRequest reqParams);

    /**
     * Same path and body as submitFeedback, but wrapped in Retrofit Response so the status code
     * and headers can be read. body() is null when the call is not successful.
     */
    @POST("behavior/feedback")
    Observable<Response<JsonResult<FeedBackResponse>>> submitFeedbackRaw(@Body FeedbackRequest reqParams);

    /**
     * Same path and body as submitQuiz, without the Response wrapper. Only the parsed JsonResult
     * comes through, not the status or headers.
     */
    @POST("quiz/submit")
    Observable<JsonResult<SubmitResponse>> submitQuizResult(@Body SubmitRequest reqParams);

    /**
     * Reuses UploadImageRequest from uploadImage but posts to x/faceDetect. The result data is a
     * boxed Boolean, so unboxing it without a null check can throw.
     */
    @POST("x/faceDetect")
    Observable<JsonResult<Boolean>> checkFaceDetect(@Body UploadImageRequest reqParams);

    @GET
    Observable<JsonResult<KeywordResponse>> getKeyword(@Url String url);

    /**
     * Each list element becomes its own catalogIds[] parameter, so a two-element list sends the
     * key twice. Null elements are skipped, and an empty list sends no catalogIds[] at all.
     */
    @GET("purchase/getOffers")
    Observable<JsonResult<List<Offer>>> getOffers(@Query("catalogIds[]") List<String> catalogIds);

    /**
     * Wrapped in Response so callers can read the HTTP status and headers. Check isSuccessful()
     * before using body(), which is null otherwise.
     */
    @GET("x/checkAppUpdates")
    Observable<Response<JsonResult<CheckAppUpdatesResponse>>> checkAppUpdates(@QueryMap Map<String, Object> params);

    /**
     * Same path and response type as getUserInfoWithAuth, sent without the explicit
     * Authorization-QS header.
     */
    @GET("account/info")
    Observable<JsonResult<GetUserInfoResponse>> getUserInfo();

    /**
     * clientType is a primitive int, so it is always sent and cannot be omitted.
     */
    @GET("reward/checkIn")
    Observable<JsonResult> checkIn(@Query("clientType") int clientType);

    /**
     * Both ids are primitive ints and always sent. The caller cannot leave either one out.
     */
    @GET("information/getNewsDetail")
    Observable<JsonResult<GetNewsdetailResponse>> getNewsDetail(@Query("schoolId") int schoolId, @Query("newsId") int newsId);

    /**
     * The caller builds the full URL, including any query string. searchLiveSchedules reaches
     * schedule/search with a query map instead.
     */
    @GET
    Observable<JsonResult<LiveScheduleSearchResponse>> getLiveScheduleSearch(@Url String url);

    /**
     * Retrofit throws IllegalArgumentException if the map, a key or a value is null. Each value is
     * sent using its string form.
     */
    @GET("x/getAds")
    Observable<JsonResult<AdvertisementResponse>> getAds(@QueryMap Map<String, Object> params);

    @GET("pic/getStatus")
    Observable<JsonResult<CollectionGetStatusResponse>> getCollectionStatus();

    /**
     * Gets the category tree.
     *
     * @param type the type
     * @return the category tree
     */
    @GET("catalog/categoryTree")
    Observable<JsonResult<List<CatsResponse>>> getCategoryTree(@Query("categoryType") int type);

    /**
     * Same path and response type as getUserInfo, plus an Authorization-QS header supplied by the
     * caller. A null value omits the header.
     */
    @GET("account/info")
    Observable<JsonResult<GetUserInfoResponse>> getUserInfoWithAuth(@Header("Authorization-QS") String authorization);

    /**
     * Every parameter name and value comes from the map. Nothing here checks which keys the
     * endpoint needs.
     */
    @GET("score/studentScore")
    Observable<JsonResult<StudentScoreResponse>> getStudentScore(@QueryMap Map<String, Object> params);

    @GET("pic/getUserInfo")
    Observable<JsonResult<CollectionUserInfo>> getCollectionUserInfo();

    /**
     * The int argument is sent under the name scheduleId.
     */
    @GET("reward/scheduleDetail")
    Observable<JsonResult<ScheduleDetailResponse>> getScheduleDetail(@Query("scheduleId") int scheduleId);

    /**
     * URL form of searchCatalogs. Parameters must already be encoded into url, because none are
     * added here.
     */
    @GET
    Observable<JsonResult<SearchCatalogResponse>> searchCatalogByUrl(@Url String url);

    @GET("resource/search")
    Observable<JsonResult<SearchResourceResponse>> searchResources(@QueryMap Map<String, Object> params);

    /**
     * The int argument is sent under the name appType.
     */
    @GET("x/getHelpFiles")
    Observable<JsonResult<List<GetHelpFilesResponse>>> getHelpFiles(@Query("appType") int type);

    /**
     * The String body goes through the converter configured on the Retrofit instance. Its wire
     * form therefore depends on that converter, not on this method.
     */
    @POST("x/androidQSXTLog")
    Observable<JsonResult> submitAndroidLog(@Body String requestBody);

    /**
     * Parameters come only from the map, so a typo in a key is sent as is and not caught here.
     */
    @GET("x/getClaim")
    Observable<JsonResult<ClaimResponse>> getClaim(@QueryMap Map<String, Object> params);

    /**
     * The argument is sent as userClassId, the same key used by getUserLearnNotification and
     * getLearnPlanDetail.
     */
    @GET("learnPlan/getUserLearnPlans")
    Observable<JsonResult<List<StudyPlan>>> getUserLearnPlans(@Query("userClassId") int userClassId);

    /**
     * 通过roomId搜索互动信息
     *
     * @param roomId the room id
     * @return the interaction
     */
    @GET("chatroom/interaction/search")
    Observable<JsonResult<List<InteractionDetailResponse>>> searchInteractions(@Query("roomId") String roomId);

    /**
     * Course lookup keys travel in the map, and nothing here enforces which ones are present.
     */
    @GET("catalog/getCourseDetail")
    Observable<JsonResult<CourseDetailResponse>> getCourseDetail(@QueryMap Map<String, Object> params);

    /**
     * The response data is left as a raw Gson JsonObject. Callers read its fields by name and get
     * no type checking from this interface.
     */
    @GET("dc/getPage")
    Observable<JsonResult<JsonObject>> getPage(@Query("pageType") String pageType);

    /**
     * The quiz is chosen only by map entries; no typed argument exists for its id.
     */
    @GET("quiz/detail")
    Observable<JsonResult<QuizDetailResponse>> getQuizDetail(@QueryMap Map<String, Object> params);

    /**
     * URL form of getRecommendCatalogs. Parameters go inside the url string, not into a map.
     */
    @GET
    Observable<JsonResult<RecommendResponse>> getRecommendByUrl(@Url String url);

    /**
     * Map form of getRecommendByUrl; both return RecommendResponse.
     */
    @GET("catalog/recommend")
    Observable<JsonResult<RecommendResponse>> getRecommendCatalogs(@QueryMap Map<String, Object> params);

    /**
     * The text travels as a query parameter, so it is URL-encoded and limited by URL length rather
     * than sent as a body.
     */
    @GET("x/checkSensitiveWord")
    Observable<JsonResult<List<String>>> checkSensitiveWords(@Query("content") String content);

    /**
     * The result data is a list of Integers. Query parameters come from the map.
     */
    @GET("english/searchWords")
    Observable<JsonResult<List<Integer>>> searchWords(@QueryMap Map<String, Object> params);

    /**
     * 获取互动信息
     *
     * @param interactionId
     * @return
     */
    @GET("chatroom/interaction/detail")
    Observable<JsonResult<InteractionDetailResponse>> getInteractionDetail(@Query("interactionId") String interactionId);

    /**
     * Paging and filter keys, if any, come from the map.
     */
    @GET("information/searchNotification")
    Observable<JsonResult<SearchNotificationResponse>> searchNotifications(@QueryMap Map<String, Object> params);

    /**
     * Forum search filters come from the map, so any renamed key must change at each caller.
     */
    @GET("forum/search")
    Observable<JsonResult<ForumSearchResponse>> searchForums(@QueryMap Map<String, Object> params);

    /**
     * The data is a boxed Integer, so unboxing it without a null check can throw.
     */
    @GET("schedule/live/status")
    Observable<JsonResult<Integer>> getLiveStatus(@QueryMap Map<String, Object> params);

    /**
     * Same KeywordResponse type as getKeyword, which takes a full URL instead of a map.
     */
    @GET("catalog/keyword")
    Observable<JsonResult<KeywordResponse>> getCatalogKeywords(@QueryMap Map<String, Object> params);

    /**
     * The forum is identified only by map entries.
     */
    @GET("forum/detail")
    Observable<JsonResult<ForumDetailResponse>> getForumDetail(@QueryMap Map<String, Object> params);

    /**
     * Map form of the live schedule lookup. Compare getLiveStatus, which hits a different schedule
     * path.
     */
    @GET("schedule/getDetail")
    Observable<JsonResult<LiveScheduleDetailResponse>> getLiveScheduleDetail(@QueryMap Map<String, Object> params);

    /**
     * The response data is a single StudyReport, not a list.
     */
    @GET("reward/studyReportSearch")
    Observable<JsonResult<StudyReport>> getStudyReport(@QueryMap Map<String, Object> params);

    /**
     * Get class material list l.
     */
    @GET("learnPlan/getClassMaterialList")
    Observable<JsonResult<GetClassMaterialListResponse>> getClassMaterials(@QueryMap Map<String, Object> params);

    @GET("quiz/search")
    Observable<JsonResult<SearchQuizResponse>> searchQuizzes(@QueryMap Map<String, Object> params);

    /**
     * Chat messages are queried through the map; the room key must be among its entries.
     */
    @GET("chatroom/getMessage")
    Observable<JsonResult<QueryMsgResponse>> getChatMessages(@QueryMap Map<String, Object> params);

    /**
     * Fixed-path counterpart of getLiveScheduleSearch, with the same response type.
     */
    @GET("schedule/search")
    Observable<JsonResult<LiveScheduleSearchResponse>> searchLiveSchedules(@QueryMap Map<String, Object> params);

    /**
     * Fixed-path counterpart of searchCatalogByUrl, with the same response type.
     */
    @GET("catalog/search")
    Observable<JsonResult<SearchCatalogResponse>> searchCatalogs(@QueryMap Map<String, Object> params);

    /**
     * The response data is a list with one StatisticsResponse per element.
     */
    @GET("behavior/statistics")
    Observable<JsonResult<List<StatisticsResponse>>> getStatistics(@QueryMap Map<String, Object> params);

    /**
     * Parameters come from the map; the response data is one BehaviorRelatedResponse.
     */
    @GET("behavior/behaviorRelatedDatas")
    Observable<JsonResult<BehaviorRelatedResponse>> getBehaviorRelatedData(@QueryMap Map<String, Object> params);

    /**
     * Share parameters come from the map; a null entry throws before sending.
     */
    @GET("x/share")
    Observable<JsonResult<GetShareInfoResponse>> getShareInfo(@QueryMap Map<String, Object> params);

    /**
     * 获取我的进入学习创建动态接口
     */
    @POST("x/createFeed")
    Observable<JsonResult> createFeed(@Query("feedId") String feedId);

    /**
     * 强制升级接口
     */
    @GET("x/forceUpgrade")
    Observable<JsonResult> getForceUpgrade(@Query("clientType") int clientType);

    /**
     * 拉取用户系列课程列表
     */
    @GET("catalog/getSeriesCourses")
    Observable<JsonResult<List<String>>> getSeriesCourses(@Query("seriesId") String seriesId);

    /**
     * 上传学习清单封面图
     */
    @POST("catalog/uploadCover")
    Observable<JsonResult<Boolean>> uploadManifestCover(@Body UploadImageRequest reqParams);

    /**
     * Gets the default catalog.
     */
    @GET("catalog/getDefaultCatalog")
    Observable<JsonResult> getDefaultCatalog();
}
