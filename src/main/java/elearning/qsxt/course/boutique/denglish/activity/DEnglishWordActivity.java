/*
 * Drives a word-card pager for one week's words or for all weeks, chosen by intent extras and
 * loaded through DEnglishWordPresenter. showRetry installs the card adapter and starts the pager
 * at a multiple of the word count. Every page change then maps the page back to a word with modulo
 * and updates the counter, progress bar and word-book button. The title bar's right button opens
 * WordBookActivity, and on return the presenter refreshes statuses only if LocalCacheUtils flags a
 * change. onDestroy shuts the TTS helper down.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.course.boutique.denglish.presenter.DEnglishWordPresenter;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.adapter.WordCardPagerAdapter;
import elearning.qsxt.course.newword.view.WordDetailView;
import elearning.qsxt.course.word.helper.TtsHelper;
import elearning.qsxt.course.newword.model.WordItem;
import elearning.qsxt.course.contract.VideoListPresenter;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

/**
 * d 版单词学习页面
 */
public class DEnglishWordActivity extends MVPBaseActivity<WordDetailView, DEnglishWordPresenter> implements WordDetailView {

    CustomViewPager viewPager;
    TextView        mWordMark;
    TextView        mWordCount;
    ProgressBar     mProgressBar;
    RelativeLayout  mContainer;
    /**
     * Word of the selected page; null until the first page selection, which showEmpty and
     * joinMineWord check before use.
     */
    private WordItem             currentWord;

    private ErrorMsgComponent errorView;

    @Override
    protected int getContentViewResId() {
        return 2131492913;
    }

    @Override
    protected void initPresenter() {
        presenter = new DEnglishWordPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        initData();
        initEvent();
        setSwipeBackEnable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TtsHelper.getInstance(this).shutdown();
    }

    private void initData() {
        errorView = new ErrorMsgComponent(this, mContainer);
        viewPager.setCanScroll(true);
        TtsHelper.getInstance(this);
        // The "allWeek" extra loads every word; otherwise the "week" extra, defaulting to 0,
        // selects one week.
        if (getIntent().getBooleanExtra("allWeek", false)) {
            presenter.loadAllWords();
        } else {
            presenter.reloadWords(getIntent().getIntExtra("week", 0));
        }
    }

    private void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean firstScroll = true;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On the first scroll callback at rest, onPageSelected is run by hand so the
                // counter and mark get filled; words.size()*100 is a multiple of the size and so
                // maps to word 0.
                if (firstScroll && positionOffset == 0f && positionOffsetPixels == 0) {
                    onPageSelected(presenter.getWords().size() * 100);
                    firstScroll = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                // Needs a non-empty word list. With 5 words and getWordCount 5, page 2503 gives
                // pos 3, so the counter shows 4 of 5 and the progress bar gets (3+1)*100/5 = 80.
                int pos = position % presenter.getWords().size();
                currentWord = presenter.getWords().get(pos);
                updateWordMark();
                mWordCount.setText(getString(2131757028, pos + 1, presenter.getWordCount()));
                mProgressBar.setProgress((pos + 1) * 100 / presenter.getWordCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void updateWordMark() {
        // A word already in the word book dims the button to alpha 80, disables its click and
        // reads "已加入生词本"; otherwise it is opaque, clickable and reads "加入生词本".
        final boolean isChecked = presenter.isChecked(currentWord.getStarLevel());
        mWordMark.getBackground().setAlpha(isChecked ? 80 : 255);
        mWordMark.setClickable(!isChecked);
        mWordMark.setText(isChecked ? "已加入生词本" : "加入生词本");
    }

    @Override
    protected void initTitleBar() {
        titleBar = (TitleBar) findViewById(2131298462);
        titleBarModel = new TitleBarStyle(getTitleBarTitle(), 2, "单词表");
        titleBar.setStyle(titleBarModel);
        titleBar.setElementPressedListener(new EmptyElementListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(DEnglishWordActivity.this, WordBookActivity.class);
                // Request code 1 is the one onActivityResult checks before refreshing word marks.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onLeftClick() {
                onTitleBarBack();
            }
        });
    }

    @Override
    protected String getTitleBarTitle() {
        if (getIntent().getBooleanExtra("allWeek", false)) {
            return getString(2131755229);
        }
        return getString(2131755543);
    }

    @Override
    public void showEmpty() {
        if (currentWord != null) {
            updateWordMark();
        }
    }


    @Override
    public void setPresenter(VideoListPresenter presenter) {

    }

    @Override
    public String getLocalClassName() {
        return getString(2131756303);
    }

    @Override
    public void showRetry() {
        if (errorView.isErrorShowing()) {
            errorView.hideError();
        }
        viewPager.setAdapter(new WordCardPagerAdapter(this, presenter.getWords()));
        // Starting at words.size()*500 keeps the opening card on word 0: for example, 20 words
        // gives page 10000, and 10000 % 20 = 0.
        viewPager.setCurrentItem(presenter.getWords().size() * 500);
    }

    public void joinMineWord() {
        if (currentWord != null) {
            // Called by the word-mark click binding; does nothing before a page has been selected.
            presenter.updateWordStatus(currentWord.getStarLevel());
        }
    }

    @Override
    public void showContent() {
        errorView.onNoData("暂无数据");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && LocalCacheUtils.isWordMarkRefresh()) {
            // The flag is cleared before refreshing, so a later return from the word book repeats
            // the refresh only if the flag is set again.
            LocalCacheUtils.clearWordMark();
            presenter.refreshStatuses();
        }
    }
}
