/*
 * Wraps the app's remote API calls as RxJava Observables and returns them for callers to subscribe
 * to. Most methods hand a request bean or its map form to the DAO from
 * getDao(QSXTServiceDao.class) and return that Observable unchanged. Some calls go through
 * checkAnonymous, which delays the real request until a login or anonymous token is cached,
 * creating an anonymous token first if neither exists; the shared lock field orders that check
 * across threads. Two upload helpers turn a list of images into concurrent upload calls and reduce
 * the replies to a list of URLs. The three third-party calls use a second DAO, QSXTSpecialApiDao.
 */
package elearning.bll;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.BaseService;

import edu.zalteno.qsxt.wxapi.AccessTokenEntity;

import elearning.bean.request.BehaviorRelatedRequest;
import elearning.bean.request.BindIdentifyInfoRequest;
import elearning.bean.request.CheckAppUpdatesRequest;
import elearning.bean.request.CollectRequest;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.CrashLogRequest;
import elearning.bean.request.CreateAnonymousRequest;
import elearning.bean.request.CreateUserRequest;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.request.ForumDetailRequest;
import elearning.bean.request.ForumPostRequest;
import elearning.bean.request.ForumReplyRequest;
import elearning.bean.request.ForumSearchRequest;
import elearning.bean.request.GetClaimRequest;
import elearning.bean.request.GetNewsdetailRequest;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.request.GetValidationCodeRequest;
import elearning.bean.request.KeywordRequest;
import elearning.bean.request.LoginByCodeRequest;
import elearning.bean.request.LoginRequest;
import elearning.bean.request.PurchaseRequest;
import elearning.bean.request.QiniuUploadTokenRequest;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.RecommendRequest;
import elearning.bean.request.ResetPasswordRequest;
import elearning.bean.request.SearchCatalogRequest;
import elearning.bean.request.SearchNewsRequest;
import elearning.bean.request.SearchNotificationRequest;
import elearning.bean.request.SearchWordsRequest;
import elearning.bean.request.StudentScoreRequest;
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
import elearning.bean.response.SubmitResponse;
import elearning.bean.response.UploadImageResponse;
import com.obrario.libcommon.utils.Utiles;
import elearning.dal.QSXTServiceDao;
import elearning.dal.QSXTSpecialApiDao;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.bean.response.SnsAuthResponse;
import elearning.qsxt.common.manager.UploadImgManager;
import elearning.qsxt.utils.LocalCacheUtils;
import com.obrario.libcommon.utils.DomainUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class QSXTService extends BaseService {
    /**
     * Held while the token state is checked again and the anonymous-token request is subscribed,
     * so that step runs for one subscriber at a time on the io thread.
     */
    private Object lock = new Object();

    /***
     * 没有登录token和匿名token时，先创建匿名token再发起请求
     */
    private <T extends JsonResult> Observable<T> checkAnonymous(final Observable<T> observable) {
        // This check runs when the Observable is built, not when it is subscribed, and takes no
        // lock; if either token is already cached, the caller's Observable is returned untouched
        // and no extra request is made.
        if (TextUtils.isEmpty(LocalCacheUtils.getLoginToken())
                && TextUtils.isEmpty(LocalCacheUtils.getAnonymousToken())) {
            // A hand-written source that does nothing until subscribed; it emits exactly one
            // JsonResult whose data is a token, or an error, which the flatMap below turns into
            // the real request.
            return new Observable<JsonResult>() {
                @Override
                protected void subscribeActual(Observer observer) {
                    // Handing the CompositeDisposable to the observer first means that disposing
                    // downstream also disposes the inner createAnonymous subscription added below.
                    final CompositeDisposable disposables = new CompositeDisposable();
                    observer.onSubscribe(disposables);
                    synchronized (lock) {
                        // The token state is checked again under the lock because another
                        // subscriber may have cached a token since the unlocked check above ran at
                        // build time.
                        if (TextUtils.isEmpty(LocalCacheUtils.getLoginToken())
                                && TextUtils.isEmpty(LocalCacheUtils.getAnonymousToken())) {
                            // createAnonymous is not wrapped in checkAnonymous, so this call
                            // cannot loop back into this method.
                            disposables.add(createAnonymous(new CreateAnonymousRequest())
                                    .subscribe(new Consumer<JsonResult>() {
                                        @Override
                                        public void accept(JsonResult jsonResult) throws Exception {
                                            // Only hr == 0 with a non-empty String payload counts
                                            // as success; the token is then stored through
                                            // LocalCacheUtils.cacheAnonymousToken and passed to
                                            // App.initToken before the result moves on.
                                            if (jsonResult != null && jsonResult.getHr() == 0
                                                    && !TextUtils.isEmpty((String) jsonResult.getData())) {
                                                String token = (String) jsonResult.getData();
                                                LocalCacheUtils.cacheAnonymousToken(token);
                                                App.initToken(token);
                                            }
                                            // The result is emitted whether or not it succeeded;
                                            // the flatMap below decides, so a failed reply becomes
                                            // an error rather than an empty stream.
                                            observer.onNext(jsonResult);
                                            observer.onComplete();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // Transport or parsing failures of the token request
                                            // go straight to the downstream observer, so the
                                            // wrapped request is never subscribed.
                                            observer.onError(throwable);
                                        }
                                    }));
                        } else {
                            // A token appeared in the meantime, so a success result is built
                            // locally, with the login token preferred over the anonymous one, and
                            // no network call is made.
                            JsonResult jsonResult = new JsonResult();
                            jsonResult.setHr(0);
                            String token = LocalCacheUtils.getLoginToken();
                            if (TextUtils.isEmpty(token)) {
                                token = LocalCacheUtils.getAnonymousToken();
                            }
                            jsonResult.setData(token);
                            observer.onNext(jsonResult);
                            observer.onComplete();
                        }
                    }
                }
            }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Function<JsonResult, ObservableSource<T>>() {
                // subscribeOn(io) moves subscribeActual, including the wait on the lock, onto an
                // io thread; observeOn(io) keeps this flatMap there too.
                @Override
                public ObservableSource<T> apply(JsonResult jsonResult) throws Exception {
                    // The same success test as above. The original Observable is only returned,
                    // and so only subscribed, once a non-empty token has been seen.
                    if (jsonResult != null && jsonResult.getHr() == 0 && !TextUtils.isEmpty((String) jsonResult.getData())) {
                        return observable;
                    }
                    // The error carries the server's message if there is one, otherwise a null
                    // message; for example, a reply with hr = 1 and an empty message yields an
                    // Exception whose getMessage() is null.
                    return Observable.error(new Exception(jsonResult != null && !TextUtils.isEmpty(jsonResult.getMessage()) ? jsonResult.getMessage() : null));
                }
            });
        }
        // Fast path: a token already existed when the Observable was built.
        return observable;
    }

    /***
     * 绑定身份证和手机号
     */
    public Observable<JsonResult<BindIdentifyInfoResponse>> bindIdentifyInfo(BindIdentifyInfoRequest request) {
        return getDao(QSXTServiceDao.class).bindIdentifyInfo(request);
    }

    /***
     * 创建匿名token
     */
    public Observable<JsonResult> createAnonymous(CreateAnonymousRequest request) {
        return getDao(QSXTServiceDao.class).createAnonymous(request);
    }

    /***
     * 创建用户
     */
    public Observable<JsonResult> createUser(CreateUserRequest request) {
        // Wrapped, so the create-user request is only sent after a login or anonymous token has
        // been cached.
        return checkAnonymous(getDao(QSXTServiceDao.class).createUser(request));
    }

    /***
     * 获取用户详情
     */
    public Observable<JsonResult<GetUserInfoResponse>> getUserInfo() {
        return getDao(QSXTServiceDao.class).getUserInfo();
    }

    /***
     * 获取验证码
     */
    public Observable<JsonResult<GetValidationCodeResponse>> getValidationCode(GetValidationCodeRequest request) {
        // Wrapped like createUser, so a device with no token at all can still ask for a validation
        // code.
        return checkAnonymous(getDao(QSXTServiceDao.class).getValidationCode(request));
    }

    /***
     * 登录
     */
    public Observable<JsonResult> login(LoginRequest request) {
        // Wrapped, so the login request always goes out with at least an anonymous token cached.
        return checkAnonymous(getDao(QSXTServiceDao.class).login(request));
    }

    /***
     * 查询余额
     */
    public Observable<JsonResult<QueryBalanceResponse>> queryBalance() {
        return getDao(QSXTServiceDao.class).queryBalance();
    }

    /***
     * 修改用户详情
     */
    public Observable<JsonResult> update(UpdateRequest request){
        return getDao(QSXTServiceDao.class).update(request);
    }

    /***
     * 重置密码
     */
    public Observable<JsonResult> resetPassword(ResetPasswordRequest request){
        // Wrapped in the same way, so a password reset can be made before any login.
        return checkAnonymous(getDao(QSXTServiceDao.class).resetPassword(request));
    }

    /***
     * 验证码登录
     */
    public Observable<JsonResult<LoginByCodeResponse>> loginByCode(LoginByCodeRequest request){
        // Wrapped in the same way as login.
        return checkAnonymous(getDao(QSXTServiceDao.class).loginByCode(request));
    }

    /***
     * 收藏
     */
    public Observable<JsonResult> collect(CollectRequest request){
        return getDao(QSXTServiceDao.class).collect(request);
    }

    /***
     * 反馈
     */
    public Observable<JsonResult<FeedBackResponse>> feedback(FeedbackRequest request){
        return getDao(QSXTServiceDao.class).feedback(request);
    }

    /***
     * 页面访问记录
     */
    public Observable<JsonResult> trackPage(TrackPageRequest request){
        return getDao(QSXTServiceDao.class).trackPage(request);
    }

    /***
     * 查询活动详情
     */
    public Observable<JsonResult<CampaignDetail>> getCampaignDetail(String catalogId) {
        return getDao(QSXTServiceDao.class).getCampaignDetail(catalogId);
    }

    /***
     * 批量查询班级详情
     */
    public Observable<JsonResult<List<GetClassDetailResponse>>> getClassDetail(List<String> catalogIds) {
        return getDao(QSXTServiceDao.class).getClassDetail(catalogIds);
    }

    /***
     * 查询单个课程详情
     */
    public Observable<JsonResult<CourseDetailResponse>> getCourseDetail(CourseDetailRequest request) {
        // The request bean is split into four separate DAO arguments, so the request itself must
        // not be null.
        return getDao(QSXTServiceDao.class).getCourseDetail(request.getSchoolId(),request.getClassId(),request.getPeriodId(),request.getCourseId());
    }

    /***
     * 推荐课程搜索
     */
    public Observable<JsonResult<RecommendResponse>> getRecomment(RecommendRequest request) {
        // The bean is turned into a field map with Utiles.pojo2Map before it reaches the DAO,
        // unlike the calls that pass the bean itself.
        return getDao(QSXTServiceDao.class).getRecomment(Utiles.pojo2Map(request));
    }

    /***
     * 目录查询
     */
    public Observable<JsonResult<SearchCatalogResponse>> searchCatalog(SearchCatalogRequest request) {
        // Wrapped, so catalog search works with only an anonymous token.
        return checkAnonymous(getDao(QSXTServiceDao.class).searchCatalog(request));
    }

    /***
     * 获取关键字搜索
     */
    public Observable<JsonResult<KeywordResponse>> getKeyword(KeywordRequest request) {
        // Uses DomainUtil.object2Map for the map form rather than Utiles.pojo2Map, and is also
        // wrapped in checkAnonymous.
        return checkAnonymous(getDao(QSXTServiceDao.class).getKeyword(DomainUtil.object2Map(request)));
    }

    /***
     * 问答模块搜索相关目录列表
     */
    public Observable<JsonResult<List<Integer>>> searchWords(SearchWordsRequest request) {
        Map<String, Object> map = Utiles.pojo2Map(request);
        // The DAO gets the map built above, not the bean.
        return getDao(QSXTServiceDao.class).searchWords(map);
    }

    /***
     * 获取互动详情
     */
    public Observable<JsonResult<ForumDetailResponse>> getForumDetail(ForumDetailRequest request) {
        Map<String, Object> map = Utiles.pojo2Map(request);
        // Sent as a field map, like searchWords.
        return getDao(QSXTServiceDao.class).getForumDetail(map);
    }

    /***
     * 添加互动
     */
    public Observable<JsonResult> postForum(ForumPostRequest request) {
    // Forwards the bean to the DAO method getForumPost as it stands.
    return getDao(QSXTServiceDao.class).getForumPost(request);
}

    /***
     * 回复互动
     */
    public Observable<JsonResult> replyForum(ForumReplyRequest request) {
        // Forwards the bean to the DAO method getForumReply.
        return getDao(QSXTServiceDao.class).getForumReply(request);
    }

    /***
     * 互动搜索
     */
    public Observable<JsonResult<ForumSearchResponse>> getForumSearch(ForumSearchRequest request) {
        Map<String, Object> map = Utiles.pojo2Map(request);
        // Sent as a field map, like getForumDetail.
        return getDao(QSXTServiceDao.class).getForumSearch(map);
    }

    /***
     * 新闻业务接口 - 获取新闻详情
     */
    public Observable<JsonResult<GetNewsdetailResponse>> getNewsdetail(GetNewsdetailRequest request) {
        // Only the school id and news id from the request reach the DAO.
        return getDao(QSXTServiceDao.class).getNewsdetail(request.getSchoolId(),request.getNewsId());
    }

    /***
     * 新闻业务接口 - 新闻检索
     */
    public Observable<JsonResult<SearchNewsResponse>> searchNews(SearchNewsRequest request) {
        // Only the school id and paging fields reach the DAO; any other fields on the request are
        // dropped.
        return getDao(QSXTServiceDao.class).searchNews(request.getSchoolId(),request.getPageIndex(),request.getPageSize());
    }

    /***
     * 站内通知
     */
    public Observable<JsonResult<SearchNotificationResponse>> searchNotification(Long lastPollingTimeSpan, int status, int pageIndex, int pageSize) {
        // The single status is wrapped in a one-element list, so status 2 becomes [2] in the
        // request, and the bean is then flattened to a map.
        SearchNotificationRequest request = new SearchNotificationRequest(lastPollingTimeSpan,Collections.singletonList(status),pageIndex,pageSize);
        Map<String,Object> map = Utiles.pojo2Map(request);
        return getDao(QSXTServiceDao.class).searchNotification(map);
    }

    /***
     * 直播状态
     */
    public Observable<JsonResult<Integer>> getLiveStatus(int schoolId, int liveId) {
        return getDao(QSXTServiceDao.class).getLiveStatus(schoolId,liveId);
    }

    /***
     * 获取报价列表
     */
    public Observable<JsonResult<List<Offer>>> getOffers(String catalogId) {
        return getDao(QSXTServiceDao.class).getOffers(catalogId);
    }

    /***
     * 获取历史记录
     */
    public Observable<JsonResult<List<HistoryResponse>>> getHistory(Integer catalogType, @Nullable Integer payStatus) {
        // payStatus may be null and is forwarded as it is; no default is filled in here.
        return getDao(QSXTServiceDao.class).getHistory(catalogType,payStatus);
    }

    /***
     * 购买
     */
    public Observable<JsonResult<PurchaseResponse>> getPurchase(PurchaseRequest request) {
        return getDao(QSXTServiceDao.class).getPurchase(request);
    }

    /***
     * 获取试卷详情
     */
    public Observable<JsonResult<QuizDetailResponse>> getQuizDetail(QuizDetailRequest request) {
        return getDao(QSXTServiceDao.class).getQuizDetail(Utiles.pojo2Map(request));
    }

    /***
     * 提交试卷
     */
    public Observable<JsonResult<SubmitResponse>> submitQuiz(SubmitRequest request) {
        return getDao(QSXTServiceDao.class).submitQuiz(request);
    }

    /***
     * 获取学生成绩
     */
    public Observable<JsonResult<StudentScoreResponse>> getStudentScore(StudentScoreRequest request) {
        return getDao(QSXTServiceDao.class).getStudentScore(Utiles.pojo2Map(request));
    }

    /**
     * 检测是否有版本更新
     */
    public Observable<JsonResult<CheckAppUpdatesResponse>> checkAppUpdates(CheckAppUpdatesRequest request) {
        return getDao(QSXTServiceDao.class).checkAppUpdates(DomainUtil.object2Map(request));
    }

    /****
     * 获取帮助文件
     */
    public Observable<JsonResult<List<GetHelpFilesResponse>>> getHelpFiles() {
        // Passes the constant 1 to the DAO on every call; callers cannot choose another value.
        return getDao(QSXTServiceDao.class).getHelpFiles(1);
    }

    /****
     * 获取分享信息
     */
    public Observable<JsonResult<GetShareInfoResponse>> getShareInfo(GetShareInfoRequest request) {
        return getDao(QSXTServiceDao.class).getShareInfo(DomainUtil.object2Map(request));
    }

    /***
     * 上传 获取token
     */
    public Observable<JsonResult<QiniuUploadTokenResponse>> getQiniuUploadToken(QiniuUploadTokenRequest request) {
        return getDao(QSXTServiceDao.class).getQiniuUploadToken(request);
    }

    /***
     * 上传图片
     */
    public Observable<JsonResult<UploadImageResponse>> uploadImage(UploadImageRequest request) {
        return getDao(QSXTServiceDao.class).uploadImage(request);
    }

    /***
     * 崩溃日志
     */
    public Observable<JsonResult> trackCrashLog(CrashLogRequest[] request) {
        // Wrapped, so a crash report from a device with no token first obtains an anonymous one.
        return checkAnonymous(getDao(QSXTServiceDao.class).trackCrashLog(request));
    }

    /***
     * 获取行为相关数据
     */
    public Observable<JsonResult<BehaviorRelatedResponse>> getBehaviorData(BehaviorRelatedRequest request) {
        // Sent as an object2Map map and wrapped in checkAnonymous, like getKeyword.
        return checkAnonymous(getDao(QSXTServiceDao.class).getBehaviorData(DomainUtil.object2Map(request)));
    }

    /***
     * 领取
     */
    public Observable<JsonResult<ClaimResponse>> getClaim(GetClaimRequest request) {
        // Sent as an object2Map map and not wrapped, so it uses whatever token is already cached.
        return getDao(QSXTServiceDao.class).getClaim(DomainUtil.object2Map(request));
    }

    /***
     * 根据图片路径上传图片，返回图片地址
     */
    public Observable<List<String>> getUploadUrlsByPath(List<String> paths) {
        // The result list is created once per call and filled by the final map step.
        final List<String> results = new ArrayList<>();
        // Empty input returns an empty list at once. The guard also matters because buffer(0)
        // below would throw IllegalArgumentException, since RxJava needs a positive count.
        if (paths.isEmpty()) {
            return Observable.just(results);
        }
        return Observable.fromIterable(paths).map(
                new Function<String, Bitmap>() {

                    @Override
                    public Bitmap apply(String filePath) throws Exception {
                        // Each file is loaded through UploadImgManager.revitionImageSize with the
                        // size argument 500 * 1024, which is 512000, before it is encoded.
                        return UploadImgManager.revitionImageSize(filePath, 500 * 1024);
                    }
                }).map(new Function<Bitmap, String>() {

            @Override
            public String apply(Bitmap bitmap) throws Exception {
                // The Bitmap is turned into the Base64 string that the upload request carries.
                return UploadImgManager.Bitmap2Base64Str(bitmap);
            }
        }).flatMap(
                new Function<String, ObservableSource<JsonResult<UploadImageResponse>>>() {
                    @Override
                    public ObservableSource<JsonResult<UploadImageResponse>> apply(
                            String base64Str) throws Exception {
                        UploadImageRequest request = new UploadImageRequest();
                        request.setImgBase64(base64Str);
                        // flatMap subscribes to every upload without waiting, so replies can
                        // arrive in completion order rather than path order.
                        return getDao(QSXTServiceDao.class).uploadImage(request);
                    }
                }).buffer(paths.size()).map(
                new Function<List<JsonResult<UploadImageResponse>>, List<String>>() {
                    // buffer(paths.size()) gathers the replies into one list; with three paths and
                    // one reply each, a single list of three arrives here, and any upload error
                    // ends the stream with no list.
                    @Override
                    public List<String> apply(
                            List<JsonResult<UploadImageResponse>> baseReponses)
                            throws Exception {
                        // Replies with hr != 0 or null data are skipped, so three paths where the
                        // second reply has hr = 1 give a list of two URLs.
                        for (JsonResult<UploadImageResponse> res : baseReponses) {
                            if (res.getHr() == 0 && res.getData() != null)
                                results.add(res.getData().getUrl());
                        }
                        return results;
                    }
                });
    }

    /***
     * 上传图片，返回图片地址
     */
    public Observable<List<String>> getUploadUrlsByBitmap(List<Bitmap> bitmapList) {
        // The same pipeline as getUploadUrlsByPath but starting from Bitmaps, so no file loading
        // or resizing happens.
        final List<String> results = new ArrayList<>();
        // Returns early for the same reasons: no network call, and buffer cannot take a count of
        // 0.
        if (bitmapList.isEmpty()) {
            return Observable.just(results);
        }
        return Observable.fromIterable(bitmapList).map(new Function<Bitmap, String>() {
            @Override
            public String apply(Bitmap bitmap) throws Exception {
                // Encodes each Bitmap directly, with no size step.
                return UploadImgManager.Bitmap2Base64Str(bitmap);
            }
        }).flatMap(new Function<String, ObservableSource<JsonResult<UploadImageResponse>>>() {
            @Override
            public ObservableSource<JsonResult<UploadImageResponse>> apply(
                    String base64Str) throws Exception {
                UploadImageRequest request = new UploadImageRequest();
                request.setImgBase64(base64Str);
                // Uploads run concurrently, as in the path variant.
                return getDao(QSXTServiceDao.class).uploadImage(request);
            }
        }).buffer(bitmapList.size()).map(
                new Function<List<JsonResult<UploadImageResponse>>, List<String>>() {
                    // buffer(bitmapList.size()) collects the replies into one list for this step.
                    @Override
                    public List<String> apply(
                            List<JsonResult<UploadImageResponse>> baseReponses) throws Exception {
                        // Failed or empty replies are dropped, so the URL list can be shorter than
                        // the input and follows reply order.
                        for (JsonResult<UploadImageResponse> res : baseReponses) {
                            if (res.getHr() == 0 && res.getData() != null)
                                results.add(res.getData().getUrl());
                        }
                        return results;
                    }
                });
    }

    /**
     * 第三方登录的接口
     */
    public Observable<AccessTokenEntity> getAccessToken(Map<String, String> params){
        // Uses QSXTSpecialApiDao and returns the raw AccessTokenEntity, not a JsonResult, so the
        // hr and message checks used elsewhere do not apply.
        return getDao(QSXTSpecialApiDao.class).getAccessToken(params);
    }

    /**
     * The same DAO as getAccessToken, with the parameter map forwarded unchanged.
     */
    public Observable<AccessTokenEntity> getRefreshToken(Map<String, String> params){
        return getDao(QSXTSpecialApiDao.class).getRefreshToken(params);
    }

    /**
     * The access token and openId go to the special DAO as two separate arguments, and the reply
     * is an SnsAuthResponse, not a JsonResult.
     */
    public Observable<SnsAuthResponse> getAuth(String accessToken, String openId){
        return getDao(QSXTSpecialApiDao.class).getAuth(accessToken, openId);
    }
}
