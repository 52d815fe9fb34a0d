/*
 * Builds a container of image-and-text buttons, one for each courseware resource of the current
 * course whose Category appears in a fixed code-to-label map. onCreate first wraps the container
 * in a scroll view, then attaches the click listener, then fills in the buttons. A click stores
 * the tapped button in the static currentITB. On the next onResume, a stored button may trigger a
 * rating dialog for the course and is then cleared, so each tap leads to at most one check.
 */
package elearning.qsxt.degree.course.MyCourse.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.TempCache;
import elearning.common.utils.cache.UserCache;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.degree.course.MyCourse.view.ImgTextBtnContainer;
import elearning.qsxt.train.common.dialog.CartoonScoreDialog;
import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;
import elearning.qsxt.utils.config.features.parse.ConfigManager;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoursewareActivity extends BasicActivity
{
    /**
     * Static, so the button tapped here is still there when onResume runs after the screen it
     * opened; onResume resets it to null.
     */
    public static ImgTextBtnInfo currentITB;
    public ImgTextBtnContainer container;

    private RelativeLayout mRelativeView;

    private ScrollView mScrollView;

    /**
     * Maps Category codes to button labels; resources whose code is absent get no button. Some
     * codes share the same label string. The double-brace anonymous subclass is why a
     * serialVersionUID is declared.
     */
    private static HashMap<String, String> COURSEWARE_TITLE_MAP = new HashMap<String, String>()
    {

        private static final long serialVersionUID = -1643449468434384723L;

        {
            put("jbxx", "\u57fa\u672c\u4fe1\u606f");
            put("ssdg", "\u5b9e\u65bd\u5927\u7eb2");
            put("kcjs", "\u8bfe\u7a0b\u8bb2\u6388");
            put("xtjj", "\u4e60\u9898\u8bb2\u89e3");
            put("kcjj", "\u8bfe\u7a0b\u8bb2\u89e3");
            put("kcsj", "\u8bfe\u7a0b\u5b9e\u8df5");
            put("spjj", "\u89c6\u9891\u8bb2\u89e3");
            put("jxdg", "\u6559\u5b66\u5927\u7eb2");
            put("dzja", "\u7535\u5b50\u6559\u6848");
            put("kcfd", "\u8bfe\u7a0b\u8f85\u5bfc");
            put("xxjd", "\u5b66\u4e60\u8fdb\u5ea6");
            put("zhcs", "\u7efc\u5408\u6d4b\u8bd5");
            put("zct", "\u81ea\u6d4b\u9898");
            put("ksdg", "\u8003\u8bd5\u5927\u7eb2");
            put("zxzd", "\u81ea\u5b66\u6307\u5bfc");
            put("xxjy", "\u5b66\u4e60\u5efa\u8bae");
            put("jsjj", "\u6559\u5e08\u7b80\u4ecb");
            put("xxzn", "\u5b66\u4e60\u6307\u5357");
            put("xxzd", "\u5b66\u4e60\u91cd\u70b9");
            put("cksm", "\u53c2\u8003\u4e66\u76ee");
            put("skjh", "\u6388\u8bfe\u8ba1\u5212");
            put("kcdx", "\u8bfe\u7a0b\u5bfc\u5b66");
            put("kqfd", "\u8003\u524d\u8f85\u5bfc");
            put("stk", "\u8bd5\u9898\u5e93");
            put("kcnr", "\u8bfe\u7a0b\u5185\u5bb9");
            put("jsjs", "\u6559\u5e08\u7b80\u4ecb");
            put("ktjs", "\u8bfe\u7a0b\u4ecb\u7ecd");
            put("ckzl", "\u53c2\u8003\u8d44\u6599");
            put("mnst", "\u6a21\u62df\u8bd5\u9898");
            put("kcgy", "\u6559\u5b66\u6982\u8981");
            put("alfx", "\u6848\u4f8b\u5206\u6790");
            put("resouse", "\u8d44\u6e90\u5e93");
            put("ebook", "\u7535\u5b50\u6559\u6848");
            put("test", "\u7ec3\u4e60\u9898");
            put("kcxx_web","\u8bfe\u7a0b\u4fe1\u606f");
            put("kcfd_video","\u89c6\u9891\u8bfe\u4ef6(\u8f85\u5bfc)");
            put("kcjs_video","\u89c6\u9891\u8bfe\u4ef6(\u5168\u7248)");
            put("kcjj_video","\u89c6\u9891\u8bfe\u4ef6(\u7b80\u7248)");
            put("bjjx_web","\u7f51\u9875\u8bfe\u4ef6"); 
            put("kqcc", "\u8003\u524d\u51b2\u523a");
            put("ztjj", "\u771f\u9898\u8bb2\u89e3");
        }
    };

    private void initView()
    {
        container = new ImgTextBtnContainer(this, 2);
        mRelativeView = (RelativeLayout) findViewById(R.id.itbs_container);

        mScrollView = new ScrollView(this);
        mScrollView.addView(container);
        mScrollView.setVerticalScrollBarEnabled(false);
        // Fill-viewport stretches the container to the scroll view's height when its content is
        // shorter.
        mScrollView.setFillViewport(true);

        RelativeLayout.LayoutParams lpLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelativeView.addView(mScrollView, lpLayoutParams);
    }

    private void initEvent()
    {
        container.setOnImgTextBtnClickListener(new ImgTextBtnContainer.OnImgTextBtnClick()
        {

            @Override
            public boolean onClick(ImgTextBtnInfo imgTextBtnInfo)
            {
                currentITB = imgTextBtnInfo;
                return true;
            }
        });
    }

    private void initData()
    {
        List<ImgTextBtnInfo> imgTextBtnInfos = new ArrayList<ImgTextBtnInfo>();
        // Without a course or its courseware, an empty array is passed to create, so only the
        // title is set up.
        if (App.getCurrentCourse() != null && Course.hasCourseware(App.getCurrentCourse().resources))
        {

            Resource[] coursewares = App.getCurrentCourse().getCoursewareResources();
            for (int i = 0; i < coursewares.length; i++)
            {
                String type = coursewares[i].getParam("Category");
                if (COURSEWARE_TITLE_MAP.containsKey(type))
                {
                    ImgTextBtnInfo newInfo = new ImgTextBtnInfo();
                    newInfo.PageId = 109;
                    newInfo.Type = type;
                    newInfo.Text = COURSEWARE_TITLE_MAP.get(newInfo.Type);
                    // The icon number comes from the index in the full resource array, not from
                    // the position among kept buttons. If only indices 0 and 2 are kept, the icons
                    // are itb_icon_1 and itb_icon_3.
                    newInfo.ResIcon = "itb_icon_" + (i + 1);
                    newInfo = ConfigManager.generateImgTextBtnInfo(newInfo);
                    imgTextBtnInfos.add(newInfo);
                }
            }
        }

        container.create(getTitleName(), imgTextBtnInfos.toArray(new ImgTextBtnInfo[imgTextBtnInfos.size()]));
    }

    @Override
    protected void initLogics()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Order matters: initEvent and initData both use the container that initView creates.
        initView();
        initEvent();
        initData();
    }

    /**
     * 取得activity布局
     */
    @Override
    protected int getContentViewResId()
    {
        return R.layout.itbs_container;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Null unless a button was tapped since the last resume, so simply returning to this
        // screen shows no dialog.
        if (currentITB != null)
        {

            if (isShowEvalute())
            {
                showEvaluteDialog();
            }

            currentITB = null;
        }

    }

    private boolean isShowEvalute()
    {

        // All three conditions must hold: no flag in UserCache and no entry in TempCache under
        // this course's key, and study time above 10 for the course's teach plan. The current
        // course and study-record action are dereferenced without checks.
        return !UserCache.getBoolean(getKey()) && TempCache.get(getKey()) == null
            && App.getStudyRecordAction().getStudyTime(this, App.getCurrentCourse().teachplanCourseId, null) > 10;
    }

    private String getKey()
    {
        // Scoped to the course's resourceId; for example, resourceId 7 gives "evaluteScore_7".
        return "evaluteScore_" + App.getCurrentCourse().resourceId;
    }

    protected void showEvaluteDialog()
    {
        Course course = App.getCurrentCourse();
        CartoonScoreDialog scoreView = new CartoonScoreDialog(this, course.coverUrl, course.resourceId);
        // The dialog_score string is a format pattern into which the course title is inserted.
        scoreView.setContent(String.format(getResources().getString(R.string.dialog_score), course.title));
        scoreView.showDialog();
    }

    @Override
    protected String getTitleName()
    {
        return "\u8bfe\u7a0b\u5b66\u4e60";
    }
}
