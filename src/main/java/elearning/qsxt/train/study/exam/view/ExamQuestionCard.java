/*
 * Shows the exam answer sheet as a grid with one numbered cell per question. Each cell is green
 * when the activity reports a state for that question and gray otherwise. The adapter takes its
 * count and cell states from ExamContentActivity each time the grid asks, and it keeps no copy of
 * its own. Tapping a cell jumps to that question, the submit button uploads the answers, and the
 * back icon hides the sheet. Call refresh after answers change so the grid reads the states again.
 */
package elearning.qsxt.train.study.exam.view;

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
import elearning.qsxt.train.study.exam.ExamContentActivity;

public class ExamQuestionCard extends RelativeLayout {

    private ExamContentActivity activity;
    private ImageView mBackIcon;
    private GridView mCardGridView;
    private BaseAdapter mAdapter;
    private LinearLayout mSubmit;
    /**
     * When true, the submit button is removed from the layout, because the answers have already
     * been uploaded.
     */
    private boolean hasUploadSuccess;

    public ExamQuestionCard(ExamContentActivity activity, boolean hasUploadSuccess) {
        super(activity);
        this.activity = activity;
        this.hasUploadSuccess = hasUploadSuccess;
        // initView must come first, because initData and initEvent use the grid and buttons it
        // looks up.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.exam_card_view, this);
        mBackIcon = (ImageView) findViewById(R.id.back_icon);
        mCardGridView = (GridView) findViewById(R.id.card);
        mSubmit = (LinearLayout) findViewById(R.id.submit_btn);
        mSubmit.setVisibility(hasUploadSuccess ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        mAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused as is, and only its icon and number are rewritten
                // below.
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.question_card_item, null);
                }
                ImageView mIcon = ViewHolder.get(view, R.id.optionview_icon);
                TextView mName = ViewHolder.get(view, R.id.optionview_nub);
                // A null state from getQuestionState means the question at this position has no
                // recorded answer yet.
                mIcon.setImageResource(activity.getQuestionState(position) == null ? R.drawable.queation_icon_gray : R.drawable.question_icon_green);
                // Positions start at 0 but labels start at 1, so position 0 shows "1".
                mName.setText((position + 1) + "");
                return view;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                // No item object is needed, because clicks pass the position straight to stepTo.
                return null;
            }

            @Override
            public int getCount() {
                // The count is read again each time the grid asks, so refresh also picks up a
                // changed total.
                return activity.getTotalSize();
            }

        };
        mCardGridView.setAdapter(mAdapter);
    }

    private void initEvent() {
        mCardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                activity.stepTo(position);
            }
        });
        mSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.uploadAnswer();
            }
        });
        mBackIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.hideAnswerSheet();
            }
        });

    }

    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }
}
