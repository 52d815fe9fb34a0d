/*
 * Collects analytics event properties through a fluent builder and hands them to PageTracker as a
 * JSON object holding eventName and a nested props object. The constructor fills the shared
 * device, user, environment and current-course properties. Setters append more. setEventName,
 * setPageAction, setPageName, setContentName and the Click trigger rule mark further properties as
 * required. Some values arrive later from tasks on one shared single-thread executor: the
 * offer-type lookup and course-type wait queued by the constructor run before the send task queued
 * by report, so their properties reach the output. report first checks the load state of discovery
 * pages, then sends only when the event name is set and every required bit is present; otherwise
 * it logs the collected properties.
 */
package elearning.qsxt.utils.analytics;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.RomUtil;

import com.obrario.libbase.bll.ServiceManager;
import app.config.AppConfig;
import elearning.CApplication;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bean.response.HistoryResponse;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.user.UserInfoListener;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.discover.fragment.DiscoverFragment;
import elearning.qsxt.discover.fragment.SearchResultFrag;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.OfferTypeCache;
import elearning.qsxt.utils.misc.PropertyEntry;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.misc.VersionCache;
import elearning.qsxt.utils.track.pair.KeyValuePair;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builder for business intelligence events consumed by the analytics pipeline.
 */
public class BiEventBuilder {

    /**
     * One thread is shared by all builders, so offer-type lookups, course-type waits, retries and
     * sends run one at a time in submission order. A CourseTypeTask that waits up to 30 seconds
     * holds back everything queued after it.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Device brand, fixed once per process by the static block: upper-cased, HONOR folded into
     * HUAWEI, and UNKNOWN when the library returns an empty value.
     */
    private static String brand;

    /**
     * Per-user cache of the (school names, school type bitmask) summary derived
     * from the currently logged-in user. Refreshed whenever user info changes.
     */
    private static KeyValuePair schoolInfo;

    static {
        brand = RomUtil.getBrand();
        if (TextUtils.isEmpty(brand)) {
            brand = "UNKNOWN";
        } else {
            brand = brand.toUpperCase();
            if ("HONOR".equals(brand)) {
                brand = "HUAWEI";
            }
        }

        // Registered once at class load. schoolInfo stays null until the first change callback,
        // and until then the constructor omits both school properties.
        UserManager.getInstance().addListener(new UserInfoListener() {
            @Override
            public void onUserInfoChanged(GetUserInfoResponse info) {
                // No user info or no schools still stores a value, with empty names and all three
                // flags clear. The constructor's three-character check then passes and reports
                // empty schools.
                if (info == null || ListUtil.isEmpty(info.getUserSchools())) {
                    schoolInfo = new KeyValuePair("", "000");
                    return;
                }

                // The leading bit 8 keeps three flag digits after dropping it from the binary string.
                int bitmap = 8;
                StringBuilder builder = new StringBuilder();
                // Deduplicate school names, keeping their order.
                Set<String> schools = new LinkedHashSet<String>();
                for (GetUserInfoResponse.UserSchool school : info.getUserSchools()) {
                    schools.add(school.getName());
                    // Category 0 sets 2 (middle digit), 1 and 6 set 4 (first digit), and 3, 4 and
                    // 5 set 1 (last digit); other categories set nothing. Flags from several
                    // schools are ORed together.
                    switch (school.getCategory()) {
                        case 0:
                            bitmap |= 2;
                            break;
                        case 1:
                        case 6:
                            bitmap |= 4;
                            break;
                        case 3:
                        case 4:
                        case 5:
                            bitmap |= 1;
                            break;
                        default:
                            break;
                    }
                }

                // Null or empty names are skipped. Each kept name is followed by a comma, and the
                // trailing comma is trimmed after the loop.
                for (String name : schools) {
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    builder.append(name).append(",");
                }
                String schoolNames;
                // An empty builder means every name was blank; substring with an end of -1 would
                // throw, hence the branch.
                if (builder.length() > 0) {
                    schoolNames = builder.substring(0, builder.length() - 1);
                } else {
                    schoolNames = "";
                }

                // Example: categories 0 and 3 give 8|2|1 = 11, binary 1011, stored as 011;
                // category 1 alone gives 12, binary 1100, stored as 100.
                String bitmapString = Integer.toBinaryString(bitmap).substring(1);
                schoolInfo = new KeyValuePair(schoolNames, bitmapString);
            }

            @Override
            public void onTokenChanged(String token) {
            }
        });
    }

    /**
     * Properties of the event, in the order they were put.
     */
    private final List<PropertyEntry> properties = new ArrayList<PropertyEntry>();
    /**
     * Use a bitmap to make properties distinctly because {@link BiEventBuilder#properties}
     * contains duplicated keys;
     */
    private final long[] propertyBits = new long[2];
    /**
     * Bits of the properties that must be present before sending, in the same layout as
     * propertyBits. Bits are only ever added, never cleared.
     */
    private final long[] requiredBits = new long[2];

    /**
     * Conditional requirements added by setPageAction; every putProperty is checked against them.
     */
    private final List<TriggerRule> triggerRules = new ArrayList<TriggerRule>();
    /**
     * Construction time. setActionTime changes the reported ACTION_TIME property but not this
     * field, so getActionTime keeps the construction value.
     */
    private long actionTime;
    private String eventName;
    /**
     * Kept alongside the property because sendWithRetry passes it to VersionCache.
     */
    private String pageAction;
    /**
     * Discovery group name. Only when this is set and names a discovery page does sendWithRetry
     * apply the load-state gate and add DC_VERSION.
     */
    private String pageClassName;

    /**
     * Every event starts with these shared properties. PAGE_NAME is required from the outset,
     * though only setPageName supplies it. IDFA is put as null yet still counts as present, since
     * presence is tracked by bit, not by value.
     */
    public BiEventBuilder() {
        // user id
        this.putProperty(BiProperty.USER_ID, String.valueOf(UserManager.getInstance().getUserId()));
        this.putProperty(BiProperty.CLIENT_TYPE, "android");
        this.putProperty(BiProperty.VERSION, LocalCacheUtils.getAppVersion());
        String env = AppConfig.getEnv();
        // prod is reported as production; any other environment string passes through unchanged.
        this.putProperty(BiProperty.ENVIRONMENT, "prod".equals(env) ? "production" : env);
        this.actionTime = System.currentTimeMillis();
        this.putProperty(BiProperty.ACTION_TIME, actionTime);
        this.putProperty(BiProperty.BRAND, brand);
        // ANDROID_VERSION is the numeric API level, not the release name.
        this.putProperty(BiProperty.ANDROID_VERSION, Build.VERSION.SDK_INT);
        this.putProperty(BiProperty.ANONYMOUS, UserManager.getInstance().isAnonymous());
        this.putProperty(BiProperty.DEVICE_ID, LocalCacheUtils.getDeviceToken());
        this.putProperty(BiProperty.IMEI, LocalCacheUtils.getIMEI());
        this.putProperty(BiProperty.MAC, LocalCacheUtils.getMAC());
        this.putProperty(BiProperty.IDFA, null);
        this.putProperty(BiProperty.ACTIVE_TIME, LocalCacheUtils.getActiveTime());

        this.markRequired(BiProperty.PAGE_NAME, BiProperty.USER_ID, BiProperty.ANONYMOUS, BiProperty.CLIENT_TYPE, BiProperty.ENVIRONMENT, BiProperty.ACTION_TIME, BiProperty.IMEI, BiProperty.MAC, BiProperty.IDFA, BiProperty.ACTIVE_TIME, BiProperty.DEVICE_ID);
        // user schools
        if (schoolInfo != null && !TextUtils.isEmpty(schoolInfo.getValue()) && (schoolInfo.getValue().length() == 3)) {
            this.putProperty(BiProperty.USER_SCHOOLS, schoolInfo.getKey());
            this.putProperty(BiProperty.USER_SCHOOL_TYPE, schoolInfo.getValue());
        }

        CourseDetailRequest uniqueRequest = LocalCacheUtils.getCourseDetailRequest();
        if (uniqueRequest != null) {
            // A request without a school type yields only SCHOOL_TYPE qsdx. The ids, role, offer
            // type and course type are added only when a school type is known.
            if (TextUtils.isEmpty(uniqueRequest.getSchoolType())) {
                this.putProperty(BiProperty.SCHOOL_TYPE, "qsdx");
            } else {
                this.putProperty(BiProperty.SCHOOL_ID, uniqueRequest.getSchoolId());
                this.putProperty(BiProperty.SCHOOL_TYPE, uniqueRequest.getSchoolType());
                this.putProperty(BiProperty.CLASS_ID, uniqueRequest.getClassId());
                // CLASS_TYPE is translated through SchoolCategory.getPlanType rather than reported
                // raw.
                this.putProperty(BiProperty.CLASS_TYPE, SchoolCategory.getPlanType(uniqueRequest.getClassType()));
                this.putProperty(BiProperty.COURSE_ID, uniqueRequest.getCourseId());
                this.putProperty(BiProperty.USER_ROLE, resolveUserRole(uniqueRequest.getSchoolId()));
                if (uniqueRequest.getCatalogId() != null) {
                    // Resolves COURSE_PURCHASED_OFFER_TYPE either now from the cache or later on
                    // the executor.
                    this.reportOfferType(uniqueRequest.getSchoolType(), uniqueRequest.getCatalogId());
                }
                if (!TextUtils.isEmpty(uniqueRequest.getCourseId())) {
                    // The cache key concatenates school id, class id and course id with no
                    // separator; for example 12, "34" and "c5" give "1234c5".
                    StringBuilder builder = new StringBuilder();
                    builder.append(uniqueRequest.getSchoolId());
                    builder.append(uniqueRequest.getClassId());
                    builder.append(uniqueRequest.getCourseId());
                    this.loadCourseType(builder.toString());
                }
            }
        }

        // If the meta value cannot be read, only CHANNEL is left out, and it is not a required
        // property.
        try {
            int channel = CApplication.getMetaInt();
            this.putProperty(BiProperty.CHANNEL, channel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes to the history-course request, whose success callback stores each entry's offer
     * type and expiry in OfferTypeCache, then reads the cache for catalogId. The read runs right
     * after subscribe returns, so it sees fetched entries only if the callback has already run.
     * Otherwise it returns the older cached value or null. Request errors are dropped.
     */
    private String fetchOfferType(String catalogId) {
        ServiceManager.getService(ElearningRemoteApi.class).getHistoryCourses(null, null)
                .subscribe(new Consumer<JsonResult<List<HistoryResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<HistoryResponse>> response) {
                        // A null, failed or data-less response leaves the cache unchanged; null
                        // entries are skipped one by one.
                        if (response == null || !response.isOk() || response.getData() == null) {
                            return;
                        }

                        for (HistoryResponse history : response.getData()) {
                            if (history == null) {
                                continue;
                            }
                            OfferTypeCache.cacheOfferType(history.getCatalogId(), history.getOfferType(),
                                    history.getExpiredTime());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // ignored
                    }
                });

        OfferTypeCache.OfferType type = OfferTypeCache.getOfferType(catalogId);
        return type != null ? type.offerTypeString : null;
    }

    /**
     * A cache hit puts COURSE_TYPE at once. A miss registers a CourseTypeTask for
     * CourseDetailManager's completion and queues it, so the value can still arrive before the
     * send task runs.
     */
    private void loadCourseType(String schoolClassCourseId) {
        String courseType = LocalCacheUtils.getCourseType(schoolClassCourseId);
        if (!TextUtils.isEmpty(courseType)) {
            this.putProperty(BiProperty.COURSE_TYPE, courseType);
            return;
        }

        CourseTypeTask task = new CourseTypeTask(schoolClassCourseId);
        // Registration is posted to the main thread, while the task itself runs on the executor.
        this.registerListener(task, true);
        Schedulers.from(executor).scheduleDirect(task);
    }

    /**
     * 二级分类
     *
     * @param secondCategory 二级分类
     */
    public BiEventBuilder setSecondCategory(String secondCategory) {
        this.putProperty(BiProperty.SECOND_CATEGORY, secondCategory);
        return this;
    }

    public BiEventBuilder setSection(String sectionName) {
        this.putProperty(BiProperty.SECTION, sectionName);
        return this;
    }

    /**
     * Empty or null source tabs are not put, so the key is absent rather than blank.
     */
    public BiEventBuilder setSourceTab(String sourceTab) {
        if (!TextUtils.isEmpty(sourceTab)) {
            this.putProperty(BiProperty.SOURCE_TAB, sourceTab);
        }
        return this;
    }

    /**
     * 步骤编号
     */
    public BiEventBuilder setStep(String step) {
        this.putProperty(BiProperty.STEP, step);
        return this;
    }

    public BiEventBuilder setTab(String tab) {
        this.putProperty(BiProperty.TAB, tab);
        return this;
    }

    public BiEventBuilder setTarget(String target) {
        this.putProperty(BiProperty.TARGET, target);
        return this;
    }

    public BiEventBuilder setTo(String to) {
        this.putProperty(BiProperty.TO, to);
        return this;
    }

    public BiEventBuilder setContentType(String contentType) {
        this.putProperty(BiProperty.CONTENT_TYPE, contentType);
        return this;
    }

    /**
     * 搜索结果计数
     */
    public BiEventBuilder setMatchedCount(int matchedCount) {
        this.putProperty(BiProperty.MATCHED_COUNT, matchedCount);
        return this;
    }

    /**
     * 已购买课程的类型
     */
    public BiEventBuilder setPurchasedOfferType(int offerType) {
        this.putProperty(BiProperty.PURCHASED_OFFER_TYPE, offerType);

        return this;
    }

    public BiEventBuilder setSectionTabIndex(int tabIndex) {
        this.putProperty(BiProperty.SECTION_TAB_INDEX, tabIndex);
        return this;
    }

    /**
     * 课程名
     *
     * @param courseName 课程名称
     */
    public BiEventBuilder setCourseName(String courseName) {
        this.putProperty(BiProperty.COURSE_NAME, courseName);
        return this;
    }

    /**
     * 事件类型
     */
    public BiEventBuilder setEventName(String eventName) {
        this.eventName = eventName;
        // eventName must not be null: a switch on a null String throws NullPointerException before
        // any requirement is marked. Unknown names add no requirements beyond the constructor's.
        // Requirements are checked only at send time, so setters may be called in any order.
        switch (eventName) {
            case "Register":
                this.markRequired(BiProperty.PHONE, BiProperty.STEP);
                break;

            case "Pay":
                this.markRequired(BiProperty.ORDER_ID, BiProperty.STEP, BiProperty.PURCHASED_OFFER_TYPE);
                break;

            case "PageAction":
                this.markRequired(BiProperty.PAGE_ACTION);
                break;

            case "Search":
                this.markRequired(BiProperty.KEYWORD);
                break;

            case "Study":
                this.markRequired(BiProperty.STUDY_LENGTH);
                break;

            case "Feedback":
            case "Collect":
                this.markRequired(BiProperty.FEEDBACK_TYPE);
                break;

            case "ChooseCategories":
                this.markRequired(BiProperty.CATEGORIES);
                break;
            default:
                break;
        }
        return this;
    }

    public BiEventBuilder setFeedbackType(String feedbackType) {
        this.putProperty(BiProperty.FEEDBACK_TYPE, feedbackType);
        return this;
    }

    /**
     * 搜索结果页的筛选条件中所选的分类
     */
    public BiEventBuilder setFilterCategory(String category) {
        // An empty or null category is reported as the localized all string, so this filter is
        // never blank; subject and year below follow the same rule.
        this.putProperty(BiProperty.FILTER_CATEGORY, TextUtils.isEmpty(category)
                ? ResourceUtils.getString(R.string.all) : category);
        return this;
    }

    /**
     * 搜索结果页的筛选条件中所选的科目
     */
    public BiEventBuilder setFilterSubject(String subject) {
        this.putProperty(BiProperty.FILTER_SUBJECT, TextUtils.isEmpty(subject)
                ? ResourceUtils.getString(R.string.all) : subject);
        return this;
    }

    /**
     * 搜索结果页的筛选条件中所选的年份
     *
     * @param year 年份
     */
    public BiEventBuilder setFilterYear(String year) {
        this.putProperty(BiProperty.FILTER_YEAR, TextUtils.isEmpty(year)
                ? ResourceUtils.getString(R.string.all) : year);
        return this;
    }

    public BiEventBuilder setInformedUserId(String informedUserId) {
        this.putProperty(BiProperty.INFORMED_USERID, informedUserId);
        return this;
    }

    public BiEventBuilder setKeyword(String keyword) {
        this.putProperty(BiProperty.KEYWORD, keyword);
        return this;
    }

    public BiEventBuilder setMessage(String message) {
        this.putProperty(BiProperty.MEAASGE, message);
        return this;
    }

    /**
     * 订单号
     */
    public BiEventBuilder setOrderId(String orderId) {
        this.putProperty(BiProperty.ORDER_ID, orderId);
        return this;
    }

    /**
     * 指定PageAction
     *
     * @param pageAction e.g. Stay, SwitchTab, Click
     */
    public BiEventBuilder setPageAction(String pageAction) {
        // Also sets the event name to PageAction, replacing any earlier name. Requirements marked
        // for the earlier name stay, because marks are never removed.
        this.pageAction = pageAction;
        this.putProperty(BiProperty.PAGE_ACTION, pageAction);
        this.setEventName("PageAction");
        // A null or empty action is still put but adds no action-specific requirement.
        if (!TextUtils.isEmpty(pageAction)) {
            switch (pageAction) {
                case "Stay":
                    this.markRequired(BiProperty.STAY_LENGTH);
                    break;
                case "SwitchTab":
                    this.markRequired(BiProperty.TAB);
                    break;
                case "Click":
                    // Clicks need a content name and index. The rule added below is checked only
                    // on later putProperty calls, so a PAGE_NAME put before setPageAction does not
                    // fire it.
                    this.markRequired(BiProperty.CONTENT_NAME, BiProperty.CONTENT_INDEX);
                    // on the discover page, SECTION and SECTION_TAB_INDEX become required as well
                    this.triggerRules.add(new TriggerRule(BiProperty.SECTION,
                            BiProperty.SECTION_TAB_INDEX).withProperty(BiProperty.PAGE_NAME,
                            PageRegistry.getPageName(DiscoverFragment.class.getName())));
                    break;

                default:
                    break;
            }
        }
        return this;
    }

    public BiEventBuilder setPageContentId(String pageContentId) {
        if (!TextUtils.isEmpty(pageContentId)) {
            this.putProperty(BiProperty.PAGE_CONTENT_ID, pageContentId);
        }
        return this;
    }

    /**
     * Besides the property, a known discovery group becomes pageClassName, which turns on the
     * load-state gate in sendWithRetry.
     */
    public BiEventBuilder setPageName(String pageName) {
        this.putProperty(BiProperty.PAGE_NAME, pageName);
        String result = PageRegistry.getDiscoveryGroup(pageName);
        if (!TextUtils.isEmpty(result)) {
            this.setPageClassName(result);
        }

        if (!TextUtils.isEmpty(pageName)
                && pageName.equals(PageRegistry.getPageName(SearchResultFrag.class.getName()))) {
            // the search result page also requires the filter properties and the matched count
            this.markRequired(BiProperty.FILTER_CATEGORY, BiProperty.FILTER_SUBJECT,
                    BiProperty.FILTER_YEAR, BiProperty.MATCHED_COUNT);
        }

        return this;
    }

    public BiEventBuilder setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
        return this;
    }

    public BiEventBuilder setPhone(String phone) {
        this.putProperty(BiProperty.PHONE, phone);
        return this;
    }

    /**
     * 一级分类
     */
    public BiEventBuilder setPrimaryCategory(String primaryCategory) {
        this.putProperty(BiProperty.PRIMARY_CATEGORY, primaryCategory);
        return this;
    }

    /**
     * 测评类型
     */
    public BiEventBuilder setQuizType(String quizType) {
        this.putProperty(BiProperty.QUIZ_TYPE, quizType);
        return this;
    }

    public BiEventBuilder setSchoolType(String schoolType) {
        this.putProperty(BiProperty.SCHOOL_TYPE, schoolType);
        return this;
    }

    public BiEventBuilder setScreen(String screen) {
        this.putProperty(BiProperty.SCREEN, screen);
        return this;
    }

    /**
     * The first user school whose id equals schoolId decides the role. Codes 1, 4, 6 and 5 map to
     * named roles. Any other code, no matching school, or no user info gives notBelong.
     */
    private static String resolveUserRole(int schoolId) {
        GetUserInfoResponse info = UserManager.getInstance().getUserInfoDetail();
        if (info == null || ListUtil.isEmpty(info.getUserSchools())) {
            return "notBelong";
        }
        for (GetUserInfoResponse.UserSchool school : info.getUserSchools()) {
            if (school.getId() == schoolId) {
                switch (school.getUserRole()/* '1'-学生 '4'-学校管理员 '6'-系统管理员'5'-预学生  */) {
                    case 1:
                        return "student";
                    case 4:
                        return "schoolAdmin";
                    case 6:
                        return "systemAdmin";
                    case 5:
                        return "preStudent";
                    default:
                        return "notBelong";
                }
            }
        }
        return "notBelong";
    }

    public BiEventBuilder setPurchaseStatus(int contentStatus) {
        this.putProperty(BiProperty.CONTENT_STATUS, contentStatus);
        return this;
    }

    public BiEventBuilder setContentName(String contentName) {
        this.putProperty(BiProperty.CONTENT_NAME, contentName);
        // Naming content makes its id required too, so without setContentId the event is logged
        // instead of sent.
        this.markRequired(BiProperty.CONTENT_ID);
        return this;
    }

    public BiEventBuilder setKnowledgeId(int learningTargetId) {
        this.putProperty(BiProperty.KNOWLEDGE_ID, learningTargetId);
        return this;
    }

    public BiEventBuilder setContentTypeForSchool(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            // Reads the current course request at call time. Only a degree school overrides the
            // given type; empty input puts nothing.
            CourseDetailRequest uniqueRequest = LocalCacheUtils.getCourseDetailRequest();
            if (uniqueRequest != null && "degree".equals(uniqueRequest.getSchoolType())) {
                // degree 学校上报为courseware
                this.setContentType("courseware");
            } else {
                this.setContentType(contentType);
            }

        }
        return this;
    }

    public BiEventBuilder setCourseBelong(String courseBelong) {
        this.putProperty(BiProperty.COURSE_BELONG, courseBelong);
        return this;
    }

    public BiEventBuilder setCourseId(String courseId) {
        this.putProperty(BiProperty.COURSE_ID, courseId);
        return this;
    }

    /**
     * True when every required bit in both buckets is also a property bit. Example: required 0b101
     * with present 0b111 passes, since 0b101 & 0b111 == 0b101; present 0b011 fails.
     */
    private boolean isReadyToReport() {
        for (int i = 0; i < requiredBits.length; ++i) {
            if ((requiredBits[i] & propertyBits[i]) != requiredBits[i]) {
                return false;
            }
        }
        return true;
    }

    public BiEventBuilder setStayLength(long stayLength) {
        this.putProperty(BiProperty.STAY_LENGTH, stayLength);
        return this;
    }

    public BiEventBuilder setContentId(String contentId) {
        this.putProperty(BiProperty.CONTENT_ID, contentId);
        return this;
    }

    public BiEventBuilder setStudyLength(long studyLength) {
        this.putProperty(BiProperty.STUDY_LENGTH, studyLength);
        return this;
    }

    /**
     * Synchronized because the caller's setters and executor tasks both add properties. Rules are
     * checked before the add. Duplicate keys stay in the list, and the bit is set even for a null
     * value.
     */
    private synchronized void putProperty(BiProperty key, Object value) {
        this.notifyRules(key, value);
        properties.add(new PropertyEntry(key.getName(), value));
        propertyBits[key.getBucket()] |= key.getOrdinal();
    }

    /**
     * A time equal to now already counts as expired.
     */
    private static boolean isExpired(long expiredTime) {
        return System.currentTimeMillis() >= expiredTime;
    }

    public BiEventBuilder setDcVersion(int dcVersion) {
        this.putProperty(BiProperty.DC_VERSION, dcVersion);
        return this;
    }

    /**
     * Starts at retry count zero. Properties put before the queued send task actually runs are
     * still included.
     */
    void report() {
        sendWithRetry(0);
    }

    /**
     * 标记必需的字段
     */
    private synchronized void markRequired(BiProperty... keys) {
        // Only sets bits, so marking the same key twice is harmless.
        for (BiProperty key : keys) {
            requiredBits[key.getBucket()] |= key.getOrdinal();
        }
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * When no lookup is needed, the cached string is put immediately. Otherwise the check is
     * repeated on the executor, where an earlier queued task may have refreshed the cache. A fetch
     * that yields no string leaves the property unset.
     */
    private void reportOfferType(final String schoolType, final String catalogId) {
        if (needsOfferTypeLookup(schoolType, catalogId)) {
            Schedulers.from(executor).scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    if (needsOfferTypeLookup(schoolType, catalogId)) {
                        String offerType = fetchOfferType(catalogId);
                        if (!TextUtils.isEmpty(offerType)) {
                            putProperty(BiProperty.COURSE_PURCHASED_OFFER_TYPE, offerType);
                        }
                    } else {
                        // The cache became usable while this task was queued, so its entry is used
                        // without fetching.
                        putProperty(BiProperty.COURSE_PURCHASED_OFFER_TYPE, OfferTypeCache
                                .getOfferType(catalogId).offerTypeString);
                    }
                }
            });
        } else {
            putProperty(BiProperty.COURSE_PURCHASED_OFFER_TYPE, OfferTypeCache.getOfferType(catalogId).offerTypeString);
        }
    }

    /**
     * A lookup is needed when catalogId is not cached, or when the cached type matches the school
     * type and has expired. Example: an expired cached type 2 is still used as is; an expired type
     * 1 needs a lookup only for school type px.
     */
    private boolean needsOfferTypeLookup(String schoolType, String catalogId) {
        OfferTypeCache.OfferType offerType = OfferTypeCache.getOfferType(catalogId);
        return (offerType == null || (matchesOfferType(schoolType, offerType.offerTypeInt)
                && isExpired(offerType.expiredTime)));
    }

    /**
     * Type 0 matches any school type; type 1 matches only px.
     */
    private static boolean matchesOfferType(String schoolType, int offerTypeInt) {
        return offerTypeInt == 0 || ("px".equals(schoolType) && offerTypeInt == 1);
    }

    private void sendWithRetry(final int retryCount) {
        // Only discovery pages go through the load-state gate; other events go straight to the
        // send task.
        if (this.pageClassName != null && PageRegistry.isDiscoveryPage(this.pageClassName)) {
            int state = VersionCache.checkLoadState(this.pageClassName, this.pageAction);
            if (state == 1) {
                // not ready yet: resend it after some time, at most four retries
                if (retryCount > 3) {
                    return;
                }

                Schedulers.from(executor).scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        BiEventBuilder.this.sendWithRetry(retryCount + 1);
                    }
                }, 10000, TimeUnit.MILLISECONDS);

                return;
            } else if (state == 2) {
                // the event is skipped in this state
                return;
            }
            // Any other state sends the event, tagged with the page's cached version.
            setDcVersion(VersionCache.getVersion(this.pageClassName));
        }

        Schedulers.from(executor).scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor after every task queued earlier, so offer and course types
                // put by those tasks are visible. A missing event name or any missing required
                // property sends nothing and logs all collected pairs instead.
                if (TextUtils.isEmpty(BiEventBuilder.this.eventName) || !BiEventBuilder.this.isReadyToReport()) {
                    String propertiesString = "";
                    for (PropertyEntry property : BiEventBuilder.this.properties) {
                        propertiesString = propertiesString.concat(property.toString());
                    }

                    CrashLogger.logMessage("Wrong BI Data: " + propertiesString);
                } else {
                    // A JSONException while building drops the event without logging.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        JSONObject props = new JSONObject();
                        for (PropertyEntry property : BiEventBuilder.this.properties) {
                            // Duplicate keys overwrite in list order, so the last value wins; for
                            // example, setActionTime after construction replaces the constructor's
                            // time. org.json removes a key put with null, so such a property
                            // passes the required check but does not appear.
                            props.put(property.key, property.value);
                        }

                        jsonObject.put("eventName", BiEventBuilder.this.getEventName());
                        jsonObject.put("props", props);
                        PageTracker.getInstance().recordLog(jsonObject);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    public BiEventBuilder setActionTime(long time) {
        this.putProperty(BiProperty.ACTION_TIME, time);
        return this;
    }

    public long getActionTime() {
        return this.actionTime;
    }

    public BiEventBuilder setHasWatchedVideo(boolean hasWatchedVideo) {
        this.putProperty(BiProperty.HAS_WATCHED_VIDEO, hasWatchedVideo);
        return this;
    }

    /**
     * index, 从0开始
     */
    public BiEventBuilder setContentIndex(int index) {
        // Callers pass a zero-based index and it is stored one-based, so 0 is reported as 1.
        this.putProperty(BiProperty.CONTENT_INDEX, index + 1);
        return this;
    }

    public BiEventBuilder setButtonId(String buttonId) {
        this.putProperty(BiProperty.BUTTON_ID, buttonId);
        return this;
    }

    public BiEventBuilder setResourceTag(String resourceTag) {
        this.putProperty(BiProperty.RESOURCE_TAG, resourceTag);
        return this;
    }

    public BiEventBuilder setCategories(List<String> categories) {
        this.putProperty(BiProperty.CATEGORIES, categories);
        return this;
    }

    /**
     * Every rule is consulted on every put. Once a rule has nothing pending, it re-marks its
     * properties on each later put, which only sets bits that are already set.
     */
    private void notifyRules(BiProperty key, Object value) {
        if (ListUtil.isEmpty(this.triggerRules)) {
            return;
        }

        for (TriggerRule rule : this.triggerRules) {
            if (rule.consumeProperty(key, value)) {
                this.markRequired(rule.requiredProps);
            }
        }
    }

    private void registerListener(final DoneCallback callback, final boolean register) {
        // Listener changes on CourseDetailManager are always posted to the Android main thread,
        // whichever thread calls this.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (register) {
                    CourseDetailManager.getInstance().addListener(callback);
                } else {
                    CourseDetailManager.getInstance().removeListener(callback);
                }
            }
        });
    }

    /**
     * Each property is a bit (bucket, ordinal) in the property bitmaps, used to
     * check that all required properties are set.
     */
    private enum BiProperty {
        PAGE_NAME(1, "pageName"),
        USER_ID(2, "userId"),
        VERSION(32, "version"),
        ACTION_TIME(64, "actionTime"),
        ENVIRONMENT(128, "environment"),
        CLIENT_TYPE(16, "clientType"),
        CHANNEL(8, "channel"),
        ANONYMOUS(67108864, "anonymous"),
        BRAND(2097152, "brand"),
        ANDROID_VERSION(4194304, "androidVersion"),
        DEVICE_ID(8388608, "deviceId"),
        IMEI(549755813888L, "imei"),
        MAC(1099511627776L, "mac"),
        IDFA(274877906944L, "idfa"),
        ACTIVE_TIME(131072, "activeTime"),
        STAY_LENGTH(1024, "stayLength"),
        STUDY_LENGTH(4096, "studyLength"),
        CONTENT_ID(70368744177664L, "contentId"),
        CONTENT_TYPE(4398046511104L, "contentType"),
        COURSE_PURCHASED_OFFER_TYPE(17179869184L, "coursePurchasedOfferType"),
        SECTION(562949953421312L, "section"),
        SOURCE_TAB(35184372088832L, "sourceTab"),
        SECTION_TAB_INDEX(1125899906842624L, "sectionTabIndex"),
        USER_SCHOOLS(524288, "userSchools"),
        USER_SCHOOL_TYPE(1048576, "userSchoolType"),
        SCHOOL_TYPE(68719476736L, "schoolType"),
        DC_VERSION(8796093022208L, "dcVersion"),
        PAGE_CONTENT_ID(256, "pageContentId"),
        SCHOOL_ID(268435456, "schoolId"),
        COURSE_ID(4294967296L, "courseId"),
        USER_ROLE(536870912, "userRole"),
        CLASS_ID(1073741824, "classId"),
        CLASS_TYPE(2147483648L, "classType"),
        COURSE_TYPE(8589934592L, "courseType"),
        /**
         * Bucket 1 constants reuse low masks such as 1 and 2 without clashing with bucket 0,
         * because the bucket selects a separate long.
         */
        HAS_WATCHED_VIDEO(1, 2, "hasWatchedVideo"),
        COURSE_NAME(1, 1, "courseName"),
        CONTENT_NAME(140737488355328L, "contentName"),
        CONTENT_STATUS(1152921504606846976L, "contentStatus"),
        BUTTON_ID(1, 128, "buttonId"),
        REFERER(33554432, "referer"),
        TAB(262144, "tab"),
        PROMOTE_ID(134217728, "promoteId"),
        QUIZ_TYPE(16777216, "quizType"),
        KEYWORD(16384, "keyword"),
        MEAASGE(288230376151711744L, "message"),
        INFORMED_USERID(576460752303423488L, "informedUserId"),
        TO(1, 8, "to"),
        SCREEN(144115188075855872L, "screen"),
        PAGE_ACTION(512, "pageAction"),
        COURSE_ADDED_TIME(1, 4, "courseAddedTime"),
        ORDER_ID(65536, "orderId"),
        COURSE(32768, "course"),
        COURSE_BELONG(4611686018427387904L, "courseBelong"),
        MATCHED_COUNT(18014398509481984L, "matchedCount"),
        PURCHASED_OFFER_TYPE(1, 64, "purchasedOfferType"),
        // search
        FILTER_CATEGORY(4503599627370496L, "filterCategory"),
        FILTER_YEAR(2251799813685248L, "filterYear"),
        FILTER_SUBJECT(9007199254740992L, "filterSubject"),
        FEEDBACK_TYPE(36028797018963968L, "feedbackType"),
        TARGET(72057594037927936L, "target"),
        STEP(34359738368L, "step"),
        PHONE(137438953472L, "phone"),
        START_TIME(2305843009213693952L, "startTime"),
        KNOWLEDGE_ID(2199023255552L, "knowledgeId"),
        CONTENT_INDEX(281474976710656L, "contentIndex"),
        CATEGORIES(17592186044416L, "categories"),
        SECOND_CATEGORY(1, 32, "secondCategory"),
        PRIMARY_CATEGORY(1, 16, "primaryCategory"),
        RESOURCE_TAG(1, 256, "resourceTag"),;

        /**
         * A single-bit mask within its bucket, not the declaration position that Enum.ordinal()
         * returns.
         */
        private final long ordinal;
        /**
         * The JSON key sent for this property, not the constant's name.
         */
        private final String name;
        /**
         * Index into propertyBits and requiredBits, which have two slots, so only 0 or 1 fit.
         */
        private final int bucket;

        /**
         * Each mask must be a single bit, and each (bucket, mask) pair must be distinct, or two
         * properties would be indistinguishable in the required check.
         */
        BiProperty(int bucket, long ordinal, String name) {
            this.bucket = bucket;
            this.ordinal = ordinal;
            this.name = name;
        }

        /**
         * Two-argument constants live in bucket 0; those in bucket 1 pass it first. For example,
         * COURSE_NAME is (1, 1) while PAGE_NAME is (0, 1).
         */
        BiProperty(long ordinal, String name) {
            this(0, ordinal, name);
        }

        public int getBucket() {
            return bucket;
        }

        public String getName() {
            return name;
        }

        public long getOrdinal() {
            return ordinal;
        }
    }

    /**
     * Makes requiredProps required once every pending property has been put with its expected
     * value.
     */
    private static final class TriggerRule {
        private final BiProperty[] requiredProps;
        /**
         * Expected key/value pairs still awaited, sized for the few entries a rule holds.
         */
        private final HashMap<BiProperty, Object> pendingProps = new HashMap<BiProperty, Object>(4, 1.0f);

        private TriggerRule(BiProperty... props) {
            this.requiredProps = props;
        }

        /**
         * A put matching an expected value removes it from pending. A different or null value
         * leaves it, so a later matching put can still satisfy the rule. Returns true once nothing
         * is pending, and for every call after that. An expected value of null can never be
         * matched.
         */
        private boolean consumeProperty(BiProperty key, Object property) {
            if (property != null && property.equals(this.pendingProps.get(key))) {
                this.pendingProps.remove(key);
            }
            return this.pendingProps.isEmpty();
        }

        private TriggerRule withProperty(BiProperty key, Object property) {
            this.pendingProps.put(key, property);
            return this;
        }
    }

    /**
     * Waits on the executor for the course type to appear in the local cache, using
     * CourseDetailManager's done callback to wake early.
     */
    private class CourseTypeTask implements DoneCallback, Runnable {

        /**
         * Counted down by onDone; await returns at zero or after 30 seconds.
         */
        CountDownLatch latch = new CountDownLatch(1);

        String courseKey;

        public CourseTypeTask(String courseKey) {
            this.courseKey = courseKey;
        }

        @Override
        public void onDone() {
            latch.countDown();
        }

        @Override
        public void run() {
            // A second cache check covers a type stored between loadCourseType and this run; the
            // listener is then removed.
            String courseType = LocalCacheUtils.getCourseType(this.courseKey);
            if (!TextUtils.isEmpty(courseType)) {
                BiEventBuilder.this.putProperty(BiProperty.COURSE_TYPE, courseType);
                BiEventBuilder.this.registerListener(this, false);
            } else {
                try {
                    // The timeout result is ignored: the cache is read again either way, and if it
                    // is still empty, COURSE_TYPE is left out. The finally block removes the
                    // listener on every outcome, including interruption.
                    this.latch.await(30, TimeUnit.SECONDS);
                    // lookup it again
                    courseType = LocalCacheUtils.getCourseType(this.courseKey);
                    if (!TextUtils.isEmpty(courseType)) {
                        BiEventBuilder.this.putProperty(BiProperty.COURSE_TYPE, courseType);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    BiEventBuilder.this.registerListener(this, false);
                }
            }
        }

    }

}
