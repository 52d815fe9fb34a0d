/*
 * Shows one knowledge point of a course as up to three tabs (videos, materials and quizzes), each
 * backed by a lazily created fragment in a view pager. onCreate reads the knowledge id from the
 * intent and looks the knowledge up in the CourseDetailManager singleton. If it is found, the
 * activity fetches its quizzes from the remote API, and success or failure both lead to buildTabs,
 * which adds a tab for each non-empty list and wires the indicator and pager. Through onDone the
 * activity also refreshes the video fragment when the manager reports new data, and it sends
 * page-enter, stay and tab-switch analytics events.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import com.obrario.libbase.bll.ServiceManager;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.course.boutique.qsdx.fragment.KnowlAudioVideoFrag;
import elearning.qsxt.course.boutique.qsdx.fragment.KnowlExerciseFrag;
import elearning.qsxt.course.boutique.qsdx.fragment.KnowlMaterialFrag;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.Indicator.IndicatorAdapter;
import elearning.qsxt.utils.view.Indicator.TabIndicator;
import elearning.qsxt.utils.view.Indicator.TabItem;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as a DoneCallback with CourseDetailManager from onCreate until onDestroy.
 */
public class TeacherKnowlContentActivity extends BasicActivity implements DoneCallback {
    /**
     * Set only when the user selects a tab and null until then, so stopFragmentRefreshing does
     * nothing before the first selection.
     */
    private BaseFragment currentFragment;
    private int courseType;
    private ErrorMsgComponent errorMsg;
    private KnowlAudioVideoFrag audioVideoFrag;
    private KnowlExerciseFrag exerciseFrag;
    private KnowlMaterialFrag materialFrag;
    /**
     * Tab name from the previous switch, sent as the source tab of the next one; it is null for
     * the first switch.
     */
    private String lastTabName;
    /**
     * Assigned by the view binding class, which is why this field is package-private, like
     * mContainer, tabIndicator and viewPager.
     */
    TextView mTitle;
    private CourseKnowledgeResponse knowledge;
    RelativeLayout mContainer;
    private String title;
    /**
     * Ordered videos, materials, quizzes, and the pager position indexes this list. Each item's
     * selected-icon value (0, 1 or 2) is the key that createFragment switches on.
     */
    private final List<TabItem> tabs = new ArrayList();
    /**
     * Filled by the quiz request; the exercise fragment's arguments are built from this list.
     */
    private final List<CourseQuizResponse> quizzes = new ArrayList();
    TabIndicator tabIndicator;
    CustomViewPager viewPager;
    private IndicatorAdapter tabAdapter;
    private TabPagerAdapter pagerAdapter;
    private Disposable quizDisposable;

    protected class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The page count follows tabs, so tabs must be complete before setupTabPager sets this
            // adapter.
            return TeacherKnowlContentActivity.this.tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // createFragment caches each fragment, so the pager and onTabSelected get the same
            // instance for a given tab.
            return TeacherKnowlContentActivity.this.createFragment(TeacherKnowlContentActivity.this.tabs.get(position));
        }
    }

    private void stopFragmentRefreshing() {
        BaseFragment baseFragment = this.currentFragment;
        if (baseFragment instanceof KnowlAudioVideoFrag) {
            // Checks isViewDestroyed because onDone can arrive at any time while the listener is
            // registered, including after the fragment's view is gone.
            if (!baseFragment.isViewDestroyed) {
                ((KnowlAudioVideoFrag) this.currentFragment).stopRefreshing();
            }
        }
    }

    private void syncKnowledgeFromManager() {
        List<CourseKnowledgeResponse> ksList = CourseDetailManager.getInstance().getKnowledges();
        if (this.knowledge != null && !ListUtil.isEmpty(ksList)) {
            // Replaces the held knowledge with the manager's current object of the same id. The
            // loop does not break, so if ids repeat the last match wins. A null knowledge or an
            // empty list leaves it unchanged.
            for (CourseKnowledgeResponse k : ksList) {
                if (this.knowledge.getId() == k.getId()) {
                    this.knowledge = k;
                }
            }
        }
    }

    private void loadKnowledgeQuizzes() {
        // Searches quizzes for this knowledge id on the IO scheduler and delivers results on the
        // main thread, both chosen through SchedulerHelper. The disposable is kept so onDestroy
        // can cancel the request.
        this.quizDisposable = ServiceManager.getService(ElearningRemoteApi.class).searchQuiz(new SearchQuizRequest(Integer.valueOf(this.knowledge.getId()))).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
            @Override
            public void accept(JsonResult<SearchQuizResponse> response) {
                // Rows are added only for an ok response with non-empty rows. Any other outcome
                // still builds tabs from the videos and materials alone.
                if (response.isOk() && response.getData() != null && !ListUtil.isEmpty(response.getData().getRows())) {
                    TeacherKnowlContentActivity.this.quizzes.addAll(response.getData().getRows());
                }
                TeacherKnowlContentActivity.this.buildTabs();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A failed request is treated like an empty quiz list.
                TeacherKnowlContentActivity.this.buildTabs();
            }
        });
    }

    private void setupTabPager() {
        this.tabAdapter = new IndicatorAdapter(this, this.tabs) {
            @Override
            public void onTabSelected(int position) {
                super.onTabSelected(position);
                TeacherKnowlContentActivity.this.viewPager.setCurrentItem(position);
                // Records the selected fragment for stopFragmentRefreshing. createFragment returns
                // the cached instance here, so no new fragment is made.
                TeacherKnowlContentActivity.this.currentFragment = (BaseFragment) TeacherKnowlContentActivity.this.createFragment(TeacherKnowlContentActivity.this.tabs.get(position));
                TeacherKnowlContentActivity.this.reportTabSwitch(PageRegistry.getCourseTab(TeacherKnowlContentActivity.this.tabs.get(position).getSelectedIcon()));
            }
        };
        this.tabIndicator.setAdapter(this.tabAdapter);
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // With all three tabs present, every page is kept alive so switching does not recreate
        // fragments. With one or two tabs, the pager's default limit already keeps both pages.
        if (this.tabs.size() > 2) {
            this.viewPager.setOffscreenPageLimit(3);
        }
    }

    private void buildTabs() {
        // When all three lists are empty there is nothing to show, so the no-data message replaces
        // the pager.
        if (ListUtil.isEmpty(this.knowledge.getVideos()) && ListUtil.isEmpty(this.knowledge.getMaterials()) && ListUtil.isEmpty(this.quizzes)) {
            this.errorMsg.onNoData("暂无数据");
            return;
        }
        if (!ListUtil.isEmpty(this.knowledge.getVideos())) {
            // setSelectedIcon here stores the kind key: 0 for videos, 1 for materials and 2 for
            // quizzes.
            TabItem item = new TabItem("讲解", 2131231237, 2131231238);
            item.setSelectedIcon(0);
            this.tabs.add(item);
        }
        if (!ListUtil.isEmpty(this.knowledge.getMaterials())) {
            TabItem item = new TabItem("讲义", 2131231286, 2131231287);
            item.setSelectedIcon(1);
            this.tabs.add(item);
        }
        if (!ListUtil.isEmpty(this.quizzes)) {
            TabItem item = new TabItem("练习", 2131231739, 2131231740);
            item.setSelectedIcon(2);
            this.tabs.add(item);
        }
        // Passing the check above means at least one of the three blocks added a tab, so this
        // normally reaches setupTabPager.
        if (ListUtil.isEmpty(this.tabs)) {
            this.errorMsg.onNoData("暂无数据");
        } else {
            setupTabPager();
        }
    }

    private void readIntentArgs() {
        this.courseType = getIntent().getIntExtra("courseType", -1);
        // A missing intent id falls back to 0. If the manager returns null for that id, initView
        // shows the no-data message.
        this.knowledge = CourseDetailManager.getInstance().getKnowledgeById(getIntent().getIntExtra("knowledgeId", 0));
        // Joins the sub-name and name with no separator, so sub-name "A" and name "B" give "AB".
        // The title is empty when there is no knowledge.
        this.title = this.knowledge != null ? this.knowledge.getSubName() + this.knowledge.getName() : "";
    }

    private void dispatchKnowledgeData() {
        syncKnowledgeFromManager();
        // Only the video fragment is updated; the materials and quiz fragments keep the lists they
        // were given at creation.
        if (this.audioVideoFrag != null && !this.audioVideoFrag.isViewDestroyed) {
            this.audioVideoFrag.setVideos(this.knowledge.getVideos());
        }
    }

    private void initView() {
        this.mTitle.setText(this.title);
        // Built before either branch below, because both the no-data path and buildTabs call
        // onNoData on it.
        this.errorMsg = new ErrorMsgComponent(this, this.mContainer);
        if (this.knowledge == null) {
            this.errorMsg.onNoData("暂无数据");
        } else {
            loadKnowledgeQuizzes();
        }
    }

    private void reportTabSwitch(String tab) {
        BiEventBuilder eventBuilder = new BiEventBuilder();
        eventBuilder.setEventName("PageAction");
        eventBuilder.setPageAction("SwitchTab");
        // Reads knowledge, which is safe because tabs exist only after a non-null knowledge passed
        // initView.
        eventBuilder.setKnowledgeId(this.knowledge.getId());
        eventBuilder.setTab(tab);
        eventBuilder.setSourceTab(this.lastTabName);
        eventBuilder.setPageName(PageRegistry.getPageName(TeacherKnowlContentActivity.class.getName()));
        CrashLogger.release(eventBuilder);
        // The current tab becomes the source for the next switch event.
        this.lastTabName = tab;
    }

    public void finishPage() {
        finish();
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756289);
    }

    @Override
    protected int getContentViewResId() {
        return 2131493561;
    }

    @Override
    public void onDone() {
        // Stops the refresh indicator whether or not the reload failed. An error is shown as a
        // toast and leaves the current data in place.
        stopFragmentRefreshing();
        ErrorResponse errorResponse = CourseDetailManager.getInstance().getError();
        if (errorResponse != null) {
            showToast(errorResponse.getErrorMsg());
        } else {
            dispatchKnowledgeData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Flushes the common StudyRecordManager's records only when request 10004 returns data
        // with a non-empty ID extra.
        if (data != null && 10004 == requestCode && !TextUtils.isEmpty(data.getStringExtra("ID"))) {
            ServiceManager.getService(StudyRecordManager.class).flushRecord();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Paired with removeListener in onDestroy.
        CourseDetailManager.getInstance().addListener(this);
        // Tags the teachercert StudyRecordManager with this page's name. The one flushed in
        // onActivityResult is the separate common StudyRecordManager class.
        ServiceManager.getService(elearning.qsxt.course.boutique.teachercert.bll.StudyRecordManager.class).setTag(PageRegistry.getPageName(this));
        // readIntentArgs must run first, because initView uses the title and knowledge it sets.
        readIntentArgs();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
        if (this.quizDisposable != null) {
            // Cancels a quiz request still in flight so its callbacks do not run buildTabs after
            // the activity is destroyed.
            this.quizDisposable.dispose();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BiEventBuilder eventBuilder = new BiEventBuilder();
        eventBuilder.setEventName("PageAction");
        eventBuilder.setPageAction("Enter");
        eventBuilder.setKnowledgeId(getIntent().getIntExtra("knowledgeId", 0));
        eventBuilder.setPageName("PointDetailPage");
        // The enter time is stored in PageTracker under this activity's hashCode, the same key
        // onStop uses to read it back.
        PageTracker.getInstance().recordEnterTime(hashCode(), System.currentTimeMillis());
        CrashLogger.release(eventBuilder);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BiEventBuilder eventBuilder = new BiEventBuilder();
        eventBuilder.setEventName("PageAction");
        eventBuilder.setPageAction("Stay");
        eventBuilder.setPageName("PointDetailPage");
        eventBuilder.setKnowledgeId(getIntent().getIntExtra("knowledgeId", 0));
        // Reads the enter time and stay length saved under the same hashCode key that onStart
        // used.
        eventBuilder.setActionTime(PageTracker.getInstance().getEnterTime(hashCode()));
        eventBuilder.setStayLength(PageTracker.getInstance().takeStayDuration(hashCode()));
        CrashLogger.release(eventBuilder);
    }

    private Fragment createFragment(TabItem tabItem) {
        // Each branch creates its fragment once and reuses it afterwards, with arguments set from
        // the lists held at that moment. The isTrail flag defaults to true when the intent lacks
        // it.
        switch (tabItem.getSelectedIcon()) {
            case 0:
                if (this.audioVideoFrag == null) {
                    this.audioVideoFrag = new KnowlAudioVideoFrag();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("arrayList", (Serializable) this.knowledge.getVideos());
                    bundle.putInt("knolwId", this.knowledge.getId());
                    bundle.putBoolean("isTrail", getIntent().getBooleanExtra("isTrail", true));
                    bundle.putInt("courseType", this.courseType);
                    this.audioVideoFrag.setArguments(bundle);
                }
                return this.audioVideoFrag;
            case 1:
                if (this.materialFrag == null) {
                    this.materialFrag = new KnowlMaterialFrag();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("arrayList", (Serializable) this.knowledge.getMaterials());
                    bundle.putBoolean("showTips", true);
                    bundle.putBoolean("isTrail", getIntent().getBooleanExtra("isTrail", true));
                    bundle.putInt("courseType", this.courseType);
                    bundle.putInt("knolwId", this.knowledge.getId());
                    this.materialFrag.setArguments(bundle);
                }
                return this.materialFrag;
            case 2:
                if (this.exerciseFrag == null) {
                    this.exerciseFrag = new KnowlExerciseFrag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("courseType", this.courseType);
                    bundle.putSerializable("arrayList", (Serializable) this.quizzes);
                    bundle.putInt("knolwId", this.knowledge.getId());
                    this.exerciseFrag.setArguments(bundle);
                }
                return this.exerciseFrag;
            default:
                // buildTabs only ever sets keys 0 to 2.
                return null;
        }
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected int getStatusBarColorRes() {
        return 2131099707;
    }
}
