/*
 * Shows a floating entrance to the user's most recent study item and opens the matching study
 * screen when it is tapped. loadLatestStudyRecord fetches one record from the server, compares it
 * with the record kept by QuickStudyManager, and passes the winner to getStudyDetail.
 * getStudyDetail picks a loader by content type; each loader fills the title and icon, stores
 * targetIntent, and then calls showEntranceFrame. A first tap on the entrance slides the panel out
 * and a second tap starts targetIntent. The studyRecord, currentCourse, targetIntent and
 * coverImageUrl fields hold state across these asynchronous steps.
 */
package elearning.qsxt.discover.quickstudy;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.LiveScheduleDetailRequest;
import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.LessonDetailResponse;
import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.bean.response.MaterialTree;
import elearning.bean.response.NetworkCourseResTree;
import elearning.bean.response.StudyRecordDownload;
import elearning.qsxt.catalog.CatalogDetailLoader;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.bcourse.BCourseStudyActivity;
import elearning.qsxt.course.boutique.denglish.activity.DECourseStudyActivity;
import elearning.qsxt.course.boutique.denglish.activity.LessonExperimentActivity;
import elearning.qsxt.course.boutique.netcourse.NetVideoPlayActivity;
import elearning.qsxt.course.boutique.netcourse.activity.NetCourseLearnActivity;
import elearning.qsxt.course.boutique.netcourse.progress.NetworkCourseProgress;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherCourseMainActivity;
import elearning.qsxt.course.boutique.zk.ZKSettingActivity;
import elearning.qsxt.course.boutique.zk.main.ZKCourseMainActivity;
import elearning.qsxt.course.coursecommon.fragment.CourseFragment;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.download.DownloadItem;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.video.activity.OpenLiveVideoActivity;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速学习入口：展示最近一条学习记录，点击后跳转到对应的学习页面
 */
public class QuickStudyEntranceView extends RelativeLayout {

    /**
     * Title label, filled by whichever loader matched the current record.
     */
    TextView quickStudyResourceTitle;
    /**
     * Round icon that loadCoverIcon fills with either a remote cover or a fixed drawable,
     * depending on the record's content type.
     */
    CircleImageView quickStudyResourceIcon;
    /**
     * Overlay on the icon, made visible only for content types 61, 62, 66 and 67 in loadCoverIcon.
     */
    CircleImageView videoIconCover;
    /**
     * Outer frame; its visibility is what shows or hides the whole entrance.
     */
    RelativeLayout quickStudyEntranceFrame;
    /**
     * Shade that is visible only while the panel is expanded.
     */
    View quickStudyEntranceShadow;
    /**
     * Panel that animateEntrance slides horizontally.
     */
    RelativeLayout quickStudyEntranceContainer;
    /**
     * True after the first tap has slid the panel out, so the next tap on the same view starts the
     * study screen.
     */
    private boolean entranceExpanded;
    /**
     * Set by hideEntrance; the filter in loadLatestStudyRecord reads it so that an unchanged
     * record does not reopen an entrance the user closed.
     */
    private boolean dismissed;

    /**
     * Screen to open on the confirming tap; each loader assigns it just before it calls
     * showEntranceFrame.
     */
    private Intent targetIntent;
    /**
     * Cover URL chosen by resolveCourseByType, openNetCourseVideo or loadLiveScheduleAndOpen, then
     * handed to loadCoverIcon.
     */
    private String coverImageUrl;

    /**
     * Record currently shown; every builder and loader reads its ids, type and page type.
     */
    private StudyRecordDownload studyRecord;
    /**
     * Class course matched to the record; it is needed for course-type records, for net course
     * video intents, and for recordCourseStudy in startStudy.
     */
    private GetClassDetailResponse.Periods.Courses currentCourse;

    public QuickStudyEntranceView(Context context) {
        this(context, null);
    }

    public QuickStudyEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickStudyEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife.bind runs, because binding
        // looks the child views up in the inflated hierarchy.
        LayoutInflater.from(context).inflate(2131493476, this);
        ButterKnife.bind(this);
    }

    /**
     * 显示整个快速学习入口
     */
    public void showEntranceFrame() {
        // Resets the shade and the translation as well as visibility, so a newly loaded record
        // always appears in the collapsed state.
        quickStudyEntranceFrame.setVisibility(VISIBLE);
        quickStudyEntranceShadow.setVisibility(GONE);
        quickStudyEntranceContainer.setTranslationX(0);
        entranceExpanded = false;
    }

    /**
     * 隐藏快速学习入口
     */
    public void hideEntrance() {
        entranceExpanded = false;
        quickStudyEntranceContainer.setTranslationX(0);
        quickStudyEntranceFrame.setVisibility(GONE);
        // Marks the close as user-visible state; a later refresh with the same record will respect
        // it.
        dismissed = true;
    }

    /**
     * 根据id进行点击事件的分配
     */
    public void onViewClick(final View view) {
        // Three ids are handled; clicks on any other view are ignored.
        switch (view.getId()) {
            case 2131297920:
                // Closing both hides the frame and sets dismissed, which suppresses re-showing the
                // same record later.
                hideEntrance();
                break;
            case 2131297921:
                if (entranceExpanded) { // 确认二次跳转
                    // Collapses the panel before navigating, so it is back at rest when the user
                    // returns.
                    animateEntrance(false);
                    startStudy();
                } else { // 首次点击先展开侧滑栏
                    animateEntrance(true);
                }
                break;
            case 2131297923:
                // This id only collapses the panel and keeps the entrance visible.
                animateEntrance(false);
                break;
        }
    }

    /**
     * 展开或收起侧滑栏的动画
     */
    private void animateEntrance(final boolean expanded) {
        // The flag is set at once, before the animation ends, so a quick second tap already counts
        // as a confirmation.
        entranceExpanded = expanded;
        quickStudyEntranceShadow.setVisibility(expanded ? VISIBLE : GONE);
        if (expanded) {
            // 148dp is converted to pixels for the current screen; at density 2.0 this gives
            // 296px, so the panel slides from 0 to -296px over 200ms.
            ObjectAnimator.ofFloat(
                    quickStudyEntranceContainer, "translationX",
                    new float[]{
                            0f,
                            -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 148, getResources().getDisplayMetrics())
                    }
            ).setDuration(200).start();
        } else {
            // Collapsing always starts from the fully expanded offset, whatever the panel's
            // current translation is.
            ObjectAnimator.ofFloat(
                    quickStudyEntranceContainer, "translationX",
                    new float[]{
                            -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 148, getResources().getDisplayMetrics()),
                            0f
                    }
            ).setDuration(200).start();
        }
    }

    /**
     * 加载最近一条学习记录，处理图标和文字展示
     * 网络返回的记录与本地保存的记录中取最近学习的一条
     */
    public void loadLatestStudyRecord() {
        // Returns before any request is made, so anonymous sessions never touch the record service
        // or the stored record.
        if (UserManager.getInstance().isAnonymous()) { // 如果用户是匿名用户，那么不再展示用户数据
            hideEntrance();
            return;
        }
        // Only the first element of the server's list is used; the map step merges it with the
        // locally stored record before anything reaches the UI.
        ServiceManager.getService(StudyRecordManager.class)
                .requestRecords(0, 0, "0", 0, "0", 1)
                .map(new Function<JsonResult<List<StudyRecordDownload>>, StudyRecordDownload>() {
                    @Override
                    public StudyRecordDownload apply(JsonResult<List<StudyRecordDownload>> listJsonResult) throws Exception {
                        // 有网络时使用返回的学习记录
                        StudyRecordDownload networkRecord = null;
                        // A failed response, an empty list or a null first element all count as no
                        // network record, so the stored record is used instead.
                        if (listJsonResult.isOk() && !ListUtil.isEmpty(listJsonResult.getData()) && listJsonResult.getData().get(0) != null) {
                            networkRecord = listJsonResult.getData().get(0);
                        }
                        StudyRecordDownload lastRecord = QuickStudyManager.getInstance().getLastRecord();

                        // Null is returned when both sources are empty.
                        if (null == networkRecord) {
                            return lastRecord;
                        } else {
                            if (null == lastRecord) {
                                return networkRecord;
                            } else {
                                // 直播类型的记录始终使用网络返回的记录
                                if (isLiveLessonType(networkRecord.getContentType())) {
                                    return networkRecord;
                                }
                                // Example: a network time of 2000 against a local time of 1500
                                // picks the network record. Equal times keep the local one,
                                // because the check is strictly greater.
                                if (networkRecord.getLastStudyTime() > lastRecord.getLastStudyTime()) {
                                    return networkRecord;
                                } else {
                                    return lastRecord;
                                }
                            }
                        }
                    }
                })
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<StudyRecordDownload>() {
                    // The filter runs on the main thread because observeOn comes before it, so it
                    // can safely touch studyRecord and dismissed, which the UI callbacks also use.
                    @Override
                    public boolean test(StudyRecordDownload studyRecord) throws Exception {
                        // 记录未变化时返回true
                        if (updateStudyRecord(studyRecord)) {
                            if (dismissed) { // 若当前关闭，尝试刷新不做其他操作
                                return false;
                            }
                        }
                        dismissed = false; // 当前次更新，不进行隐藏，无论是否有数据需要显示，交由后续进行操作
                        return true;
                    }
                })
                .subscribe(new Consumer<StudyRecordDownload>() {
                    @Override
                    public void accept(StudyRecordDownload studyRecordDownload) throws Exception {
                        // 保存当前学习记录
                        QuickStudyManager.getInstance().saveRecord(studyRecordDownload, false);
                        studyRecord = studyRecordDownload;
                        // 内部逻辑，处理icon和title记录
                        getStudyDetail();
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the request or from the merge are dropped, and the entrance
                    // keeps its current state.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 更新当前保存的学习记录
     * @return  新记录与当前记录相同时返回true
     */
    public boolean updateStudyRecord(StudyRecordDownload newStudyRecord) {
        // The first record ever seen counts as a change, which lets the filter clear dismissed.
        if (null == studyRecord) {
            studyRecord = newStudyRecord;
            return false;
        }
        // 内容、类型和学习时间都相同时视为同一条记录，不做替换
        if (studyRecord.getContentId().equals(newStudyRecord.getContentId())
                && studyRecord.getContentType() == newStudyRecord.getContentType()
                && studyRecord.getLastStudyTime() == newStudyRecord.getLastStudyTime()) {
            // Example: the same content id and type but lastStudyTime 1500 against 1800 is treated
            // as a new record and replaces the field.
            return true;
        }
        studyRecord = newStudyRecord;
        return false;
    }

    /**
     * 开始学习，跳转到对应页面
     */
    private void startStudy() {
        // Reports course study before navigating. Types 31–47 report with 1; types 61, 63 and 69
        // report with 2, and only when the record's page type is 2.
        switch (studyRecord.getContentType()) {
            case 31:
            case 32:
            case 33:
            case 34:
            case 39:
            case 41:
            case 47:
                CourseFragment.recordCourseStudy(currentCourse, 1);
                break;
            case 61:
                if (studyRecord.getPageType() == 2) {
                    CourseFragment.recordCourseStudy(currentCourse, 2);
                }
                break;
            case 63:
            case 69:
                if (studyRecord.getPageType() == 2) {
                    CourseFragment.recordCourseStudy(currentCourse, 2);
                }
        }
        // targetIntent comes from whichever loader last ran for this record.
        getContext().startActivity(targetIntent);
    }

    /**
     * 按学习记录的类型加载标题、图标和跳转目标
     */
    private void getStudyDetail() {
        // Content types not listed here leave the title, icon, intent and visibility as they were.
        switch (studyRecord.getContentType()) {
            case 31:
            case 32:
            case 33:
            case 34:
            case 39:
            case 41:
            case 47:
                resolveCourseByType(studyRecord.getContentType()); // 解析课程对应逻辑，并进行数据加载
                break;
            case 61:
                if (studyRecord.getPageType() == 2) {
                    openNetCourseVideo(); // 加载网络视频
                } else {
                    // Types 61 and 62 share openWithIntent. The intent is built now from the
                    // record and stored only after the catalog load succeeds.
                    openWithIntent(buildDiscoverVideoIntent());
                }
                break;
            case 62:
                openWithIntent(buildDiscoverVideoIntentSimple());
                break;
            case 64:
                openMaterialTree();
                break;
            case 63:
                openMaterialCatalog();
                break;
            case 65:
                openCatalogDetail();
                break;
            case 66:
            case 67:
                // 66 and 67 share one loader; the type is passed along so it can choose between
                // the live and replay intents.
                loadLiveScheduleAndOpen(studyRecord.getContentType());
                break;
            case 68:
            case 69:
                // 68 and 69 both open the lesson detail page; 69 also counts as a live lesson type
                // in the merge rule.
                openLessonDetailPage();
                break;
        }
    }

    private Intent buildDiscoverVideoIntentSimple() {
        // This variant does not pass the flag or the extras that buildDiscoverVideoIntent adds.
        return DiscoverVideoDetailActivity.createIntent(getContext(), studyRecord.getContentId());
    }

    // 课程类学习记录：只有属于当前班级的课程才展示入口
    private void resolveCourseByType(final int type) {
        // A record from another school or class hides the entrance instead of showing a course
        // that is not available here.
        GetClassDetailResponse currentClass = CourseClassManager.getInstance().getCurrentClass();
        if (currentClass.getSchoolId() != studyRecord.getSchoolId() || currentClass.getClassId() != studyRecord.getClassId()) {
            hideEntrance();
            return;
        }
        List<GetClassDetailResponse.Periods.Courses> currentCourses = CourseClassManager.getInstance().getCurrentCourses();
        for (GetClassDetailResponse.Periods.Courses course: currentCourses
                ) {
            // Courses are matched by course id; the first match wins and ends the method through
            // the return below.
            if (course.getCourseId().equals(studyRecord.getCourseId())) {
                currentCourse = course;
                // 更新入口Cover Image
                if (type == 41 || type == 47) {
                    // For 41 and 47 the cover comes from the history entry of the current class's
                    // catalog instead of from the course itself.
                    coverImageUrl = CourseClassManager.getInstance().findHistory(currentClass.getCatalogId()).getIconImg();
                } else {
                    coverImageUrl = currentCourse.getCoverImg();
                }
                // Each school category picks both the icon style and the screen builder. Any other
                // category leaves the entrance unchanged but still returns without hiding it.
                switch (currentClass.getSchoolCategory()) {
                    case 3:
                        loadCoverIcon(coverImageUrl);
                        startSchoolCourse(currentClass.getClassType(), course);
                        break;
                    case 4:
                        loadCoverIcon(coverImageUrl);
                        startBCourse(course);
                        break;
                    case 5:
                        // Category 5 shows the fixed or placeholder icon rather than
                        // coverImageUrl.
                        showDefaultCover();
                        startNetCourseLearn(course);
                        break;
                }
                return;
            }
        }
        // 未找到对应课程时隐藏入口
        hideEntrance();
    }

    private boolean isLiveLessonType(int contentType) {
        // The merge step prefers the network record for these three types whatever the study times
        // are.
        return (
                (68 == contentType) || (69 == contentType) || (39 == contentType)
        );
    }
    private void openLessonDetailPage() {
        CatalogDetailLoader detailLoader = new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
            @Override
            public void onLoaded(CatalogDetailResponse response) {
                // Only a non-null response updates the view; errors leave it unchanged.
                if (response != null) {
                    targetIntent = buildLessonDetailPageIntent();
                    quickStudyResourceTitle.setText(response.getName());
                    showDefaultCover();
                    showEntranceFrame();
                }
            }
            @Override
            public void onError(String msg) {
            }
        });
        // Loads by content id with 6, the same value buildLessonDetailPageIntent passes to
        // DetailPageActivity.
        detailLoader.loadCatalog(studyRecord.getContentId(), 6);
    }
    private void loadLiveScheduleAndOpen(final int type) {
        // The schedule is looked up by school id and serial number; the lesson is then chosen by
        // the record's content id.
        LiveScheduleDetailRequest scheduleDetailRequest = new LiveScheduleDetailRequest(studyRecord.getSchoolId(), studyRecord.getSerialNum(), 1);
        ServiceManager.getService(ElearningRemoteApi.class)
                .getLiveScheduleDetail(scheduleDetailRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<LiveScheduleDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<LiveScheduleDetailResponse> result) throws Exception {
                        LiveScheduleDetailResponse scheduleDetailResponse = result.getData();
                        // The cover is stored before the lesson search, so it changes even when no
                        // lesson matches.
                        coverImageUrl = scheduleDetailResponse.getCourseCoverImgUrl();
                        List<LessonDetailResponse> lessonDetailResponses = scheduleDetailResponse.getLessonDetail();
                        for (LessonDetailResponse lessonDetailResponse : lessonDetailResponses) {
                            // If no lesson id equals the content id, the loop ends without setting
                            // an intent or showing the frame.
                            if (!studyRecord.getContentId().equals(lessonDetailResponse.getId())) {
                                continue;
                            } else {
                                quickStudyResourceTitle.setText(lessonDetailResponse.getName());
                                loadCoverIcon(coverImageUrl);
                                // 67 opens a replay intent with no content id; 66 passes the
                                // content id to the live screen.
                                if (type == 67) {
                                    targetIntent = buildLiveReplayIntent();
                                } else {
                                    targetIntent = buildLiveVideoIntent();
                                }
                                showEntranceFrame();
                                break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {

                    }
                });
    }
    private void loadCoverIcon(final String coverImageUrl) {
        // The switch uses the record's content type, not the argument, so types 63–65, 68 and 69
        // ignore the URL and always show a fixed drawable.
        switch (studyRecord.getContentType()) {
            case 31:
            case 32:
            case 33:
            case 34:
            case 39:
                // Course types 31–39 and 41/47 differ only in placeholder drawable; both hide the
                // video overlay.
                DrawableTypeRequest icCover = Glide.with(getContext()).load(coverImageUrl);
                icCover.placeholder(2131231962);
                icCover.crossFade();
                icCover.into(quickStudyResourceIcon);
                videoIconCover.setVisibility(GONE);
                break;
            case 41:
            case 47:
                DrawableTypeRequest icCoverAll = Glide.with(getContext()).load(coverImageUrl);
                icCoverAll.placeholder(2131231966);
                icCoverAll.crossFade();
                icCoverAll.into(quickStudyResourceIcon);
                videoIconCover.setVisibility(GONE);
                break;
            case 63:
            case 64:
                videoIconCover.setVisibility(GONE);
                quickStudyResourceIcon.setImageResource(2131231964);
                break;
            case 65:
                videoIconCover.setVisibility(GONE);
                quickStudyResourceIcon.setImageResource(2131231963);
                break;
            case 66:
            case 67:
            case 61:
            case 62:
                // Video-like types show the overlay on top of the loaded cover.
                videoIconCover.setVisibility(VISIBLE);
                DrawableTypeRequest icCoverDiscovery = Glide.with(getContext()).load(coverImageUrl);
                icCoverDiscovery.placeholder(2131231966);
                icCoverDiscovery.crossFade();
                icCoverDiscovery.into(quickStudyResourceIcon);
                break;
            case 68:
            case 69:
                videoIconCover.setVisibility(GONE);
                quickStudyResourceIcon.setImageResource(2131231965);
                break;
        }
    }

    private void showDefaultCover() {
        // Passing null makes URL-based types fall back to their placeholder, while fixed-drawable
        // types behave as usual.
        loadCoverIcon(null);
    }

    private Intent buildMaterialTreeIntent(MaterialTree materialTree, String primaryCategory, String secondCategory, String courseId) {
        DownloadItem item = new DownloadItem();
        item.setId(materialTree.getId());
        item.setName(materialTree.getName());
        item.setUrl(materialTree.getUrl());
        item.setFilePath(materialTree.getFilePath());
        item.setNeedDownload(true);
        item.setNetRestriction(false);
        item.setCreateStudyRecord(true);
        // Type 64 matches the record type that reaches openMaterialTree.
        item.setContentType(64);
        item.setPageName("DiscoveryCourseMaterialDetailPage");
        // Needs-download, no net restriction and create-study-record are set the same way as in
        // buildMaterialIntent.
        return MaterialOnlineActivity.createCategoryIntent(getContext(), item, primaryCategory, secondCategory, courseId);
    }

    private Intent buildMaterialIntent(NetworkCourseResTree.Material materialTree, String primaryCategory, String secondCategory, String courseId) {
        DownloadItem item = new DownloadItem();
        item.setId(materialTree.getId());
        item.setName(materialTree.getName());
        item.setUrl(materialTree.getUrl());
        item.setFilePath(materialTree.getFilePath());
        item.setNeedDownload(true);
        item.setNetRestriction(false);
        item.setCreateStudyRecord(true);
        item.setPageName("DiscoveryCourseMaterialDetailPage");
        // Type 63 matches the record type handled by openMaterialCatalog; apart from the source
        // bean and this value, the item is built as in buildMaterialTreeIntent.
        item.setContentType(63);
        return MaterialOnlineActivity.createCategoryIntent(getContext(), item, primaryCategory, secondCategory, courseId);
    }

    private void openMaterialTree() {
        CatalogDetailLoader detailLoader = new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
            @Override
            public void onLoaded(CatalogDetailResponse response) {
                // A null response or missing material detail leaves the view unchanged.
                if (response != null && response.getMaterialDetail() != null) {
                    List<MaterialTree> materialTrees = response.getMaterialDetail().getMaterialTreeNode();
                    List<MaterialTree> baseNodes = new ArrayList<>();
                    // An empty node list ends the callback before the search.
                    if (ListUtil.isEmpty(materialTrees)) return;
                    for (MaterialTree materialTree:
                         materialTrees) {
                        // Only leaves are searched. Example: root A with children B and C, where C
                        // has a child D, yields [B, D], so an id on A or C never matches.
                        baseNodes.addAll(flattenMaterialLeaves(materialTree));
                    }
                    for (MaterialTree materialTree :
                            baseNodes) {
                        if (!studyRecord.getContentId().equals(materialTree.getId())) {
                            continue;
                        } else {
                            String primaryCategory = response.getPrimaryCategory();
                            String secondCategory = response.getSecondCategory();
                            // The course id from the record is passed so the material screen stays
                            // tied to the record's course.
                            targetIntent = buildMaterialTreeIntent(materialTree, primaryCategory, secondCategory, studyRecord.getCourseId());
                            quickStudyResourceTitle.setText(materialTree.getName());
                            showDefaultCover();
                            showEntranceFrame();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
        // Loads by the record's course id with 10, not by content id, because the material is
        // located inside the course's tree.
        detailLoader.loadCatalog(studyRecord.getCourseId(), 10);
    }

    private void openMaterialCatalog() {
        CatalogDetailLoader detailLoader = new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
            @Override
            public void onLoaded(CatalogDetailResponse response) {
                // Resource trees come from the course detail, then are flattened by
                // NetworkCourseProgress.flattenLeaves.
                CatalogDetailResponse.ResourceCourseDetail resourceCourseDetail = response.getCourseDetail();
                List<NetworkCourseResTree> networkCourseResTree = resourceCourseDetail.getNetworkCourseResTree();
                List<NetworkCourseResTree> baseNodes = new ArrayList<>();
                for (NetworkCourseResTree data : networkCourseResTree) {
                    baseNodes.addAll(NetworkCourseProgress.flattenLeaves(data));
                }
                for (NetworkCourseResTree material :
                        baseNodes) {
                    // Leaves with an empty id are skipped before the comparison, so they can never
                    // match.
                    if (TextUtils.isEmpty(material.getId()) || !studyRecord.getContentId().equals(material.getId())) {
                        continue;
                    } else {
                        String primaryCategory = response.getPrimaryCategory();
                        String secondCategory = response.getSecondCategory();
                        // The intent and the title use the leaf's nested material object, not the
                        // tree node itself.
                        targetIntent = buildMaterialIntent(material.getMaterial(), primaryCategory, secondCategory, studyRecord.getCourseId());
                        quickStudyResourceTitle.setText(material.getMaterial().getName());
                        showDefaultCover();
                        showEntranceFrame();
                        break;
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
        // Loads with 8, the same value openNetCourseVideo uses for a course's catalog.
        detailLoader.loadCatalog(studyRecord.getCourseId(), 8);
    }
    private void openCatalogDetail() {
        CatalogDetailLoader detailLoader = new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
            @Override
            public void onLoaded(CatalogDetailResponse response) {
                if (response != null) {
                    // Loads with 2, the same value buildDetailPageIntent passes to
                    // DetailPageActivity.
                    targetIntent = buildDetailPageIntent();
                    quickStudyResourceTitle.setText(response.getName());
                    showDefaultCover();
                    showEntranceFrame();
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
        detailLoader.loadCatalog(studyRecord.getContentId(), 2);
    }
    private void openWithIntent(final Intent intent) {
        CatalogDetailLoader detailLoader = new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
            @Override
            public void onLoaded(CatalogDetailResponse response) {
                // The intent was built by the caller; here only the title and the cover are taken
                // from the loaded catalog.
                targetIntent = intent;
                quickStudyResourceTitle.setText(response.getName());
                // The cover URL comes from the catalog response, and for types 61 and 62
                // loadCoverIcon loads it with the video overlay.
                loadCoverIcon(response.getCoverImg());
                showEntranceFrame();
            }

            @Override
            public void onError(String msg) {
            }
        });
        // Both 61 (page type not 2) and 62 use content id with 3.
        detailLoader.loadCatalog(studyRecord.getContentId(), 3);
    }
    /**
     * Depth-first recursion that returns nodes without children, keeping left-to-right order.
     */
    private List<MaterialTree> flattenMaterialLeaves(MaterialTree materialTree) {
        List<MaterialTree> materialLeaves = new ArrayList<>();
        List<MaterialTree> subNodeList = materialTree.getSubNodeList();
        // A node whose sub-list is empty under ListUtil.isEmpty counts as a leaf and is returned
        // by itself.
        if (ListUtil.isEmpty(subNodeList)) {
            materialLeaves.add(materialTree);
        } else {
            for (MaterialTree subMaterialTree :
                    subNodeList) {
                materialLeaves.addAll(flattenMaterialLeaves(subMaterialTree));
            }
        }
        return materialLeaves;
    }
    /**
     * Relies on NetworkCourseProgress for currentCourse already holding the loaded catalog, which
     * openNetCourseVideo sets up before calling this.
     */
    private Intent buildNetVideoPlayIntent(CatalogDetailResponse response) {
        Intent targetIntent = new Intent(getContext(), NetVideoPlayActivity.class);
        targetIntent.putExtra("courseId", currentCourse.getCourseId());
        targetIntent.putExtra("videoId", studyRecord.getContentId());
        // The category index is looked up from the loaded progress by the record's video id.
        targetIntent.putExtra("videoCategoryIndex",
                NetworkCourseProgress.getInstance(currentCourse.getCourseId())
                        .indexOfVideo(studyRecord.getContentId()));
        // page_type 2 matches the page type that sends type 61 records here.
        targetIntent.putExtra("page_type", 2);
        targetIntent.putExtra("primaryCategory", response.getPrimaryCategory());
        targetIntent.putExtra("secondCategory", response.getSecondCategory());
        return targetIntent;
    }

    private void openNetCourseVideo() {
        GetClassDetailResponse currentClass = CourseClassManager.getInstance().getCurrentClass();
        // The same class gate as resolveCourseByType: a record from another school or class hides
        // the entrance.
        if (currentClass.getSchoolId() != studyRecord.getSchoolId() || currentClass.getClassId() != studyRecord.getClassId()) {
            hideEntrance();
            return;
        }
        List<GetClassDetailResponse.Periods.Courses> currentCourses = CourseClassManager.getInstance().getCurrentCourses();
        for (GetClassDetailResponse.Periods.Courses course: currentCourses) {
            if (course.getCourseId().equals(studyRecord.getCourseId())) {
                currentCourse = course;
                // The cover is taken from the course, not from the catalog response.
                coverImageUrl = currentCourse.getCoverImg();
                CatalogDetailLoader detailLoader = new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
                    @Override
                    public void onLoaded(CatalogDetailResponse response) {
                        // The catalog must be loaded into the course's progress first; getVideo
                        // and buildNetVideoPlayIntent both read from it.
                        NetworkCourseProgress.getInstance(currentCourse.getCourseId()).loadCatalog(response);
                        NetworkCourseResTree.Video video = NetworkCourseProgress.getInstance(currentCourse.getCourseId())
                                .getVideo(studyRecord.getContentId());
                        // If the video is not in the catalog, nothing is shown and targetIntent
                        // keeps its previous value.
                        if (video == null) {
                            return;
                        }
                        targetIntent = buildNetVideoPlayIntent(response);
                        quickStudyResourceTitle.setText(video.getName());
                        loadCoverIcon(coverImageUrl);
                        showEntranceFrame();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
                // Catalog type 8 is loaded for the matched course id. If no course matches, the
                // loop ends without hiding or showing the entrance.
                detailLoader.loadCatalog(currentCourse.getCourseId(), 8);
                return;
            }
        }
    }

    /**
     * Uses the same 2 that openCatalogDetail passes to the loader.
     */
    public Intent buildDetailPageIntent() {
        return DetailPageActivity.createIntent(
                getContext(),
                studyRecord.getContentId(),
                getContext().getString(2131756891),
                2
        );
    }

    public Intent buildLessonDetailPageIntent() {
        Intent intent = DetailPageActivity.createIntent(
                getContext(),
                studyRecord.getContentId(),
                getContext().getString(2131756893),
                6
        );
        // Records with page type 2 also hide the recommendation part of the detail page.
        if (2 == studyRecord.getPageType()) {
            intent.putExtra("hideRecommendFragment", true);
        }
        return intent;
    }
    /**
     * 构建直播回放的intent
     */
    private Intent buildLiveReplayIntent() {
        // Passing null instead of a content id is the only difference from buildLiveVideoIntent.
        return OpenLiveVideoActivity.createIntent(
                getContext(),
                0,
                studyRecord.getSerialNum(),
                null);
    }
    private Intent buildLiveVideoIntent() {
        return OpenLiveVideoActivity.createIntent(
                getContext(),
                0,
                studyRecord.getSerialNum(),
                studyRecord.getContentId());
    }
    private Intent buildDiscoverVideoIntent() {
        Intent intent = DiscoverVideoDetailActivity.createIntent(
                getContext(),
                studyRecord.getContentId(),
                true
        );
        // The extras tag the detail page and keep the record's course id with it.
        intent.putExtra("hideRecommendFragment", true);
        intent.putExtra("pageName", "DiscoveryCourseVideoDetailPage");
        intent.putExtra("resourceTypeName", getContext().getString(2131756895));
        intent.putExtra("courseId", studyRecord.getCourseId());
        return intent;
    }

    // 子逻辑开始，分别处理不同的逻辑
    /**
     * 启动网络课程学习
     */
    private void startNetCourseLearn(GetClassDetailResponse.Periods.Courses course) {
        // The net course screen receives only the course id.
        targetIntent = new Intent(getContext(), NetCourseLearnActivity.class);
        targetIntent.putExtra("courseId", course.getCourseId());
        quickStudyResourceTitle.setText(course.getCourseName());
        showEntranceFrame();
    }

    /**
     * 按班级类型启动对应课程
     */
    private void startSchoolCourse(int classType, GetClassDetailResponse.Periods.Courses course) {
        Class activity = null;
        // Class type 4 hands over to startZkCourse and returns, because that path may not show the
        // entrance at all.
        switch (classType) {
            case 4:
                startZkCourse(course.getCourseName());
                return;
            case 5:
                // The trial flag of the current history chooses the trial lesson screen over the
                // regular one.
                activity = CourseClassManager.getInstance().getCurrentHistory().isTrial()
                        ? LessonExperimentActivity.class : DECourseStudyActivity.class;
                break;
            case 6:
                activity = TeacherCourseMainActivity.class;
                break;
        }
        targetIntent = new Intent(getContext(), activity);
        targetIntent.putExtra("coverImg", course.getCoverImg());
        // The extra key is spelled "isTrail" here and in startZkCourse.
        targetIntent.putExtra("isTrail", CourseClassManager.getInstance().getCurrentHistory().isTrial());
        quickStudyResourceTitle.setText(course.getCourseName());
        showEntranceFrame();
    }
    /**
     * 启动中考的课程
     */
    private void startZkCourse(String title) {
        // Everything below depends on the current class, not on the record.
        GetClassDetailResponse currentClass = CourseClassManager.getInstance().getCurrentClass();
        // Shown only once the first period's start time (milliseconds since the epoch), if any,
        // has been reached. Before that the entrance keeps its previous state.
        if (System.currentTimeMillis() >= (ListUtil.isEmpty(currentClass.getPeriods())
                ? 0 : currentClass.getPeriods().get(0).getStartTime())) {
            // A subject id of 0 sends the user to the settings screen first, passing the first
            // period's end time or 0 when there are no periods.
            if (currentClass.getSubjectId() == 0) {
                targetIntent = ZKSettingActivity.createIntent(getContext(),
                        currentClass.getUserClassId(), ListUtil.isEmpty(currentClass.getPeriods()) ? 0 :
                                currentClass.getPeriods().get(0).getEndTime(),
                        CourseClassManager.getInstance().getCurrentHistory().isTrial());
            } else {
                // With a subject set, the main screen opens directly, carrying the trial flag.
                targetIntent = new Intent(getContext(), ZKCourseMainActivity.class);
                // 试听模式
                targetIntent.putExtra("isTrail", CourseClassManager.getInstance().getCurrentHistory().isTrial());
            }
            quickStudyResourceTitle.setText(title);
            // Uses the fixed or placeholder icon instead of the course cover loaded earlier by
            // resolveCourseByType.
            showDefaultCover();
            showEntranceFrame();
        }
    }
    /**
     * 启动B课的课程
     */
    private void startBCourse(GetClassDetailResponse.Periods.Courses course) {
        // No extras are added; the screen gets only the title shown on the entrance.
        targetIntent = new Intent(getContext(), BCourseStudyActivity.class);
        quickStudyResourceTitle.setText(course.getCourseName());
        showEntranceFrame();
    }
}
