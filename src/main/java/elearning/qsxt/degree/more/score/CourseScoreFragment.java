/*
 * Shows one term's course scores as a list page inside the score pager. onCreateView reads the
 * term index, finds the list, loads that term's scores from the CourseScoreData singleton, and
 * then builds the adapter and update listener. That order matters because the adapter reads the
 * loaded list. An update from the top asks the degree logic for scores and then ends the loading
 * indicators.
 */
package elearning.qsxt.degree.more.score;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.userbehavior.AopFragment;
import elearning.qsxt.degree.common.logic.DegreeLogic;
import elearning.qsxt.degree.common.logic.IDegreeLogic;
import elearning.qsxt.degree.course.score.model.CourseScore;
import elearning.qsxt.degree.course.score.model.CourseScoreData;
import elearning.qsxt.utils.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 展示我的成绩信息
 */
public class CourseScoreFragment extends AopFragment
{
    /**
     * Row views keyed by teach-plan course id; getView checks this map before inflating a new row.
     */
    private HashMap<String, View> viewMap = new HashMap<String, View>();
    /**
     * Index of the term this page shows, taken from the "position" argument that the pager adapter
     * sets.
     */
    private int termPosition;
    protected CustomPagingListView mListView;
    private List<CourseScore> mCourseScoreList = new ArrayList<>();
    private BaseAdapter baseAdapter;
    private IDegreeLogic mDegreeLoigc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The arguments must carry a "position" int before the view is built;
        // MyCourseScoreActivity.TermAdapter.getItem supplies it.
        termPosition = getArguments().getInt("position");
        View rootContainer = inflater.inflate(R.layout.major_listview, container, false);
        initView(rootContainer);
        initData();
        initEvent();
        return rootContainer;
    }

    private void initView(View rootContainer)
    {
        mListView = (CustomPagingListView) rootContainer.findViewById(R.id.listview);
        // A null divider makes rows sit without separator lines.
        mListView.setDivider(null);
    }

    private void initData()
    {
        // Replaces the empty starting list with the list CourseScoreData holds for pager page
        // termPosition; the adapter reads this field directly and keeps no copy.
        mCourseScoreList = CourseScoreData.getInstance().getTermCourseScore(termPosition);
    }

    private void initEvent()
    {
        baseAdapter = new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return mCourseScoreList.size();
            }

            @Override
            public Object getItem(int position)
            {
                return mCourseScoreList.get(position);
            }

            @Override
            public long getItemId(int position)
            {
                return mCourseScoreList.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                CourseScore courseScore = mCourseScoreList.get(position);
                // A view already stored for this course is reused; otherwise a fresh row is
                // inflated, and convertView is not consulted.
                View itemView = viewMap.get(courseScore.getTeachPlanCourseId());
                if (itemView == null)
                {
                    itemView = LayoutInflater.from(getActivity()).inflate(R.layout.my_course_score_item, null);
                }
                // 课程名称和总成绩
                TextView title = (TextView) ViewHolder.get(itemView, R.id.title);
                TextView total = (TextView) ViewHolder.get(itemView, R.id.total_socre);
                // 平时成绩
                TextView usually_score = (TextView) ViewHolder.get(itemView, R.id.usually_score);
                TextView term_score = (TextView) ViewHolder.get(itemView, R.id.term_score);
                TextView other_score = (TextView) ViewHolder.get(itemView, R.id.other_score);
                // 平时成绩比重
                TextView usually_rang = (TextView) ViewHolder.get(itemView, R.id.usually_rang);
                TextView term_rang = (TextView) ViewHolder.get(itemView, R.id.term_rang);
                TextView other_rang = (TextView) ViewHolder.get(itemView, R.id.other_rang);
                // 设置
                title.setText(courseScore.getCourseName());
                // total_score is a format string whose placeholder is filled with the total score.
                total.setText(String.format(getResources().getString(R.string.total_score), courseScore.getTotalScore()));
                // Each score gets 分 appended as plain text.
                usually_score.setText(courseScore.getUsualScore() + "分");
                term_score.setText(courseScore.getExamScore() + "分");
                other_score.setText(courseScore.getOtherScore() + "分");

                // Each weight gets % appended before it fills its localized format string.
                usually_rang.setText(String.format(getResources().getString(R.string.usually_score), courseScore.getUsualWeight() + "%"));
                term_rang.setText(String.format(getResources().getString(R.string.term_end_score), courseScore.getExamWeight() + "%"));
                other_rang.setText(String.format(getResources().getString(R.string.other_score), courseScore.getOtherWeight() + "%"));
                return itemView;
            }
        };

        mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener()
        {
            @Override
            public void onUpdateMore()
            {
                finishLoad();
            }

            @Override
            public void onUpdateLast()
            {
                // Asks the logic layer for fresh scores, and the indicators are closed as soon as
                // this call returns.
                mDegreeLoigc.getCourseScore();
                finishLoad();
            }
        });
        mListView.setAdapter(baseAdapter);
        // Notifies only when the list has entries; with an empty list the freshly set adapter is
        // left as it is.
        DataSetChanged();
    }

    private void DataSetChanged()
    {
        if (!ListUtil.isEmpty(mCourseScoreList))
        {
            baseAdapter.notifyDataSetChanged();
        }
    }

    protected void finishLoad()
    {
        // Ends both loading directions, so the list leaves its loading state whichever one
        // triggered it.
        mListView.onUpdateLastComplete();
        mListView.onUpdateMoreComplete();
    }

    /**
     * 初始化逻辑类
     */
    @Override
    protected void initLogics()
    {
        // Resolves the degree logic through the base fragment, passing a new DegreeLogic built on
        // the host activity; onUpdateLast needs this field set.
        mDegreeLoigc = (IDegreeLogic) getLogicByInterfaceClass(IDegreeLogic.class, new DegreeLogic(getActivity()));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }
}
