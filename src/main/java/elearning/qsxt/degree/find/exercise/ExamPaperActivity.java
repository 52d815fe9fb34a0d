/*
 * Lists past exam papers requested through IDegreeLogic.getQuizList and shows each paper's name
 * and question count. The 28675 message hands the loaded page to handleLoadLast, and a tap starts
 * ExamPaperContentActivity with the paper's id, name and size as extras. mDegreeLogic is set only
 * in initLogics, so getResourseList needs initLogics to have run first.
 */
package elearning.qsxt.degree.find.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.degree.common.logic.IDegreeLogic;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.course.exercise.model.Exercise;
import com.obrario.libcommon.utils.ViewHolder;

import java.util.HashMap;

public class ExamPaperActivity extends BasicPageListActivity<Exercise>{
	private IDegreeLogic mDegreeLogic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private HashMap<String, View> viewMap = new HashMap<String, View>();
	
	@Override
	protected void initLogics() {
		mDegreeLogic = (IDegreeLogic)getLogicByInterfaceClass(IDegreeLogic.class);
	}

	@Override
	protected String getTitleName() {
		return "真题试卷";
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// The base handler runs first for every message, and only 28675 gets extra handling here.
		super.handleStateMessage(msg);
		switch (msg.what) {
		// 获取真题试卷列表成功
		case 28675:
			handleLoadLast(msg);
			break;
		}
	}

	@Override
	protected void getIntentExtra() {
	}

	@Override
	protected void getResourseList() {
		mDegreeLogic.getQuizList();
	}

	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter(){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Exercise exercise = mResourseList.get(position);
				// A recycled row is reused as is, and every field shown is overwritten below, so
				// no text from an earlier row stays.
				if (convertView == null) {
					convertView = LayoutInflater.from(ExamPaperActivity.this).inflate(R.layout.exercise_item, null);
				}
				TextView title = ViewHolder.get(convertView, R.id.exercise_item_title);
				TextView totalCount = ViewHolder.get(convertView, R.id.exercise_item_tokenscore);
				TextView totalScore = ViewHolder.get(convertView, R.id.exercise_item_totalscore);
				title.setText(exercise.getExerciseName());
				totalCount.setText("总题数:" + exercise.getTotalCount());
				// INVISIBLE keeps the score view's layout space, unlike GONE.
				totalScore.setVisibility(View.INVISIBLE);
				return convertView;
			}
		};
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ExamPaperContentActivity.class);
		intent.putExtra("quizId", mResourseList.get(position).getExerciseId());
		intent.putExtra("Title",mResourseList.get(position).getExerciseName());
		// pageIndex 1 with pageSize equal to the paper's total count asks for the whole paper as
		// one page; positionIndex is 1-based, so the third row sends 3.
		intent.putExtra("pageIndex", 1);
		intent.putExtra("pageSize", mResourseList.get(position).getTotalCount());
		intent.putExtra("positionIndex", position + 1);
		this.startActivity(intent);
	}

	@Override
	protected boolean isSame(Exercise item, Exercise exercise) {
		return false;
	}

}
