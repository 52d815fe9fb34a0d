/*
 * Lists question collections for one course and class, with the list kind given by the intent's
 * collectType. Three tabs carry tags 0, 1 and 2, and the selected tag becomes curType. The rows
 * shown are read from the ErrorCollectData singleton for curType. Fetching goes through
 * IStudyLogic; when the state message 12338 arrives, the cached collection for curType is handed
 * to handleLoadLast. Tapping a row opens ErrorCollectContentActivity with the ids, title, both
 * type values and the tapped collection's id.
 */
package elearning.qsxt.train.study.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.App;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.course.exercise.model.QuestionCollection;
import elearning.qsxt.train.study.exam.model.ErrorCollectData;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;

import java.util.List;

public class ErrorCollectActivity extends BasicPageListActivity<QuestionCollection> implements View.OnClickListener {

	protected int collectType;
	protected int curType;
	protected IStudyLogic mStudyLogic;
	private TextView questionTypeTv;
	private TextView chapterTv;
	private TextView examTv;
	private String mClassId;
	private String mCourseId;
	private String title;

	public ErrorCollectActivity() {
		ErrorCollectData.getInstance();
		// 0 matches the question-type tab's tag, so that tab starts selected.
		curType = 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTypeView();
	}
	
	@Override
	protected void onResume() {
		// On return from pause, the current type's cached collection is shown again before the
		// base resume runs.
		if (isPaused) {
			Message msg = new Message();
			msg.obj = getCurCollection();
			handleLoadLast(msg);
		}
		super.onResume();
	}

	private void initTypeView() {
		questionTypeTv = (TextView) findViewById(R.id.question_type);
		// Tags hold the type values that onClick copies into curType and setCurType compares
		// against.
		questionTypeTv.setTag(0);
		questionTypeTv.setOnClickListener(this);
		
		chapterTv = (TextView) findViewById(R.id.chapter_type);
		chapterTv.setTag(1);
		chapterTv.setOnClickListener(this);
		
		examTv = (TextView) findViewById(R.id.exam_type);
		examTv.setTag(2);
		examTv.setOnClickListener(this);
		
		setCurType();
	}

	private void setCurType() {
		// Any error view is hidden whenever the selected tab changes.
		mErrComponent.hideError();
		questionTypeTv.setTextColor(getTextColor((Integer)questionTypeTv.getTag() == curType));
		chapterTv.setTextColor(getTextColor((Integer)chapterTv.getTag() == curType));
		examTv.setTextColor(getTextColor((Integer)examTv.getTag() == curType));
	}

	private int getTextColor(boolean selected) {
		return selected ? Color.parseColor("#47c965") : Color.parseColor("#595959");
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ErrorCollectContentActivity.class);
		intent.putExtra("courseId", mCourseId);
		intent.putExtra("classId", mClassId);
		intent.putExtra("title", title);
		intent.putExtra("curType", curType);
		intent.putExtra("collectionId", mResourseList.get(position).getId());
		intent.putExtra("collectType", collectType);
		startActivity(intent);
	}

	@Override
	protected void getResourseList() {
		Bundle bundle = App.getUserBundle();
		bundle.putString("courseId", mCourseId);
		bundle.putString("classId", mClassId);
		// The cache key joins course id and type, e.g. course "c1" with type 0 gives "c1_0".
		bundle.putString("collectType", collectType+"");
		mStudyLogic.getErrorCollectList(bundle, mCourseId + "_" + collectType);
	}

	@Override
	protected BasicPageListActivity<QuestionCollection>.PageListAdapter initAdapter() {
		return new PageListAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup viewgroup) {
				QuestionCollection data = mResourseList.get(position);
				if (convertView == null) {
					convertView = LayoutInflater.from(ErrorCollectActivity.this).inflate(
							R.layout.error_collect_itemview, null);
				}
				TextView titleTxt = ViewHolder.get(convertView, R.id.error_collect_title);
				TextView countTxt = ViewHolder.get(convertView, R.id.error_collect_count);
				titleTxt.setText(data.getName());
				// For example, a collection holding 5 questions shows "共5题".
				countTxt.setText("共" + data.getQuestionList().size() + "题");
				return convertView;
			}
		};
	}

	@Override
	protected void getIntentExtra() {
		mCourseId = getIntent().getStringExtra("courseId");
		mClassId = getIntent().getStringExtra("classId");
		title = getIntent().getStringExtra("title");
		// Missing extra defaults to 0, which showEmptyView treats as the error-question case.
		collectType = getIntent().getIntExtra("collectType", 0);
	}

	@Override
	protected boolean isSame(QuestionCollection oldData, QuestionCollection newData) {
		// Returning false means no incoming item is ever treated as a duplicate of an existing
		// one.
		return false;
	}

	@Override
	protected String getTitleName() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected void initLogics() {
		mStudyLogic = getLogicByInterfaceClass(IStudyLogic.class, new StudyLogic(this));
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_error_collect_listview;
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 12338:
			mErrComponent.hideLoading();
			// Whatever the message carried, the cached list for the current tab replaces it.
			msg.obj = getCurCollection();
			handleLoadLast(msg);
			break;
		}
	}

	@Override
	protected void showEmptyView() {
		// Type 0 shows the error-question text; any other value shows the collected-question text.
		mErrComponent.onNoData(getString(collectType == 0 ? R.string.study_error_question : R.string.study_collect_question));
	}

	@Override
	public void onClick(View v) {
		if (v == questionTypeTv) {
			curType = (Integer) questionTypeTv.getTag();
		} else if (v == chapterTv) {
			curType = (Integer) chapterTv.getTag();
		} else if(v == examTv) {
			curType = (Integer) examTv.getTag();
		}
		// Switching tabs does not refetch; it only rereads the cached data for the new type.
		setCurType();
		Message msg = new Message();
		msg.obj = getCurCollection();
		handleLoadLast(msg);
	}
	
	protected List<QuestionCollection> getCurCollection() {
		return ErrorCollectData.getInstance().getCollection(curType);
	}
	
}
