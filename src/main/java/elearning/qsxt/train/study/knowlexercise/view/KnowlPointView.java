/*
 * Shows one related knowledge point, a name and an analysis text, inside a question's analysis
 * area. The constructor inflates the layout into this view and finds the two text views. It then
 * sets each text only when it is non-empty, leaving the layout's own text otherwise.
 */
package elearning.qsxt.train.study.knowlexercise.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

public class KnowlPointView extends LinearLayout{
    private String knowlName, knowlAnalysisContent;
    private TextView mKnowlNameTv;
    private TextView mKnowlAnalysisTv;

    public KnowlPointView(Activity activity, String name, String knowlAnalysisContent) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.knowl_point_view, this);
        this.knowlName = name;
        this.knowlAnalysisContent = knowlAnalysisContent;
        initView();
        initData();
    }

    private void initView() {
        mKnowlNameTv = (TextView) findViewById(R.id.knowl_point_name);
        mKnowlAnalysisTv = (TextView) findViewById(R.id.knowl_point_analysis);
    }

    private void initData() {
        if (!TextUtils.isEmpty(knowlName)) {
            mKnowlNameTv.setText(knowlName);
        }
        if (!TextUtils.isEmpty(knowlAnalysisContent)) {
            mKnowlAnalysisTv.setText(knowlAnalysisContent);
        }
    }
}
