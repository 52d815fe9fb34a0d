/*
 * Hosts a two-tab screen that swaps a study fragment and a mine fragment inside one container and
 * highlights the chosen tab. Every tab change goes through setSelect, which hides both fragments,
 * creates the chosen one on first use, and records the index in the inherited curFragment that
 * onResume reads. Callers run resetImgs first, because setSelect paints only the chosen tab as
 * pressed. onCreate starts two local servers; onDestroy stops the train server and finish tears
 * down ResourceFactory.
 */
package elearning.qsxt.train;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import elearning.qsxt.common.framwork.activity.extend.BasicMainTabActivity;
import elearning.qsxt.common.userbehavior.PageinfoUtils;
import elearning.qsxt.degree.more.MineFrag;
import elearning.qsxt.train.common.IntentParam;
import elearning.qsxt.train.study.StudyFrag;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.localserver.train.TrainServerRunner;

public class PXMainActivity extends BasicMainTabActivity implements View.OnClickListener {

    private TextView mStudyTab;
    private TextView mMineTab;

    private StudyFrag mStudyFrag;
    private Fragment mMineFrag;

    @Override
    protected void onResume() {
        super.onResume();
        // Only the current study tab is asked to refresh; curFragment is set only by setSelect,
        // which creates mStudyFrag whenever it sets 1.
        if (curFragment==1){
            mStudyFrag.refreshAction();
        }

        // A cached quick-join class id forces the study tab; the key is not cleared here, so every
        // resume repeats this while it stays set.
        if (!TextUtils.isEmpty(UserCache.getString(IntentParam.QUICK_JOIN_CLASSID))) {
            resetImgs();
            showDefaultFrag();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //pageinfo 统计记录
        PageinfoUtils.getInstance().uploadUserBehavior();

        ResourceFactory.runMsfServer();
        TrainServerRunner.run();

        //pageinfo 统计记录会话
        try {
            PageinfoUtils.getInstance().addUserBehaviorSessioninfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        hideEmptyTitle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showPushIntent(intent);
    }

    /**
     * 处理推送到达时,点击进入
     */
    private boolean showPushIntent(Intent intent) {
        // Only this exact action switches to the mine tab; a null intent or any other action
        // returns false and leaves the UI unchanged.
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("elearning.PUSH_MESSAGE_DETAIL_RECEIVER")) {
            resetImgs();
            setSelect(3);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrainServerRunner.stop();
    }

    //1-学习；3-我的
    private void setSelect(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        // This is set before the switch, so an index other than 1 or 3 still hides both fragments,
        // commits and keeps that value.
        curFragment=index;
        switch (index) {
            case 1:
                // Each fragment is added to R.id.id_content once and afterwards only shown, so its
                // state survives tab switches.
                if (mStudyFrag == null) {
                    mStudyFrag = new StudyFrag();
                    ft.add(R.id.id_content, mStudyFrag);
                } else {
                    ft.show(mStudyFrag);
                }
                mStudyTab.setTextColor(getResources().getColor(R.color.study_tab_pressed));
                mStudyTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.px_study_pressed, 0, 0);
                break;
            case 3:
                if (mMineFrag == null) {
                    mMineFrag = new MineFrag();
                    ft.add(R.id.id_content, mMineFrag);
                } else {
                    ft.show(mMineFrag);
                }
                mMineTab.setTextColor(getResources().getColor(R.color.tabitem_text_pressed));
                mMineTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_me_s, 0, 0);
                break;
        }
        ft.commit();
    }


    // 隐藏所有的fragment
    private void hideFragment(FragmentTransaction ft) {
        hideSingleFrag(ft, mStudyFrag);
        hideSingleFrag(ft, mMineFrag);
    }


    @Override
    public void onClick(View v) {
        // Both highlights are cleared first; a view that is neither tab leaves both tabs
        // unhighlighted and the fragments as they were.
        resetImgs();
        if (mStudyTab == v) {
            setSelect(1);
        } else if (mMineTab == v) {
            setSelect(3);
        }
    }

    /**
     * init all icons
     */
    private void resetImgs() {
        // The tab views come from initView, so this relies on initView having run.
        mStudyTab.setTextColor(getResources().getColor(R.color.study_textcolor));
        mStudyTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.px_study, 0, 0);
        mMineTab.setTextColor(getResources().getColor(R.color.study_textcolor));
        mMineTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_me_n, 0, 0);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mStudyTab = (TextView) findViewById(R.id.tab_study);
        mMineTab = (TextView) findViewById(R.id.tab_mine);
    }

    @Override
    protected void initEvent() {
        mStudyTab.setOnClickListener(this);
        mMineTab.setOnClickListener(this);
    }

    @Override
    protected void showDefaultFrag() {
        setSelect(1);
    }

    @Override
    public void finish() {
        super.finish();
        // With the references dropped, a later setSelect would build new fragments;
        // ResourceFactory.destory runs here rather than in onDestroy.
        mStudyFrag = null;
        mMineFrag = null;
        ResourceFactory.destory();
    }

}
