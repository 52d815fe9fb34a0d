/*
 * Shows quizzes passed in through the launching Intent as swipeable pages, one per distinct quiz
 * tag, each page holding only the quizzes that carry that tag. onCreate creates the error
 * component, then loadQuizzesFromIntent copies the quizzes and, if there are any, initTagPager
 * derives the tag list, sets the pager adapter, builds the MagicIndicator tab strip and binds the
 * two together. With more than four tags a "more" button appears, and a CategoryPopupWindow lists
 * the same tags as a drop-down; picking one there moves both the indicator and the pager. The view
 * fields are assigned by PlusExerciseActivity_ViewBinding.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CourseQuizResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.course.boutique.qsdx.fragment.PlusExerciseDetailFragment;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.discover.view.CategoryPopupWindow;
import elearning.qsxt.adapter.TabTitleAdapter;
import elearning.qsxt.behavior.TagCategoryData;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class PlusExerciseActivity extends BasicActivity {

    /**
     * Package-visible so the binding class can assign them; nothing else in this class assigns
     * them.
     */
    RelativeLayout mContainer;
    ImageView buttonMore;
    CustomViewPager viewPager;
    View blackMask;
    TitleBar titleBar;
    MagicIndicator magicIndicator;

    /**
     * Full quiz list from the Intent; every page's quiz list is filtered out of it.
     */
    private final List<CourseQuizResponse> quizzes = new ArrayList<>();
    /**
     * Distinct tags in first-seen order; index i is both page i and tab i, so this list must be
     * filled before the adapter is set.
     */
    private final List<CourseTab> tags = new ArrayList<>();
    private ErrorMsgComponent errorComponent;
    /**
     * Both this and categoryPopup are created only when there are more than four tags and stay
     * null otherwise.
     */
    private TagCategoryData categoryData;
    private CategoryPopupWindow categoryPopup;
    // 标记当前课程的类型
    private int schoolType;

    @Override
    public String getLocalClassName() {
        return getString(2131756296);
    }

    /**
     * Moves the indicator and the pager to the same index and hides the dim mask, so popup, tabs
     * and page stay in step.
     */
    private final CategoryPopupWindow.ItemClickListener tagSelectListener = new CategoryPopupWindow.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            magicIndicator.onPageSelected(position);
            viewPager.setCurrentItem(position);
            blackMask.setVisibility(View.GONE);
        }
    };

    private void loadQuizzesFromIntent() {
        List<CourseQuizResponse> _quiz = (List<CourseQuizResponse>) getIntent().getSerializableExtra("quizList");
        // Defaults to -1 when the extra is absent; the value is forwarded unchanged to every page.
        schoolType = getIntent().getIntExtra("school_type", -1);
        // A missing or empty list shows the no-data message and builds no pages, leaving tags
        // empty.
        if (!ListUtil.isEmpty(_quiz)) {
            quizzes.addAll(_quiz);
            initTagPager();
        } else {
            errorComponent.onNoData(getString(2131755651));
        }
    }

    /**
     * De-duplicates tags by id, keeping the first CourseTab object seen for each id; LinkedHashMap
     * keeps insertion order. Example: quiz A tagged {5,7} and quiz B tagged {7,9} give tabs 5, 7,
     * 9, with tag 7 taken from A. Quizzes with no tags are skipped.
     */
    private List<CourseTab> collectQuizTags() {
        List<CourseTab> courseTabs = new ArrayList<>();
        Map<Integer, CourseTab> courseTabMap = new LinkedHashMap<>();

        for (CourseQuizResponse quiz : quizzes) {
            if (ListUtil.isEmpty(quiz.getQuizTags())) continue;

            for (CourseTab tag : quiz.getQuizTags()) {
                // A later tag with an id already stored is ignored, even if its name differs.
                if (courseTabMap.get(tag.getId()) == null) {
                    courseTabMap.put(tag.getId(), tag);
                }
            }
        }
        if (courseTabMap.size() == 0) return courseTabs;

        for (Integer key : courseTabMap.keySet()) {
            courseTabs.add(courseTabMap.get(key));
        }
        return courseTabs;
    }

    private void initCategoryPopup() {
        categoryPopup = new CategoryPopupWindow<>(this, categoryData);
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                blackMask.setVisibility(View.GONE);
            }
        });
        categoryPopup.setItemClickListener(tagSelectListener);
    }

    private void initTagPager() {
        tags.addAll(collectQuizTags());
        // Above four tags the strip scrolls and the "more" popup is offered; four or fewer fit
        // without it.
        if (tags.size() > 4) {
            buttonMore.setVisibility(View.VISIBLE);
            categoryData = new TagCategoryData<>(tags);
            initCategoryPopup();
        }

        viewPager.setAdapter(new QuizPagerAdapter(getSupportFragmentManager()));
        viewPager.setCanScroll(true);
        setupIndicator(tags);
        // Forwards pager scroll and page changes to the indicator so swiping also moves the
        // highlighted tab.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Each page receives, as arguments, the quizzes for its tag, the tag id and the school type.
     */
    private Fragment createTagFragment(CourseTab tab) {
        Fragment fragment = new PlusExerciseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("quizList", (Serializable) getQuizzesByTag(tab.getId()));
        bundle.putInt("quiz_tag", tab.getId());
        bundle.putInt("school_type", schoolType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Linear scan that keeps the original quiz order; a quiz listing the same tag id twice is
     * added twice.
     */
    private List<CourseQuizResponse> getQuizzesByTag(int tagId) {
        List<CourseQuizResponse> quizList = new ArrayList<>();
        if (!ListUtil.isEmpty(quizzes)) {
            for (CourseQuizResponse quiz : quizzes) {
                if (!ListUtil.isEmpty(quiz.getQuizTags())) {
                    for (CourseTab tag : quiz.getQuizTags()) {
                        if (tag.getId() == tagId) {
                            quizList.add(quiz);
                        }
                    }
                }
            }
        }
        return quizList;
    }

    private void setupIndicator(List<CourseTab> tags) {
        TabTitleAdapter customIndicatorAdapter = new TabTitleAdapter(tags) {
            @Override
            public void onTabSelected(int position) {
                // The popup's selection is updated only when it exists, i.e. with more than four
                // tags.
                if (categoryData != null) {
                    categoryData.selectPosition(position);
                }
                viewPager.setCurrentItem(position);
            }
        };
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads four or fewer tabs across the full width; with more, tabs keep their
        // own width and the strip scrolls.
        navigator.setAdjustMode(tags.size() <= 4);
        navigator.setAdapter(customIndicatorAdapter);
        magicIndicator.setNavigator(navigator);
    }

    /**
     * Positions map straight onto tags; FragmentPagerAdapter calls getItem only for a position
     * whose fragment it has not created yet.
     */
    class QuizPagerAdapter extends FragmentPagerAdapter {
        QuizPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createTagFragment(tags.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).getName();
        }

        @Override
        public int getCount() {
            return tags.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadQuizzesFromIntent, whose empty-list path calls onNoData on it.
        errorComponent = new ErrorMsgComponent(this, mContainer);
        loadQuizzesFromIntent();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The "more" button, shown only when the popup was created; the mask is shown only if
            // the popup actually opened.
            case 2131296619:
                categoryPopup.showAsDropDown(titleBar);
                categoryPopup.updateTags();
                if (categoryPopup.isShowing()) {
                    blackMask.setVisibility(View.VISIBLE);
                }
                break;
            // The dim mask: tapping it closes the popup, whose dismiss listener then hides the
            // mask.
            case 2131296545:
                if (categoryPopup != null && categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                }
                break;
        }
    }

    @Override
    protected int getContentViewResId() {
        return 2131493445;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131755364);
    }
}
