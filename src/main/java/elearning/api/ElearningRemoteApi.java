/*
 * Gathers the app's remote calls behind one class: each public method takes screen-level
 * arguments, builds or flattens the request object that the matching ApiService method needs, and
 * returns that method's RxJava Observable, most of them unchanged. Many calls are passed through
 * withLogin, which, when no user is logged in at the moment it is called, first runs
 * UserManager.ensureLogin and subscribes to the real request only once a login exists. A few
 * methods do more than forward. The image upload chains encode and upload each picture and collect
 * the returned URLs, the study manifest queries rebuild the result as a JsonResult holding
 * StudyManifest lists, and the study report methods turn millisecond times into yyyyMMdd integers.
 */
package elearning.api;

import android.graphics.Bitmap;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.Utiles;
import com.google.gson.JsonObject;

import app.net.ServiceFactory;

import elearning.api2.ApiService;
import elearning.bean.request.AddContentRequest;
import elearning.bean.request.AdvertisementRequest;
import elearning.bean.request.BIConvertRequest;
import elearning.bean.request.BehaviorRelatedRequest;
import elearning.bean.request.BindIdentifyInfoRequest;
import elearning.bean.request.CatalogRequest;
import elearning.bean.request.CategorySelectRequest;
import elearning.bean.request.CheckAppUpdatesRequest;
import elearning.bean.request.CollectPhotoUpdateRequest;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.CrashLogRequest;
import elearning.bean.request.CreateAnonymousRequest;
import elearning.bean.request.CreateUserRequest;
import elearning.bean.request.DeleteCatalogRequest;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.request.ForumDetailRequest;
import elearning.bean.request.ForumPostRequest;
import elearning.bean.request.ForumReplyRequest;
import elearning.bean.request.ForumSearchRequest;
import elearning.bean.request.GetClaimRequest;
import elearning.bean.request.GetClassMaterialRequest;
import elearning.bean.request.GetMessageRequest;
import elearning.bean.request.GetNewsdetailRequest;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.request.GetValidationCodeRequest;
import elearning.bean.request.KeywordRequest;
import elearning.bean.request.LiveScheduleDetailRequest;
import elearning.bean.request.LiveStatusRequest;
import elearning.bean.request.LoginByCodeRequest;
import elearning.bean.request.LoginRequest;
import elearning.bean.request.PurchaseInfoRequest;
import elearning.bean.request.PurchaseRequest;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.QuizUploadFacePhotoRequest;
import elearning.bean.request.ReadNotificationRequest;
import elearning.bean.request.RecommendRequest;
import elearning.bean.request.RefundRequest;
import elearning.bean.request.RemoveContentRequest;
import elearning.bean.request.ResetPasswordRequest;
import elearning.bean.request.SearchCatalogRequest;
import elearning.bean.request.SearchNewsRequest;
import elearning.bean.request.SearchNotificationRequest;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.request.SearchWordsRequest;
import elearning.bean.request.StatisticsRequest;
import elearning.bean.request.StudentScoreRequest;
import elearning.bean.request.StudyReportRequest;
import elearning.bean.request.SubmitInteractionRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.request.SweepStakesRequest;
import elearning.bean.request.UpdateRequest;
import elearning.bean.request.UploadAPNSDeviceTokenRequest;
import elearning.bean.request.UploadImageRequest;
import elearning.bean.request.UserLearnNotification;
import elearning.bean.request.UserStudyPlan;
import elearning.bean.request.VideoScheduleSearchRequest;
import elearning.bean.request.WithdrawalRequest;
import elearning.bean.request.resource.DeleteResourceRequest;
import elearning.bean.request.resource.SearchResourceRequest;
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
import elearning.bean.response.StudyManifest;
import elearning.bean.response.StudyPlan;
import elearning.bean.response.StudyReport;
import elearning.bean.response.SubmitResponse;
import elearning.bean.response.SweepStakesResponse;
import elearning.bean.response.UploadImageResponse;
import elearning.bean.response.UserLearnNotificationSetting;
import elearning.bean.response.WithdrawalResponse;
import elearning.bean.response.resource.Resource;
import elearning.bean.response.resource.SearchResourceResponse;
import elearning.bean.response.zk.GetLearnPlanDetail;
import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.common.user.UserRepository;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Declares no fields of its own; each method obtains the ApiService implementation through the
 * inherited getService at call time and builds its request on the spot, so calls do not depend on
 * one another's order.
 */
public class ElearningRemoteApi extends ServiceFactory {

    /**
     * Passes the campaign id through unchanged and, unlike the many methods wrapped in withLogin,
     * does not wait for a background login before the request is subscribed.
     */
    public Observable<JsonResult<CampaignDetail>> getCampaignDetail(String campaignId) {
        return getService(ApiService.class).getCampaignDetail(campaignId);
    }

    /**
     * 查看消息详情
     */
    public Observable<JsonResult<NotificationDetail>> getNotificationDetail(int id) {
        // The numeric id is forwarded as is, with no login wait.
        return getService(ApiService.class).getNotificationDetail(id);
    }

    public Observable<JsonResult<GetUserInfoResponse>> getUserInfo() {
        // Takes no arguments and is not wrapped in withLogin, so subscribing before any login
        // sends the request in whatever state the app is in.
        return getService(ApiService.class).getUserInfo();
    }

    /**
     * query balance
     */
    public Observable<JsonResult<QueryBalanceResponse>> queryBalance() {
        // Maps onto the service's getQueryBalance; only the method name differs.
        return getService(ApiService.class).getQueryBalance();
    }

    public Observable<JsonResult<GetUserInfoResponse>> getUserInfoByName(String name) {
        // The name argument is handed to getUserInfoWithAuth as its only argument, while
        // getUserInfo above calls the service method that takes none.
        return getService(ApiService.class).getUserInfoWithAuth(name);
    }

    public Observable<JsonResult<SearchCatalogResponse>> searchCatalogByParam(String url) {
        // The caller supplies a complete url instead of a request object; the search is held until
        // withLogin has a logged-in user.
        return withLogin(getService(ApiService.class)
                .searchCatalogByUrl(url));
    }

    public Observable<JsonResult<List<InteractionDetailResponse>>> getInteractionDetailList(String id) {
        // Returns a list of interaction details for one id, whereas getInteractionDetail further
        // down returns a single detail.
        return getService(ApiService.class).searchInteractions(id);
    }

    /**
     * The string is wrapped as is in an OkHttp RequestBody typed application/json. It is not
     * parsed or checked here, so whatever text the caller passes reaches trackPage byte for byte,
     * and only after withLogin.
     */
    public Observable<JsonResult> postJsonBody(String json) {
        return withLogin(getService(ApiService.class)
                .trackPage(RequestBody.create(MediaType.parse("application/json"), json)));
    }

    /**
     * 获取我的进入学习创建动态接口
     */
    public Observable<JsonResult> createFeed(String feedId) {
        // The feed id is forwarded without a login wait.
        return getService(ApiService.class).createFeed(feedId);
    }

    public Observable<JsonResult<LiveScheduleSearchResponse>> searchLiveScheduleByParam(String url) {
        // Like searchCatalogByParam, the caller passes a full url and the request waits for
        // withLogin.
        return withLogin(getService(ApiService.class).getLiveScheduleSearch(url));
    }

    // 未登录时先在后台完成登录，登录成功后再订阅上游请求
    public <T> Observable<T> withLogin(Observable<T> upstream) {
        // The login check runs when withLogin is called, not when the returned Observable is
        // subscribed. A chain built while logged in is returned bare and never checks again, even
        // if the login state changes before subscription.
        if (UserManager.getInstance().isLoggedIn()) {
            return upstream;
        }
        // When no user is logged in, this one-item source calls ensureLogin on whichever thread
        // subscribes, or on the caller's subscribeOn scheduler, then emits a placeholder 1. The
        // placeholder only triggers the flatMap below, which swaps it for upstream, so the wrapped
        // request is subscribed on the IO scheduler after ensureLogin returns. Upstream's items,
        // errors and completion pass straight through to the caller.
        return Observable.create(emitter -> {
            UserManager.getInstance().ensureLogin();
            emitter.onNext(1);
            emitter.onComplete();
        })
                .observeOn(UserRepository.getIoScheduler())
                .filter(value -> {
                    // The login state is read again after ensureLogin. If still no one is logged
                    // in, throwing here ends the stream with this error, so upstream is never
                    // subscribed and the wrapped request is not sent.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        throw new Error("Failed to get token!");
                    }
                    // Returning true lets the single placeholder reach flatMap.
                    return true;
                })
                .flatMap(ignored -> upstream);
    }


    //意见反馈提交
    public Observable<Response<JsonResult<FeedBackResponse>>> submitFeedbackWithResponse(FeedbackRequest feedbackRequest) {
        // Returns the Retrofit Response wrapper, so the caller can see the HTTP status and headers
        // as well as the body. submitFeedback sends the same request type through submitFeedback
        // on the service and gets only the body.
        return getService(ApiService.class).submitFeedbackRaw(feedbackRequest);
    }

    /**
     * 上传图片
     *
     * @return 返回上传图片地址
     */
    public Observable<List<String>> uploadBitmaps(List<Bitmap> bitmaps) {
        // The URL list is created once per call and captured by the final map, which fills it and
        // returns it as the single emitted value.
        List<String> urls = new ArrayList<>();
        // Each bitmap is Base64-encoded and sent as its own upload request. An empty list starts
        // no uploads; toList then emits an empty list, and the result is an empty URL list.
        return Observable.fromIterable(bitmaps)
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        return ImageUtils.encodeToBase64(bitmap);
                    }
                })
                .flatMap(new Function<String, ObservableSource<JsonResult<UploadImageResponse>>>() {
                    @Override
                    public ObservableSource<JsonResult<UploadImageResponse>> apply(String base64) throws Exception {
                        // A fresh request object is built for every image, because flatMap may
                        // keep several uploads in flight at the same time.
                        UploadImageRequest request = new UploadImageRequest();
                        request.setImgBase64(base64);
                        return getService(ApiService.class).uploadImage(request);
                    }
                })
                .toList().toObservable()
                .map(new Function<List<JsonResult<UploadImageResponse>>, List<String>>() {
                    @Override
                    public List<String> apply(List<JsonResult<UploadImageResponse>> jsonResultList) throws Exception {
                        // toList collects every upload result so that this map receives them
                        // together and returns a single list.
                        for (JsonResult<UploadImageResponse> jsonResult : jsonResultList) {
                            // Results that are not ok or carry no data are skipped, so the
                            // returned list can be shorter than the input and its positions need
                            // not match the bitmaps. Because flatMap emits results as they arrive,
                            // the order can follow completion rather than input. A request that
                            // signals an error ends the whole chain, and no partial list is
                            // emitted.
                            if (jsonResult.isOk() && jsonResult.getData() != null) {
                                urls.add(jsonResult.getData().getUrl());
                            }
                        }
                        return urls;
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param filePaths 本地文件路径
     * @return 返回上传图片地址
     */
    public Observable<List<String>> uploadImageFiles(List<String> filePaths) {
        List<String> urls = new ArrayList<>();
        // Runs the same pipeline as uploadBitmaps with a decode step first; the URL filtering and
        // ordering described there apply here too.
        return Observable.fromIterable(filePaths)
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String filePath) throws Exception {
                        // Each path is decoded by ImageUtils.decodeSampled with 500 * 1024 =
                        // 512,000 as the second argument. If the call returns null, RxJava's map
                        // signals a NullPointerException and the whole upload chain fails.
                        return ImageUtils.decodeSampled(filePath, 500 * 1024);
                    }
                })
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        return ImageUtils.encodeToBase64(bitmap);
                    }
                })
                .flatMap(new Function<String, ObservableSource<JsonResult<UploadImageResponse>>>() {
                    @Override
                    public ObservableSource<JsonResult<UploadImageResponse>> apply(String base64) throws Exception {
                        UploadImageRequest request = new UploadImageRequest();
                        request.setImgBase64(base64);
                        return getService(ApiService.class).uploadImage(request);
                    }
                })
                .toList().toObservable()
                .map(new Function<List<JsonResult<UploadImageResponse>>, List<String>>() {
                    @Override
                    public List<String> apply(List<JsonResult<UploadImageResponse>> jsonResultList) throws Exception {
                        for (JsonResult<UploadImageResponse> jsonResult : jsonResultList) {
                            // Failed or empty results are dropped here as well, so callers must
                            // not assume one URL per file path.
                            if (jsonResult.isOk() && jsonResult.getData() != null) {
                                urls.add(jsonResult.getData().getUrl());
                            }
                        }
                        return urls;
                    }
                });
    }

    /**
     * 获取热搜词的接口
     */
    public Observable<JsonResult<KeywordResponse>> getHotKeywords(String flag) {
        // The flag is forwarded to getKeyword after login. getKeywords, by contrast, flattens a
        // whole KeywordRequest and calls getCatalogKeywords.
        return withLogin(getService(ApiService.class).getKeyword(flag));
    }

    /**
     * 获取课程详情页推荐你学、推荐系列课
     */
    public Observable<JsonResult<RecommendResponse>> getCourseRecommend(String courseid) {
        // The course id is passed to getRecommendByUrl unchanged and waits for withLogin.
        return withLogin(getService(ApiService.class).getRecommendByUrl(courseid));
    }

    /**
     * 强制升级接口
     */
    public Observable<JsonResult> getForceUpgrade() {
        // The constant 2 is always sent to getForceUpgrade; callers cannot pass another value.
        return withLogin(getService(ApiService.class)
                .getForceUpgrade(2));
    }

    //=================用户自学消息推送相关接口=================

    /**
     * 获取用户自学消息推送设置接口
     */
    public Observable<JsonResult<UserLearnNotificationSetting>> getUserLearnNotificationSetting(int userId) {
        // The user id is forwarded after login; setUserLearnNotification below writes the matching
        // setting.
        return withLogin(getService(ApiService.class)
                .getUserLearnNotification(userId));
    }

    //==============================
    //直播排课相关
    //==============================

    /**
     * vip排课列表搜索接口
     */
    public Observable<JsonResult<LiveScheduleSearchResponse>> searchVideoScheduleWithLogin(VideoScheduleSearchRequest request) {
        // Makes the same service call as searchVideoSchedule, but only after withLogin. The
        // request object is flattened into a map by DomainUtil.object2Map.
        return withLogin(getService(ApiService.class)
                .searchLiveSchedules(DomainUtil.object2Map(request)));
    }

    /**
     * 查询本周排课
     */
    public Observable<JsonResult<ScheduleSearchResponse>> searchSchedule(int pageIndex, int pageSize) {
        // The page index and size are forwarded unchanged after login.
        return withLogin(getService(ApiService.class)
                .searchSchedules(pageIndex, pageSize));
    }

    /**
     * 获取学习报告
     */
    public Observable<JsonResult<StudyReport>> getStudyReport(int startTime, int endTime) {
        // Only the start and end times are set. The school, class and user class ids that
        // getClassStudyReport fills are left at whatever StudyReportRequest holds by default, and
        // the call is not wrapped in withLogin.
        StudyReportRequest request = new StudyReportRequest();
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        return getService(ApiService.class).getStudyReport(Utiles.pojo2Map(request));
    }

    /**
     * 幸运抽奖
     */
    public Observable<JsonResult<SweepStakesResponse>> drawSweepStakes(int sweepStakesId) {
        // The id is wrapped in a SweepStakesRequest and sent after login.
        return withLogin(getService(ApiService.class)
                .sweepStakes(new SweepStakesRequest(sweepStakesId)));
    }

    /**
     * 获取商品目录
     */
    public Observable<JsonResult<List<Offer>>> getOffers(List<String> goodsId) {
        // The id list goes out as given; getOffersByIds builds such a list from varargs and calls
        // the same service method.
        return getService(ApiService.class).getOffers(goodsId);
    }

    /**
     * 查询排课详情
     */
    public Observable<JsonResult<ScheduleDetailResponse>> getScheduleDetail(int id) {
        // The schedule id is forwarded after withLogin.
        return withLogin(getService(ApiService.class)
                .getScheduleDetail(id));
    }

    /**
     * 提交答题信息
     *
     * @param answerData 答题信息
     */
    public Observable<Response<JsonResult<SubmitResponse>>> submitAnswerWithResponse(SubmitRequest answerData) {
        // Posts to submitQuiz and returns the Retrofit Response. submitAnswer sends the same
        // SubmitRequest type to submitQuizResult instead and yields only the body.
        return getService(ApiService.class).submitQuiz(answerData);

    }

    /**
     * 拉取帮助文件
     */
    public Observable<JsonResult<List<GetHelpFilesResponse>>> getHelpFiles(int qsid) {
        // The qsid value is forwarded unchanged, after login.
        return withLogin(getService(ApiService.class)
                .getHelpFiles(qsid));
    }

    public Observable<JsonResult<JsonObject>> getDiscoveryData() {
        // Fetches the page named Discovery as a raw Gson JsonObject, leaving all parsing to the
        // caller.
        return withLogin(getService(ApiService.class).getPage("Discovery"));
    }

    /**
     * 上传图片
     */
    public Observable<JsonResult<UploadImageResponse>> uploadImage(UploadImageRequest request) {
        // A single-image upload without the Base64 step; the caller must fill the request, whereas
        // uploadBitmaps and uploadImageFiles do that themselves.
        return getService(ApiService.class).uploadImage(request);
    }

    /**
     * 获取学习清单列表
     */
    public Observable<JsonResult<List<StudyManifest>>> getMyStudyManifests(int page, int size) {
        // The catalog type 12 is shared with deleteStudyManifest, updateStudyManifest and
        // createStudyManifest, so the four must stay in step. The result is rebuilt as a new
        // JsonResult: hr, message and extra data are copied unchanged, and data is set only when
        // both the payload and its rows are non-null. An empty or failed response therefore
        // reaches the caller with null data, not an empty list.
        return getService(ApiService.class).getMineCatalogs(12, page, size).map(result -> {
            JsonResult<List<StudyManifest>> jsonResult = new JsonResult<>();
            jsonResult.setHr(result.getHr());
            jsonResult.setMessage(result.getMessage());
            jsonResult.setExtraData(result.getExtraData());
            if (result.getData() != null && result.getData().getRows() != null) {
                // Rows from the catalog listing are converted by copyStudyManifestListFromMine;
                // the collected-manifest query below uses copyStudyManifestListFromBehavior for
                // its own row type.
                List<StudyManifest> list = StudyManifest.copyStudyManifestListFromMine(result.getData().getRows());
                jsonResult.setData(list);
            }
            return jsonResult;
        });
    }

    //获取互动详情
    public Observable<JsonResult<InteractionDetailResponse>> getInteractionDetail(String id) {
        // Returns one interaction detail, without a login wait.
        return getService(ApiService.class)
                .getInteractionDetail(id);
    }

    //==============================
    //--------学习计划相关----------
    //=============================

    /**
     * 获取学习计划
     *
     * @param userClassId 班级Id
     */
    public Observable<JsonResult<List<StudyPlan>>> getStudyPlans(int userClassId) {
        // The user class id is forwarded after login.
        return withLogin(getService(ApiService.class)
                .getUserLearnPlans(userClassId));
    }

    /**
     * 获取学习计划详情
     *
     * @param learnPlanId 学习计划Id
     */
    public Observable<JsonResult<GetLearnPlanDetail>> getLearnPlanDetail(int learnPlanId) {
        // Passes null as the second argument; getLearnPlanDetailByGrade calls the same service
        // method with a caller-chosen grade.
        return withLogin(getService(ApiService.class)
                .getLearnPlanDetail(learnPlanId, null));
    }

    /**
     * 查询vip个人账户信息
     */
    public Observable<JsonResult<MineRewardResponse>> getMineReward() {
        // Not wrapped in withLogin.
        return getService(ApiService.class).getMineReward();
    }

    /**
     * 获取默认清单
     */
    public Observable<JsonResult> getDefaultCatalog() {
        return getService(ApiService.class).getDefaultCatalog();
    }

    /**
     * 设置学习计划
     */
    public Observable<JsonResult> setStudyPlan(int userClassId, int learnPlanId) {
        // Both ids are packed into a UserStudyPlan, userClassId first and learnPlanId second, and
        // sent after login.
        return withLogin(getService(ApiService.class)
                .saveUserLearnPlan(new UserStudyPlan(userClassId, learnPlanId)));
    }

    /**
     * 用户绑定手机号
     */
    public Observable<JsonResult<BindIdentifyInfoResponse>> bindIdentifyInfo(BindIdentifyInfoRequest request) {
        // Takes no token argument and does not wait for a login; bindIdentifyInfoWithToken sends
        // the same request type with an explicit token.
        return getService(ApiService.class).bindIdentifyInfo(request);
    }

    /**
     * 用户更新昵称头像
     */
    public Observable<JsonResult<BindIdentifyInfoResponse>> bindIdentifyInfoWithToken(String loginOauthToken, BindIdentifyInfoRequest request) {
        // The token is passed to the service method along with the request, and the call is not
        // wrapped in withLogin.
        return getService(ApiService.class).bindIdentifyInfoWithAuth(loginOauthToken, request);
    }

    /**
     * 创建用户账户
     */
    public Observable<JsonResult<CreateUserResponse>> createAnonymousUser(CreateAnonymousRequest request) {
        // Not wrapped in withLogin, unlike createUser.
        return getService(ApiService.class).createAnonymousUser(request);
    }

    /**
     * 删除学习清单
     */
    public Observable<JsonResult> deleteStudyManifest(String id) {
        // Deletes by id within catalog type 12, the same type used when manifests are listed,
        // created and updated.
        return getService(ApiService.class).deleteCatalog(new DeleteCatalogRequest(12, id));
    }

    /**
     * 创建用户账户
     */
    public Observable<JsonResult<CreateUserResponse>> createUser(CreateUserRequest request) {
        // The user is created only after withLogin has produced a login.
        return withLogin(getService(ApiService.class).createUser(request));
    }

    /**
     * 修改学习清单
     */
    public Observable<JsonResult> updateStudyManifest(StudyManifest manifest) {
        // Copies the manifest into a CatalogRequest field by field, including its id;
        // createStudyManifest copies the same fields except the id.
        CatalogRequest request = new CatalogRequest();
        request.setCatalogType(12);
        request.setCatalogId(manifest.getId());
        request.setDescription(manifest.getDescription());
        request.setTitle(manifest.getTitle());
        // The manifest's tags are sent as the request's cats.
        request.setCats(manifest.getTags());
        request.setAuthorityPublic(manifest.isPublic());
        request.setCoverImg(manifest.getCover());
        return getService(ApiService.class).updateCatalog(request);
    }

    /**
     * 获取图片验证码
     */
    public Observable<JsonResult<GetValidationCodeResponse>> getValidationCode(GetValidationCodeRequest request) {
        // The validation code request waits for withLogin.
        return withLogin(getService(ApiService.class).getValidationCode(request));
    }

    /**
     * 用户登录
     */
    public Observable<JsonResult<LoginResponse>> login(LoginRequest request) {
        // Even the login request is held until ensureLogin has produced a logged-in state when
        // none exists. If that fails, this request is never sent and the caller gets the token
        // error.
        return withLogin(getService(ApiService.class).login(request));
    }

    public Observable<JsonResult> update(UpdateRequest request) {
        // Forwards to updateAccount with no login wait.
        return getService(ApiService.class).updateAccount(request);
    }

    /**
     * 用户登录后，修改密码
     */
    public Observable<JsonResult> resetPassword(ResetPasswordRequest resetPasswordRequest) {
        // Changing the password is held until withLogin has a login.
        return withLogin(getService(ApiService.class).resetPassword(resetPasswordRequest));
    }

    /**
     * 用户未登录修改密码
     */
    public Observable<JsonResult> resetPasswordWithToken(String oauthToken, ResetPasswordRequest resetPasswordRequest) {
        // Although it carries its own token, this is still wrapped in withLogin, so it also waits
        // for the background login when none exists.
        return withLogin(getService(ApiService.class).resetPasswordWithAuth(oauthToken, resetPasswordRequest));
    }

    /**
     * 验证码登录
     */
    public Observable<JsonResult<LoginByCodeResponse>> loginByCode(LoginByCodeRequest loginByCodeRequest) {
        // Subject to the same withLogin rule as login.
        return withLogin(getService(ApiService.class).loginByCode(loginByCodeRequest));
    }

    /**
     * 意见反馈
     */
    public Observable<JsonResult<FeedBackResponse>> submitFeedback(FeedbackRequest feedbackRequest) {
        // Returns only the parsed body; submitFeedbackWithResponse also exposes the HTTP response.
        return getService(ApiService.class).submitFeedback(feedbackRequest);
    }

    public Observable<JsonResult<List<GetClassDetailResponse>>> getClassDetails(List<String> ids) {
        // All ids go out in one request, and the reply is one list.
        return getService(ApiService.class).getClassDetail(ids);
    }

    /**
     * 获取搜索结果详情
     */
    public Observable<JsonResult<CourseDetailResponse>> getCourseDetail(CourseDetailRequest courseDetailRequest) {
        // The request is flattened to a map by Utiles.pojo2Map before being sent.
        return getService(ApiService.class).getCourseDetail(Utiles.pojo2Map(courseDetailRequest));
    }

    /**
     * 查询个人信息
     */
    public Observable<JsonResult<CollectionUserInfo>> getCollectionUserInfo() {
        return getService(ApiService.class).getCollectionUserInfo();
    }

    /**
     * 查询推荐课程
     */
    public Observable<JsonResult<RecommendResponse>> getRecommend(RecommendRequest recommendRequest) {
        // The request is flattened by Utiles.pojo2Map, with no login wait.
        return getService(ApiService.class).getRecommendCatalogs(Utiles.pojo2Map(recommendRequest));
    }

    //==================课程微社区-start=============================
    //---------------------------
    //-- 微社区相关接口start --
    //---------------------------

    /**
     * 获取微信群相关链接信息
     * @param type 微信群类型
     * @param grade 年级
     */
    public Observable<JsonResult<CommunicationGroup>> getCommunicationGroup(@CommunicationGroup.GroupType int type, @StudyPlan.StudyPlanLevel int grade) {
        // Both annotated int arguments are forwarded unchanged after login.
        return withLogin(getService(ApiService.class)
                .getCommunicationGroup(type, grade));
    }
    //==================课程微社区-end=============================

    /**
     * 添加内容到存放
     */
    public Observable<JsonResult> addContent(AddContentRequest addContentRequest) {
        return getService(ApiService.class).addContent(addContentRequest);
    }

    /**
     * 获取学习清单详情
     */
    public Observable<JsonResult<CatalogDetailResponse>> getCatalogDetail(String catalogId, int catalogType) {
        // The caller chooses the catalog type here, whereas the manifest list, create, update and
        // delete calls fix it at 12.
        return getService(ApiService.class).getCatalogDetail(catalogId, catalogType);
    }

    /**
     * 搜索学习清单
     */
    public Observable<JsonResult<SearchCatalogResponse>> searchCatalog(SearchCatalogRequest request) {
        // The request is flattened by DomainUtil.object2Map and sent after login.
        return withLogin(getService(ApiService.class)
                .searchCatalogs(DomainUtil.object2Map(request)));
    }

    /**
     * 获取热搜词的接口
     */
    public Observable<JsonResult<KeywordResponse>> getKeywords(KeywordRequest keywordRequest) {
        // Flattens the whole KeywordRequest and uses getCatalogKeywords; getHotKeywords sends a
        // single flag to getKeyword.
        return withLogin(getService(ApiService.class).getCatalogKeywords(DomainUtil.object2Map(keywordRequest)));
    }

    // 获取搜索结果
    public Observable<JsonResult<List<Integer>>> searchWords(SearchWordsRequest request) {
        // The request's fields are turned into a map by Utiles.pojo2Map; the reply is a bare list
        // of integers.
        Map<String, Object> paramsMap = Utiles.pojo2Map(request);
        return getService(ApiService.class).searchWords(paramsMap);
    }

    //获取话题详情
    public Observable<JsonResult<ForumDetailResponse>> getForumDetail(ForumDetailRequest forumDetailRequest) {
        // Flattened by Utiles.pojo2Map, with no login wait.
        Map<String, Object> paramsMap = Utiles.pojo2Map(forumDetailRequest);
        return getService(ApiService.class).getForumDetail(paramsMap);
    }

    //发布话题框接口
    public Observable<JsonResult> postForum(ForumPostRequest forumPostRequest) {
        // The post request object is sent as is, without withLogin.
        return getService(ApiService.class).postForum(forumPostRequest);
    }

    //添加评论的接口
    public Observable<JsonResult> replyForum(ForumReplyRequest forumReplyRequest) {
        // The reply request object is sent as is, without withLogin.
        return getService(ApiService.class).replyForum(forumReplyRequest);
    }

    //搜索栏的接口
    public Observable<JsonResult<ForumSearchResponse>> searchForum(ForumSearchRequest forumSearchRequest) {
        Map<String, Object> paramsMap = Utiles.pojo2Map(forumSearchRequest);
        // Flattened by Utiles.pojo2Map before the search call.
        return getService(ApiService.class).searchForums(paramsMap);
    }

    /**
     * 查询通知详情
     */
    public Observable<JsonResult<GetNewsdetailResponse>> getNewsDetail(GetNewsdetailRequest getNewsdetailRequest) {
        // Only getSchoolId and getNewsId of the request reach the service.
        return getService(ApiService.class).getNewsDetail(getNewsdetailRequest.getSchoolId(), getNewsdetailRequest.getNewsId());
    }

    /**
     * 查询通知列表
     */
    public Observable<JsonResult<SearchNewsResponse>> searchNews(SearchNewsRequest searchNewsRequest) {
        // Only the school id, page index and page size are read from the request and passed as
        // separate arguments.
        return getService(ApiService.class).searchNews(searchNewsRequest.getSchoolId(), searchNewsRequest.getPageIndex(), searchNewsRequest.getPageSize());
    }

    /**
     * 搜索通知
     */
    public Observable<JsonResult<SearchNotificationResponse>> searchNotification(Long userId, int toClassId, int pageIndex, int pageSize) {
        // The single toClassId is wrapped in an immutable one-element list, because
        // SearchNotificationRequest takes a list of class ids. The whole request is then flattened
        // by DomainUtil.object2Map.
        Map<String, Object> paramsMap = DomainUtil.object2Map(new SearchNotificationRequest(userId, Collections.singletonList(toClassId), pageIndex, pageSize));
        return getService(ApiService.class).searchNotifications(paramsMap);
    }

    /**
     * 查询直播状态
     */
    public Observable<JsonResult<Integer>> getLiveStatus(LiveStatusRequest liveStatusRequest) {
        // Flattened by Utiles.pojo2Map and not wrapped in withLogin.
        return getService(ApiService.class).getLiveStatus(Utiles.pojo2Map(liveStatusRequest));
    }

    /**
     * The live status of a school's live lesson, asked before the lesson opens; hr -2147475455
     * means the lesson no longer exists.
     */
    public Observable<JsonResult<Integer>> getCount(Integer schoolId, Integer liveLessonId) {
        // Builds a LiveStatusRequest and delegates to getLiveStatus. String.valueOf on the Integer
        // lesson id turns a null into the text "null" instead of throwing, while schoolId is
        // passed on as an Integer, null included.
        LiveStatusRequest request = new LiveStatusRequest();
        request.setSchoolId(schoolId);
        request.setLiveLessonId(String.valueOf(liveLessonId));
        return getLiveStatus(request);
    }

    //==============================
    //-----------直播相关--------------
    //-----------vip排课--------------
    //=============================

    /**
     * vip排课列表搜索接口
     */
    public Observable<JsonResult<LiveScheduleSearchResponse>> searchVideoSchedule(VideoScheduleSearchRequest request) {
        // The same service call as searchVideoScheduleWithLogin, but without waiting for a login.
        return getService(ApiService.class)
                .searchLiveSchedules(DomainUtil.object2Map(request));

    }


    /**
     * vip排课详情接口
     */
    public Observable<JsonResult<LiveScheduleDetailResponse>> getLiveScheduleDetail(LiveScheduleDetailRequest scheduleRequest) {
        // Flattened by DomainUtil.object2Map, with no login wait.
        return getService(ApiService.class).getLiveScheduleDetail(DomainUtil.object2Map(scheduleRequest));
    }

    /**
     * 获取用户购买的内容
     */
    public Observable<JsonResult<List<Offer>>> getOffersByIds(String... resourceIds) {
        // Arrays.asList wraps the varargs array as a fixed-size list; calling with no ids sends an
        // empty list.
        return getService(ApiService.class).getOffers(Arrays.asList(resourceIds));
    }

    /**
     * 历史课程列表
     */
    public Observable<JsonResult<List<HistoryResponse>>> getHistoryCourses(Integer page, Integer pageSize) {
        // The boxed page and pageSize values are forwarded as they are, so nulls reach the service
        // method unchanged; the call waits for withLogin.
        return withLogin(getService(ApiService.class)
                .getPurchaseHistory(page, pageSize));
    }

    /**
     * 购买课程
     */
    public Observable<JsonResult<PurchaseResponse>> purchase(PurchaseRequest purchaseRequest) {
        // Not wrapped in withLogin.
        return getService(ApiService.class).purchase(purchaseRequest);
    }

    /**
     * 查询试题
     */
    public Observable<JsonResult<SearchQuizResponse>> searchQuiz(SearchQuizRequest quizRequest) {
        // Flattened by Utiles.pojo2Map.
        return getService(ApiService.class).searchQuizzes(Utiles.pojo2Map(quizRequest));
    }

    /**
     * 获取试题详情
     */
    public Observable<JsonResult<QuizDetailResponse>> getQuizDetail(QuizDetailRequest quizDetailRequest) {
        // Flattened by Utiles.pojo2Map.
        return getService(ApiService.class).getQuizDetail(Utiles.pojo2Map(quizDetailRequest));
    }

    /**
     * 提交答案
     */
    public Observable<JsonResult<SubmitResponse>> submitAnswer(SubmitRequest submitRequest) {
        // Posts to submitQuizResult and yields only the body; submitAnswerWithResponse uses
        // submitQuiz and returns the raw response.
        return getService(ApiService.class).submitQuizResult(submitRequest);

    }

    /**
     * 考试拍照上传
     */
    public Observable<JsonResult> uploadQuizFacePhoto(QuizUploadFacePhotoRequest request) {
        // Sent as is, without withLogin.
        return getService(ApiService.class).uploadQuizFacePhoto(request);
    }


    public Observable<JsonResult<StudentScoreResponse>> getStudentScore(StudentScoreRequest request) {
        // Flattened by Utiles.pojo2Map.
        return getService(ApiService.class).getStudentScore(Utiles.pojo2Map(request));
    }

    /**
     * 查询应用商店最新版本号
     */
    public Observable<Response<JsonResult<CheckAppUpdatesResponse>>> checkAppUpdates(CheckAppUpdatesRequest request) {
        // Returns the Retrofit Response, so the caller also sees the HTTP status; the request is
        // flattened by DomainUtil.object2Map.
        return getService(ApiService.class).checkAppUpdates(DomainUtil.object2Map(request));
    }

    /**
     * @param request 获取分享的
     */
    public Observable<JsonResult<GetShareInfoResponse>> getShareInfo(GetShareInfoRequest request) {
        // Flattened by DomainUtil.object2Map, with no login wait.
        return getService(ApiService.class).getShareInfo(DomainUtil.object2Map(request));
    }

    /**
     * 上传crash log
     */
    public Observable<JsonResult> uploadCrashLogs(CrashLogRequest[] request) {
        // The whole array of crash logs goes out in one request after login.
        return withLogin(getService(ApiService.class).logCrashes(request));
    }

    /**
     * 查询用户相关行为
     */
    public Observable<JsonResult<BehaviorRelatedResponse>> getBehaviorRelated(BehaviorRelatedRequest request) {
        // Callers choose action, sort and paging here; getCollectedStudyManifests fixes them and
        // skips withLogin.
        return withLogin(getService(ApiService.class).getBehaviorRelatedData(DomainUtil.object2Map(request)));
    }

    /**
     * 获取现金红包
     */
    public Observable<JsonResult<ClaimResponse>> getClaim(GetClaimRequest getClaimRequest) {
        // Flattened by DomainUtil.object2Map.
        return getService(ApiService.class).getClaim(DomainUtil.object2Map(getClaimRequest));
    }

    /**
     * 提交提现申请
     */
    public Observable<JsonResult<WithdrawalResponse>> withdraw(WithdrawalRequest withdrawal) {
        // Sent as is, without withLogin.
        return getService(ApiService.class).withdraw(withdrawal);
    }

    /**
     * 上传 device token
     */
    public Observable<JsonResult> uploadDeviceToken(UploadAPNSDeviceTokenRequest request) {
        // The device token request waits for withLogin.
        return withLogin(getService(ApiService.class).uploadApnsDeviceToken(request));
    }

    /**
     * 已读/未读消息通知（读/未读）
     */
    public Observable<JsonResult> readNotification(ReadNotificationRequest request) {
        // The read-state change is sent after login.
        return withLogin(getService(ApiService.class).readNotification(request));
    }

    public Observable<JsonResult<AdvertisementResponse>> getAdvertisement(AdvertisementRequest request) {
        // Flattened by DomainUtil.object2Map, with no login wait.
        return getService(ApiService.class).getAds(DomainUtil.object2Map(request));
    }

    /**
     * 用户手机端日志采集
     */
    public Observable<JsonResult> uploadBiLog(BIConvertRequest mBiRequest) {
        // Sends the BI request through convertBi after withLogin.
        return withLogin(getService(ApiService.class).convertBi(mBiRequest));
    }

    /**
     * 用户手机端日志采集
     */
    public Observable<JsonResult> uploadBiLogToUrl(String url, BIConvertRequest mBiRequest) {
        // Unlike uploadBiLog, this sends the given value as the Authorization-QS header and is not
        // wrapped in withLogin.
        return getService(ApiService.class).convertBiWithAuth(url, mBiRequest);
    }

    /**
     * 获取用户偏爱分数
     */
    public Observable<JsonResult<List<StatisticsResponse>>> getStatistics(StatisticsRequest request) {
        // Flattened by Utiles.pojo2Map and sent after login.
        return withLogin(getService(ApiService.class).getStatistics(Utiles.pojo2Map(request)));
    }

    /**
     * 查询消息
     */
    public Observable<JsonResult<QueryMsgResponse>> getMessages(GetMessageRequest request) {
        // Flattened by Utiles.pojo2Map.
        return getService(ApiService.class).getChatMessages(Utiles.pojo2Map(request));
    }

    /**
     * 提交用户的互动内容
     */
    public Observable<JsonResult> submitInteraction(SubmitInteractionRequest request) {
        return getService(ApiService.class).submitInteraction(request);
    }

    /**
     * 申请退款
     */
    public Observable<JsonResult> refund(RefundRequest request) {
        return getService(ApiService.class).refund(request);
    }

    /**
     * 获取用户课程信息
     */
    public Observable<JsonResult<GetPurchaseInfoResponse>> getPurchaseInfo(PurchaseInfoRequest request) {
        return getService(ApiService.class).getPurchaserInfo(DomainUtil.object2Map(request));
    }

    /**
     * 拉取用户系列课程列表
     */
    public Observable<JsonResult<List<String>>> getSeriesCourses(String seriesId) {
        // The series id is forwarded; the reply is a plain list of strings.
        return getService(ApiService.class).getSeriesCourses(seriesId);
    }

    /**
     * 上传学习清单封面图
     */
    public Observable<JsonResult<Boolean>> uploadManifestCover(UploadImageRequest request) {
        // The reply only reports a Boolean, not an image address.
        return getService(ApiService.class).uploadManifestCover(request);
    }

    /**
     * 查询特定用户的学习清单
     */
    public Observable<JsonResult<List<StudyManifest>>> getCollectedStudyManifests(int page, int size) {
        // Queries the behavior endpoint with action 2 and sort type 2 for the requested page.
        // These values are fixed here and the call is not wrapped in withLogin, whereas
        // getBehaviorRelated lets the caller set them and does wait.
        BehaviorRelatedRequest request = new BehaviorRelatedRequest();
        request.setAction(2);
        request.setSortType(2);
        request.setPageIndex(page);
        request.setPageSize(size);
        // Rebuilds the result the same way as getMyStudyManifests: hr, message and extra data are
        // copied, and data stays null unless both the payload and its rows exist.
        return getService(ApiService.class).getBehaviorRelatedData(DomainUtil.object2Map(request)).map(result -> {
            JsonResult<List<StudyManifest>> jsonResult = new JsonResult<>();
            jsonResult.setHr(result.getHr());
            jsonResult.setMessage(result.getMessage());
            jsonResult.setExtraData(result.getExtraData());
            if (result.getData() != null && result.getData().getRows() != null) {
                List<StudyManifest> list = StudyManifest.copyStudyManifestListFromBehavior(result.getData().getRows());
                jsonResult.setData(list);
            }
            return jsonResult;
        });
    }

    /**
     * 用户反馈
     */
    public Observable<JsonResult<FeedBackResponse>> submitLikeFeedback(String id, boolean positive) {
        // Builds a feedback request with content type 20 and one item for the id. A positive call
        // gives ContentItem(id, 2, 0); a negative one gives ContentItem(id, 3, 0).
        FeedbackRequest request = new FeedbackRequest();
        request.setContentType(20);
        request.setContentList(Arrays.asList(
                new FeedbackRequest.ContentItem(id, positive ? 2 : 3, 0)
        ));
        return getService(ApiService.class).submitFeedback(request);
    }

    /**
     * 创建学习清单
     */
    public Observable<JsonResult<CatalogResponse>> createStudyManifest(StudyManifest manifest) {
        // Fills the same fields as updateStudyManifest but sets no catalog id, and uses catalog
        // type 12 like the other manifest calls.
        CatalogRequest catalogRequest = new CatalogRequest();
        catalogRequest.setCatalogType(12);
        catalogRequest.setDescription(manifest.getDescription());
        catalogRequest.setTitle(manifest.getTitle());
        catalogRequest.setCats(manifest.getTags());
        catalogRequest.setAuthorityPublic(manifest.isPublic());
        catalogRequest.setCoverImg(manifest.getCover());
        return getService(ApiService.class).createCatalog(catalogRequest);
    }

    /**
     * 从产品存放中移除内容
     */
    public Observable<JsonResult> removeContent(RemoveContentRequest removeContentRequest) {
        // Sent as is, without withLogin.
        return getService(ApiService.class).removeContent(removeContentRequest);
    }

    public Observable<JsonResult<CollectionGetStatusResponse>> getCollectionStatus() {
        return getService(ApiService.class).getCollectionStatus();
    }

    /**
     * 活动上传照片
     */
    public Observable<JsonResult> updateCollectPhoto(CollectPhotoUpdateRequest collectPhotoUpdateRequest) {
        // Sent as is, without withLogin.
        return getService(ApiService.class).updateCollectPhoto(collectPhotoUpdateRequest);
    }

    /**
     * 获取学习报告
     *
     * @param fromDate    学习时间的起始毫秒值
     * @param toDate      学习时间的结束毫秒值
     */
    public Observable<JsonResult<StudyReport>> getClassStudyReport(int schoolId, int classId, int userclassId, long fromDate, long toDate) {
        // Both millisecond times are formatted as yyyyMMdd and parsed to ints, so a day becomes
        // the eight-digit number year × 10000 + month × 100 + day. That fits in an int, two such
        // values compare in date order, and the time of day is dropped.
        int startTime = Integer.parseInt(DateUtil.getDate(fromDate, "yyyyMMdd"));
        int endtime = Integer.parseInt(DateUtil.getDate(toDate, "yyyyMMdd"));

        // Unlike getStudyReport(int, int), this also fills the school, class and user class ids.
        StudyReportRequest request = new StudyReportRequest();
        request.setSchoolId(schoolId);
        request.setClassId(classId);
        request.setUserClassId(userclassId);
        request.setStartTime(startTime);
        request.setEndTime(endtime);
        return getService(ApiService.class).getStudyReport(Utiles.pojo2Map(request));
    }

    /**
     * 获取学习报告
     *
     * @param toDate      学习时间的结束毫秒值
     * @param weekCount   练习周长
     */
    public Observable<JsonResult<StudyReport>> getClassStudyReportByWeeks(int schoolId, int classId, int userclassId, long toDate, int weekCount) {
        int endtime = Integer.parseInt(DateUtil.getDate(toDate, "yyyyMMdd"));
        // The start lies weekCount - 1 whole weeks before toDate. One week is 7 × 24 × 60 × 60 ×
        // 1000 = 604,800,000 ms, so weekCount 1 starts on the end day, and weekCount 4 starts
        // 1,814,400,000 ms (21 days) earlier. The 7L literal keeps the product in long arithmetic;
        // in int, weekCount 5 would reach 2,419,200,000 and overflow. weekCount 0 puts the start
        // one week after the end.
        long fromDate = toDate - 7L * 24 * 60 * 60 * 1000 * (weekCount - 1);

        int startTime = Integer.parseInt(DateUtil.getDate(fromDate, "yyyyMMdd"));

        StudyReportRequest request = new StudyReportRequest();
        request.setSchoolId(schoolId);
        request.setClassId(classId);
        request.setUserClassId(userclassId);
        request.setStartTime(startTime);
        request.setEndTime(endtime);
        return getService(ApiService.class).getStudyReport(Utiles.pojo2Map(request));
    }

    /**
     * 获取学习报告
     *
     * @param toDate    学习时间的结束毫秒值
     * @param weekCount 练习周长
     */
    public Observable<JsonResult<StudyReport>> getStudyReportByWeeks(long toDate, int weekCount) {
        // Uses the same week arithmetic as getClassStudyReportByWeeks but sends only the two
        // dates, as getStudyReport(int, int) does.
        int endtime = Integer.parseInt(DateUtil.getDate(toDate, "yyyyMMdd"));
        long fromDate = toDate - 7L * 24 * 60 * 60 * 1000 * (weekCount - 1);

        int startTime = Integer.parseInt(DateUtil.getDate(fromDate, "yyyyMMdd"));

        StudyReportRequest request = new StudyReportRequest();
        request.setStartTime(startTime);
        request.setEndTime(endtime);
        return getService(ApiService.class).getStudyReport(Utiles.pojo2Map(request));
    }

    /**
     * 根据id 和 type 获取详情
     */
    public Observable<JsonResult<GetLearnPlanDetail>> getLearnPlanDetailByGrade(int learnPlanId, Integer grade) {
        // The boxed grade is forwarded as is; passing null makes this the same call as
        // getLearnPlanDetail.
        return withLogin(getService(ApiService.class)
                .getLearnPlanDetail(learnPlanId, grade));
    }

    /**
     * 获取分类类目
     */
    public Observable<JsonResult<List<CatsResponse>>> getCategories(@CatsResponse.CategoryType int intention) {
        // The annotated intention value is forwarded after login.
        return withLogin(getService(ApiService.class)
                .getCategoryTree(intention));

    }


    /**
     * 选择意向后上报
     */
    public Observable<JsonResult> selectCategory(CategorySelectRequest categorySelectRequest) {
        // The selection is reported only after withLogin.
        return withLogin(getService(ApiService.class).selectCategory(categorySelectRequest));
    }

    /**
     * 用户自学消息推送设置接口
     */
    public Observable<JsonResult> setUserLearnNotification(UserLearnNotification notification) {
        // Writes the setting that getUserLearnNotificationSetting reads, after login.
        return withLogin(getService(ApiService.class)
                .saveUserLearnNotification(notification));
    }

    /**
     * 获取课件简介
     */
    public Observable<JsonResult<GetClassMaterialListResponse>> getClassMaterials(GetClassMaterialRequest classMaterialRequest) {
        // Flattened by DomainUtil.object2Map and sent after login.
        return withLogin(getService(ApiService.class).getClassMaterials(DomainUtil.object2Map(classMaterialRequest)));
    }

    /**
     * 查询资源列表接口
     */
    public Observable<JsonResult<SearchResourceResponse>> searchResources(SearchResourceRequest searchResourceRequest) {
        // Flattened by DomainUtil.object2Map and sent after login.
        return withLogin(getService(ApiService.class).searchResources(DomainUtil.object2Map(searchResourceRequest)));
    }

    /**
     * 删除资源
     */
    public Observable<JsonResult> deleteResource(DeleteResourceRequest deleteResourceRequest) {
        // The delete request is sent as is after login.
        return withLogin(getService(ApiService.class).deleteResource(deleteResourceRequest));
    }

    public Observable<JsonResult<Resource>> uploadResource(UploadResourceRequest uploadResourceRequest) {
        // Returns the uploaded Resource, after withLogin.
        return withLogin(getService(ApiService.class).uploadResource(uploadResourceRequest));
    }
}
