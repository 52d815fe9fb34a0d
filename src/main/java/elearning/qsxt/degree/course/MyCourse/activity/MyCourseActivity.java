/*
 * Shows the current course's menu buttons from AppConfig and wraps each tapped button's visit in
 * BehaviorManager start and end calls. A click stores the button in the static currentITB and, for
 * three Type codes, starts a named behavior. The next onResume ends a behavior whenever the stored
 * button had a non-null Type, including codes for which no behavior was started, and then clears
 * the stored button.
 */
package elearning.qsxt.degree.course.MyCourse.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.collection.manager.BehaviorManager;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.degree.course.MyCourse.view.ImgTextBtnContainer;
import elearning.qsxt.utils.config.features.AppConfig;
import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;

public class MyCourseActivity extends BasicActivity
{
    public static ImgTextBtnInfo currentITB;
    public ImgTextBtnContainer container;

    private RelativeLayout mRelativeView;

    private ScrollView mScrollView;

    private void initView()
    {
        container = new ImgTextBtnContainer(this, 2);
        // The buttons and title are created before the container goes into the scroll view, so the
        // initView step alone fills the screen.
        container.create(getTitleName(), AppConfig.getCoursewares(this));
        mRelativeView = (RelativeLayout) findViewById(R.id.itbs_container);

        mScrollView = new ScrollView(this);
        mScrollView.addView(container);
        mScrollView.setVerticalScrollBarEnabled(false);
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
                // Buttons with no Type skip behavior collection and, in onResume, skip endBehavior
                // as well.
                if(currentITB.Type != null)
                {
                    collectInfo();
                }
                return true;
            }
        });
    }

    /**
     * The caller ensures Type is non-null. The codes kcxx, kczy and qmks start courseShow,
     * exercisePaper and examPaper; any other code starts nothing.
     */
    private  void collectInfo()
    {
        
        if(currentITB.Type.equals("kcxx"))
        {
            BehaviorManager.getInstance().startBehavior("courseShow");
        }else if(currentITB.Type.equals("kczy"))
        {
            BehaviorManager.getInstance().startBehavior("exercisePaper");
        }else if(currentITB.Type.equals("qmks"))
        {
            BehaviorManager.getInstance().startBehavior("examPaper");
        }
    }
    
    @Override
    protected void initLogics()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initView();
        initEvent();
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

        // Clearing currentITB after ending the behavior means a later resume without a new tap
        // ends nothing.
        if (currentITB != null)
        {
            if(currentITB.Type  != null)
            {
                BehaviorManager.getInstance().endBehavior();
            }
            currentITB = null;
        }
    }

    @Override
    protected String getTitleName()
    {
        // Falls back to the fixed menu title when no current course is set.
        return App.getCurrentCourse() != null ? App.getCurrentCourse().title : "\u8bfe\u7a0b\u83dc\u5355";
    }
}
