/*
 * Shows the course-teaching screen as swipeable tabs, one tab for each kind of content the current
 * course has. onCreate first binds the views and the page-change tracker, then builds the tab list
 * from CourseDetailManager and attaches TypeAdapter to the ViewPager. TypeAdapter maps each tab
 * position to a content index and asks createFragment for the page; createFragment keeps one
 * fragment per index in fields. onActivityResult later forwards IDs returned by opened screens to
 * those same fragment instances. An empty tab list shows the no-data message instead of pages.
 */
package elearning.qsxt.course.train.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.StudyRecordUploader;
import elearning.qsxt.common.userbehavior.PageNameRegistry;
import elearning.qsxt.course.coursecommon.manager.CourseDetailManager;
import elearning.qsxt.course.train.chapter.ChapterItem;
import elearning.qsxt.course.train.frag.BasicStudyFrag;
import elearning.qsxt.course.train.frag.CourseVideoFrag;
import elearning.qsxt.course.train.frag.LessonFrag;
import elearning.qsxt.course.train.frag.MaterialFrag;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 课程讲授
 */

public class CourseTeachActivity extends BasicActivity {

    protected RelativeLayout container;
    protected ErrorMsgComponent errorMessage;

    private ViewPager viewPager;
    private TypeAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Built once by loadChannels and then read by the page listener and TypeAdapter. Its order is
     * the tab order, and each item's index (0, 1 or 2) picks the fragment.
     */
    private List<ChapterItem> tabs;

    /**
     * Cached fragment instances. createFragment creates each one lazily, so it stays null until
     * that tab's page is first built. onActivityResult only calls into the non-null ones.
     */
    private LessonFrag lessonFragment;
    private MaterialFrag materialFragment;
    private CourseVideoFrag videoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before cancelNotifications, which uses the tab layout, pager and error
        // component set up here.
        onBack();
        cancelNotifications();
    }

    /**
     * 数据加载/显示模块初始化
     */
    private void onBack() {
        container = (RelativeLayout) findViewById(R.id.container);
        errorMessage = new ErrorMsgComponent(this, container);

        tabLayout = (TabLayout) findViewById(R.id.tablayout_container);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reports the name of the newly selected tab. The position indexes into tabs,
                // whose size is also the adapter's page count.
                trackTabSwitch(tabs.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void cancelNotifications() {
        tabs = loadChannels();

        // The tab strip is hidden when there are zero or one tabs, so a single content type shows
        // without a header.
        tabLayout.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
        if (ListUtil.isEmpty(tabs)) {
            //没有数据
            showNoDataToast();
        } else {
            errorMessage.hideError();
            //设置ViewPager缓存
            viewPager.setOffscreenPageLimit(2);
            pagerAdapter = new TypeAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // The tab titles come from the adapter's getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * 加载已经授权的频道
     */
    public List<ChapterItem> loadChannels() {
        // Tabs are added in a fixed order (lives, materials, videos), each only when the manager
        // holds a non-empty list. For example, with no lives the result is [index 1, index 2]. A
        // null course detail yields an empty list.
        List<ChapterItem> channels = new ArrayList<>();
        //首先检查是否有课程
        CourseDetailManager courseDetailManager = CourseDetailManager.getInstance();
        if (courseDetailManager.getCourseDetail() != null) {
            //再检查具体的栏目
            if (!ListUtil.isEmpty(courseDetailManager.getLives())) {
                channels.add(new ChapterItem(0, "课堂"));

            }
            if (!ListUtil.isEmpty(courseDetailManager.getMaterials())) {
                channels.add(new ChapterItem(1, "资料"));
            }
            if (!ListUtil.isEmpty(courseDetailManager.getVideos())) {
                channels.add(new ChapterItem(2, "课件"));

            }
        }
        return channels;
    }

    /**
     * 创建Fragment
     */

    private BasicStudyFrag createFragment(int index) {
        // Returns the same instance on every call for a given index. Any index other than 0, 1 or
        // 2 returns null, and loadChannels only produces those three.
        BasicStudyFrag f = null;
        switch (index) {
            case 0:
                if (lessonFragment == null) {
                    lessonFragment = new LessonFrag();
                }
                f = lessonFragment;
                break;
            case 1:
                if (materialFragment == null) {
                    materialFragment = new MaterialFrag();
                }
                f = materialFragment;
                break;
            case 2:
                if (videoFragment == null) {
                    videoFragment = new CourseVideoFrag();
                }
                f = videoFragment;
                break;
        }
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_teach;
    }

    @Override
    protected String getTitleBarTitle() {
        return "课程讲授";
    }

    @Override
    protected void showNetworkErrorToast() {
        errorMessage.onNetError();
    }

    @Override
    protected void showNoDataToast() {
        errorMessage.onNoData(getResources().getString(R.string.study_no_data));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Each time the activity stops, all cached tasks of the download instance under this key
        // are cleared.
        DownloadUtil.getInstance("COURSE_TEACH_DOWNLOAD_KEY").clearAllCacheTask();
    }

    /**
     * tab切换
     */
    public class TypeAdapter extends FragmentPagerAdapter {

        public TypeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {

            // Uses the content index rather than the position as the item ID, so
            // FragmentPagerAdapter tags each fragment by content type. For example, position 0
            // holding index 1 gets ID 1.
            return tabs.get(position).getIndex();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        public BasicStudyFrag getFragment(int position) {

            // Example: with tabs [index 1, index 2], position 1 maps to index 2 and returns the
            // video fragment.
            int index = tabs.get(position).getIndex();
            return createFragment(index);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getName();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

    }

    @NonNull
    @Override
    public String getLocalClassName() {
        return getString(R.string.page_course_teach);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent is ignored, whatever the request code.
        if (data != null) {
            // Request code 10004 returns a material ID under "ID". Pending study records are
            // flushed before the material fragment searches for that ID.
            if (requestCode == 10004) {
                String materialId = data
                        .getStringExtra("ID");
                if (!TextUtils.isEmpty(materialId)) {
                    //材料上报

                    InstanceCache.getInstance(StudyRecordUploader.class).flushPending();
                    if (materialFragment != null) {
                        materialFragment.search(
                                materialId
                        );
                    }
                }
            } else {

                // All other request codes read "videoId". Code 10003 goes to the lesson fragment's
                // search, code 10001 goes to the video fragment's selectLastStudy, and any other
                // code is dropped.
                String liveId = data
                        .getStringExtra("videoId");
                if (!TextUtils.isEmpty(liveId)) {
                    if (requestCode == 10003) {
                        if (lessonFragment != null) {
                            lessonFragment.search(
                                    liveId
                            );
                        }
                    } else if (requestCode == 10001) {
                        if (videoFragment != null) {
                            //这里Id传递进去是为了定位到播放的课程
                            videoFragment.selectLastStudy(liveId);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached fragments so this activity holds no references to them after
        // destruction.
        lessonFragment = null;
        materialFragment = null;
        videoFragment = null;
    }

    private void trackTabSwitch(String tab) {
        // Sends an event naming this page, with action SwitchTab and the tab name, through
        // CrashLogger.release.
        CrashLogger.release(new BiEventBuilder()
                .setPageName(PageNameRegistry.getPageName(CourseTeachActivity.this))
                .setEventName("PageAction")
                .setPageAction("SwitchTab")
                .setTab(tab));
    }
}
