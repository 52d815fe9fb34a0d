/*
 * Lists a course's chapters and, for a chosen chapter, lets the student pick a question type and a
 * range of questions before opening ExerciseContentActivity. initData asks mCourseLogic for the
 * chapters, and a 12313 message rebuilds the chapter tree from them. showSeleceView swaps the tree
 * for a selection panel. There, totalSize and curQuestionTypeId, set by the type tabs, decide how
 * many ranges of step questions the grid shows and which tab is underlined. A grid click passes
 * the 1-based range number, step and current type to the content screen. Back closes the selection
 * panel before the activity itself.
 */
package elearning.qsxt.train.course.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.train.course.exercise.model.ChapterInfo;
import elearning.qsxt.train.course.exercise.view.ChapterTreeView;
import elearning.qsxt.train.course.logic.ICourseLogic;
import elearning.qsxt.utils.util.ListUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.utils.view.gridview.CustomLGridView;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.List;

/**
 * 模块描述：课程练习列表页面
 */
public class ExerciseListActivity extends BasicActivity {
	/**
	 * Questions per grid range, also sent to the content screen as its page size.
	 */
	protected int step = 30;// 显示题目的步长
	protected int totalSize = 0;// 显示题目的总数

	protected ICourseLogic mCourseLogic;

	protected String courseId;// 课程ID

	protected CustomLGridView gridView;

	protected LinearLayout exerciseContainer;// 章节只要布局
	protected LinearLayout selectContainer;// 章节对应的练习内容
	protected LinearLayout mTypeContainer;// 题目类型的容器

	protected BaseAdapter baseAdapter;
	protected RelativeLayout mContainer;
	protected ErrorMsgComponent mErrComponent;
	protected List<ChapterInfo> chapterList;

	/**
	 * Also stored as each tab underline's tag, so refresh can match tabs against it.
	 */
	protected int curQuestionTypeId = 0;//当前选中的题目类型 默认是全部（0）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentExtra();
		initView();
		initData();
	}

	protected void getIntentExtra() {
		courseId = getIntent().getStringExtra("courseId");
	}



	protected void initView() {
		mContainer = (RelativeLayout) findViewById(R.id.container);
		mErrComponent = new ErrorMsgComponent(this, mContainer);
		exerciseContainer = (LinearLayout) findViewById(R.id.exercise_container);
		selectContainer = (LinearLayout) findViewById(R.id.select_container);
		mTypeContainer = (LinearLayout) findViewById(R.id.question_type_container);
		gridView = (CustomLGridView) findViewById(R.id.gridView);
		showSelectContainer(false);
		baseAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(ExerciseListActivity.this)
						.inflate(R.layout.select_question_itemview, null);
				TextView questionNumber = (TextView) ViewHolder.get(view,
						R.id.question_number);
				// Only the last range ends at totalSize: with 65 questions the ranges read 1-30,
				// 31-60 and 61-65.
				if (position == getItemCount() - 1) {
					questionNumber.setText((step * position + 1) + "-"
							+ totalSize);
				} else {
					questionNumber.setText((step * position + 1) + "-"
							+ (step * (position + 1)));
				}
				return view;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				// The click listener uses position directly, so item ids and objects carry no
				// other data.
				return position;
			}

			@Override
			public int getCount() {
				return getItemCount();
			}
		};
		gridView.setAdapter(baseAdapter);
		baseAdapter.notifyDataSetChanged();
	}

	protected void initData() {
		mErrComponent.showLoading();
		Bundle bundle = App.getUserBundle();
		bundle.putString("courseId", courseId);
		mCourseLogic.getExerciseList(bundle, courseId);
	}

	protected int getItemCount() {
		// Ceiling division of totalSize by step: 65 gives 65/30 + 1 = 3 ranges, 60 gives exactly
		// 2, 0 gives none.
		return (totalSize == 0) ? 0
				: (totalSize % step == 0) ? (totalSize / step)
						: (totalSize / step + 1);
	}
	


	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate chapterList is still null, so there is no second
		// load. Later resumes, such as returning from the content screen, reload once chapters
		// exist.
		if(!ListUtil.isEmpty(chapterList)){
			initData();
		}
	}

	@Override
	protected void handleStateMessage(Message message) {
		// Only the 12313 reply is passed to the base handler; other messages are ignored here.
		switch (message.what) {
		case 12313:
			super.handleStateMessage(message);
			mErrComponent.hideLoading();
			chapterList = (List<ChapterInfo>) message.obj;
			if (!ListUtil.isEmpty(chapterList)) {
				// An empty or null chapter list leaves the previous tree in place.
				initDataView();
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void showNetError() {
		mErrComponent.onNetError();
	}

	@Override
	protected void showNoDataError() {
		mErrComponent.onNoData("暂无章节练习，请等待老师上传");
	}

	@Override
	protected void showApiError(String apiErrorMsg) {
		mErrComponent.onApiError(TextUtils.isEmpty(apiErrorMsg) ? 
				"接口未响应，请稍后重试" : apiErrorMsg);		
	}
	@Override
	protected void initLogics() {
		// initData calls through this field, so it must be set before the first load.
		mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.exercise_listview;
	}

	@Override
	protected String getTitleName() {
		return getIntent().getStringExtra("Title");
	}

	protected void initDataView() {
		exerciseContainer.removeAllViews();
		ChapterTreeView view = new ChapterTreeView(ExerciseListActivity.this,chapterList, courseId);
		view.refreshChapterView();
		exerciseContainer.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	public void showSeleceView(final ChapterInfo chapterInfo) {
		showSelectContainer(true);
		// Tabs from a previously chosen chapter are removed before the new ones are added.
		mTypeContainer.removeAllViews();
		if (!ListUtil.isEmpty(chapterInfo.getQuestionTypes())) {
			showTypeView(chapterInfo);
		} else {
			// A chapter without type breakdown shows ranges over all its questions with type 0.
			totalSize = chapterInfo.getTotalCount();
			curQuestionTypeId = 0;
		}
		// 给子列表添加监听，根据点击的位置，转到对应的页面
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long l) {
				turnToContentActivity(position + 1, chapterInfo.getKnowledgeId());
			}
		});
		// Runs after totalSize is set so the grid's range count matches the chosen chapter.
		baseAdapter.notifyDataSetChanged();
	}

	protected void showTypeView(ChapterInfo chapter) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		// A synthetic type 0 tab covering the chapter's total is added first and made current.
		// That happens before its view is built, so its underline starts visible.
		ChapterInfo.QuestionType allType = chapter.new QuestionType();
		allType.setQuestionType(0);
		allType.setQuestionCount(chapter.getTotalCount());
		totalSize = allType.getQuestionCount();
		curQuestionTypeId = allType.getQuestionType();
		mTypeContainer.addView(getTypeView(allType), params);
		for (int i = 0; i < chapter.getQuestionTypes().size(); i++) {
			ChapterInfo.QuestionType type = chapter.getQuestionTypes().get(i);
			mTypeContainer.addView(getTypeView(type), params);
		}
	}

	protected View getTypeView(final ChapterInfo.QuestionType questionType) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.question_type_itemview, null);
		TextView typeName = (TextView) view.findViewById(R.id.question_type);
		TextView typeNameLine = (TextView) view
				.findViewById(R.id.question_type_line);
		typeName.setText(getQuestionTypeName(questionType.getQuestionType()));
		typeNameLine
				.setVisibility((questionType.getQuestionType() == curQuestionTypeId) ? View.VISIBLE
						: View.GONE);
		// The tag holds the type id that refresh compares with curQuestionTypeId.
		typeNameLine.setTag(questionType.getQuestionType());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching type changes the question total, so the grid re-counts its ranges and
				// the tab underlines are redrawn.
				totalSize = questionType.getQuestionCount();
				curQuestionTypeId = questionType.getQuestionType();
				baseAdapter.notifyDataSetChanged();
				refresh();
			}
		});
		return view;
	}

	protected void refresh() {
		// Nothing to redraw when no type tabs were added, as for a chapter without types.
		if (mTypeContainer == null || mTypeContainer.getChildCount() == 0) {
			return;
		}
		for (int i = 0; i < mTypeContainer.getChildCount(); i++) {
			TextView typeNameLine = (TextView) mTypeContainer.getChildAt(i)
					.findViewById(R.id.question_type_line);
			// Assumes every tab was built by getTypeView, whose underline carries an Integer tag.
			typeNameLine
					.setVisibility(((Integer) typeNameLine.getTag()) == curQuestionTypeId ? View.VISIBLE
							: View.GONE);
		}
	}

	protected String getQuestionTypeName(int typeId) {
		String name = "";
		switch (typeId) {
		case 0:
			name = "全部";
			break;
		case 1:
			name = "单选";
			break;
		case 2:
			name = "多选";
			break;
		case 3:
			name = "简答";
			break;
		case 4:
			name = "阅读";
			break;
		case 5:
			name = "填空";
			break;
		default:
			break;
		}
		// Unknown type ids produce an empty label.
		return name;
	}

	protected void turnToContentActivity(int pageIndex, String mKnowledgeId) {
		Intent intent = new Intent(ExerciseListActivity.this,
				ExerciseContentActivity.class);
		// 根据点击ID，传递过去题包ID等信息
		intent.putExtra("courseId", courseId);
		intent.putExtra("Title", getIntent().getStringExtra("Title"));
		intent.putExtra("knowledgeId", mKnowledgeId);
		intent.putExtra("pageIndex", pageIndex);
		intent.putExtra("pageSize", step);
		intent.putExtra("questionType", curQuestionTypeId);
		startActivity(intent);
		// Hides the selection panel so the chapter tree shows when the student returns.
		showSelectContainer(false);
	}
	
	

	protected void showSelectContainer(boolean isShow) {
		// The chapter tree and the selection panel are never visible together.
		exerciseContainer.setVisibility(isShow ? View.GONE : View.VISIBLE);
		selectContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void finish() {
		// While the selection panel is open, back returns to the chapter tree instead of closing
		// the activity.
		if (selectContainer.getVisibility() == View.VISIBLE) {
			showSelectContainer(false);
		} else {
			super.finish();
		}
	}

}
