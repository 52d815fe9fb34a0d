/*
 * Answer sheet shown during an exercise: a grid with one numbered cell per question, each marked
 * answered or not from the hosting activity, plus a submit button. Tapping a cell moves the
 * activity to that question, and submit triggers the upload. The grid keeps no copy of the data,
 * so refresh must be called after answers change for the marks to update.
 */
package elearning.qsxt.train.study.knowlexercise.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.train.study.knowlexercise.activity.KnowlQuesBaseActivity;

public class QuestionCardView extends RelativeLayout {
    private GridView mCardGridView;
    private LinearLayout mSubmit;
    private KnowlQuesBaseActivity activity;
    private BaseAdapter mAdapter;

    public QuestionCardView(KnowlQuesBaseActivity activity) {
        super(activity);
        this.activity = activity;
        // Order matters: initData and initEvent use the views found in initView.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.question_card_view, this);
        mCardGridView = (GridView) findViewById(R.id.card);
        mSubmit = (LinearLayout) findViewById(R.id.submit_btn);
    }

    private void initData() {
        mAdapter = new BaseAdapter() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.question_card_item, null);
                }
                ImageView mIcon = ViewHolder.get(convertView, R.id.optionview_icon);
                TextView mName = ViewHolder.get(convertView, R.id.optionview_nub);
                // Any non-null state counts as answered here, so right and wrong answers both show
                // green; only null shows grey.
                mIcon.setImageResource(activity.getQuestionState(position) == null ? R.drawable.queation_icon_gray : R.drawable.question_icon_green);
                // Cells are numbered from 1, while positions start at 0.
                mName.setText(position + 1 + "");
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // The cell count is read from the activity each time the grid asks.
                return activity.getTotalSize();
            }
        };
        mCardGridView.setAdapter(mAdapter);
    }

    private void initEvent() {
        mCardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activity.stepTo(position);
            }
        });
        mSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.uploadAnswer();
            }
        });
    }

    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }


}
