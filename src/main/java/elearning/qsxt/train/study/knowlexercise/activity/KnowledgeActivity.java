/*
 * Shows one course's knowledge points as a list and opens their exercise or chapter screens. The
 * base page-list class drives loading: getResourseList asks the study logic for the course's
 * knowledge list, and handleStateMessage applies the reply and refreshes the last-studied marker
 * and the tip overlay. Each row shows the question count state, an importance rating and a
 * last-studied label. Later changes come back through the observer callback and onResume; both
 * re-read KnowledgeData and feed that list through the same handleLoadLast path used on first
 * load.
 */
package elearning.qsxt.train.study.knowlexercise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.train.clazz.data.observer.IObserver;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.study.knowlexercise.model.KnowlModel;
import elearning.qsxt.train.study.knowlexercise.model.KnowledgeData;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;
import com.obrario.libcommon.utils.Utiles;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.listview.CustomPagingListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List page of knowledge points for one course. It registers with KnowledgeData in onCreate and
 * unregisters in finish() and onDestroy(), so data changes elsewhere refresh this list.
 */
public class KnowledgeActivity extends BasicPageListActivity<KnowlModel> implements IObserver{
	
	/**
	 * Inflated rows keyed by knowledge id, so each id keeps its own row view and the layout
	 * matching its importance.
	 */
	private Map<String,View> viewMap = new HashMap<String, View>();
	private RelativeLayout mImportantTipContainer; // 重点v主修题提示图层
	private ImageView mImportantceTipImg; // 重点v主修题提示图
	protected IStudyLogic mStudyLogic;
	
	private String mClassId;
	private String mCourseId;
	/**
	 * Compared against row ids and their direct sub-knowledge ids to decide which row shows the
	 * last-studied label.
	 */
	private int lastStudyKnowledgeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initTipImgClickEvent, which attaches a listener to the tip
		// image that initView looks up.
		initView();
		initTipImgClickEvent();
		KnowledgeData.getInstance().registerObserver(this);

		mListView.setDivider(null);
	}
	
	private void initView(){
		mListView = (CustomPagingListView) findViewById(R.id.listview);
		mContainer = (RelativeLayout) findViewById(R.id.container);
		mErrComponent = new ErrorMsgComponent(this, mContainer);
		mImportantTipContainer = (RelativeLayout) findViewById(R.id.master_tip_container);
		mImportantceTipImg = (ImageView) this.findViewById(R.id.importantce_tip_img);
		// Top and right padding in dp are converted to pixels for the current screen density.
		mImportantceTipImg.setPadding(0, Utiles.dip2px(this, 72), Utiles.dip2px(this, 4), 0);
	}
	
	/**
	 * 是否显示重点提示图层
	 */
	private void setVisibleOfTip(){
		mImportantTipContainer.setVisibility(isVisiableOfTip() ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Returns true only the first time a loaded list starts with an item whose importance index is
	 * non-zero. The "ever_into_exercise" flag is written in the same call, so any later call
	 * returns false and the tip is shown at most once per cached user state.
	 */
	private boolean isVisiableOfTip(){
		boolean result = false;
		if(!ListUtil.isEmpty(mResourseList)){
			if(mResourseList.get(0).getImportantIndex()!=0&&!UserCache.getBoolean("ever_into_exercise")){
				UserCache.cacheBoolean("ever_into_exercise", true);
				result = true;
			}
		}
		
		return result;
	}

	private void initTipImgClickEvent(){
		mImportantceTipImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mImportantTipContainer.setVisibility(View.GONE);
			}
		});
		
	}
	
	@Override
	protected void onItemClicked(AdapterView<?> parent, View view,
			int position, long id) {
	}
	
	@Override
	protected void updateMore() {
		// Ends loading at once, so the list never fetches a further page.
		finishLoad();
	}
	
	@Override
	protected void getResourseList() {
		// The user bundle is extended with the course id and refresh=false before the request. The
		// request key also carries the course id.
		Bundle bundle = App.getUserBundle();
		bundle.putString("courseId", mCourseId);
		bundle.putBoolean("refresh", false);
		mStudyLogic.getKnowledgeList(bundle,"knowledgeList_"+mCourseId);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		// Only message 8199 is handled; every other message is dropped without reaching the base
		// class.
		switch (msg.what) {
		case 8199:
			super.handleStateMessage(msg);
			handleLoadLast(msg);
			// Reads mResourseList, so it runs after the message has been applied to the list.
			setVisibleOfTip();
			lastStudyKnowledgeId = KnowledgeData.getInstance().getLastStudyKnowledgeId();
			break;

		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// convertView is not used; the row is looked up by id, or inflated once and stored
				// in viewMap.
				final KnowlModel knowlModel = mResourseList.get(position);
				String key = knowlModel.getId() + "";
				View itemView = viewMap.get(key);
				if (itemView == null) {
					itemView = LayoutInflater.from(
							KnowledgeActivity.this).inflate(knowlModel.getImportantIndex()!=0?R.layout.knowl_exercise_view:R.layout.knowl_exercise_no_important_index, null);
					viewMap.put(key, itemView);
				}

				return getItemView(itemView, knowlModel);
			}
		};
	}
	
	private View getItemView(View convertView,final KnowlModel knowlModel){
		
		RelativeLayout mKnowlContainer = (RelativeLayout) convertView.findViewById(R.id.knowl_container);
		ImageView mExercise = (ImageView) convertView.findViewById(R.id.exercise_icon);
		TextView mName = (TextView) convertView.findViewById(R.id.knowledge_name);
		TextView mNoExerciseTv = (TextView) convertView.findViewById(R.id.no_exercise_tv);
		TextView lastStudyTv = (TextView) convertView.findViewById(R.id.last_study_tv);
		// Only one of the exercise icon and the "no exercise" label is visible, depending on
		// whether the question count is zero.
		mExercise.setVisibility(knowlModel.getQuestionCount()==0?View.GONE:View.VISIBLE);
		mNoExerciseTv.setVisibility(knowlModel.getQuestionCount()==0?View.VISIBLE:View.GONE);
		lastStudyTv.setVisibility(getLastStudyTvVisiableTag(knowlModel)?View.VISIBLE:View.GONE);
		mName.setText(knowlModel.getName());
		// Rows with importance index 0 use the layout without a rating, so the rating bar is only
		// looked up here.
		if (knowlModel.getImportantIndex()!=0) {
			RatingBar mRatingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			// One star per importance point on a 0..10 scale. For example, importance 3 and
			// mastery 67 give step 0.3 and progress round(6.7) = 7, which the bar shows as 7 × 3 /
			// 10 = 2.1 stars.
			mRatingBar.setNumStars(knowlModel.getImportantIndex());
			mRatingBar.setMax(10);
			mRatingBar.setStepSize((float)knowlModel.getImportantIndex()/10);
			mRatingBar.setProgress(Math.round((float)knowlModel.getMasteredPercent()/10));
		}
		
		mKnowlContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trunToChapterActivity(knowlModel);
			}
		});
		
		mExercise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trunToExerciseActivity(knowlModel);
			}
		});
		return convertView;
	}
	
	/**
	 * Checks the item and one level of its sub-knowledges; deeper descendants are not searched.
	 */
	private boolean getLastStudyTvVisiableTag(KnowlModel knowlModel) {
		boolean result = true;
		if (knowlModel.getId()==lastStudyKnowledgeId) {
			return result;
		}else if (!ListUtil.isEmpty(knowlModel.getSubKnowledges())) {
			for (KnowlModel mKnowlModel : knowlModel.getSubKnowledges()) {
				if (mKnowlModel.getId()==lastStudyKnowledgeId) {
					return result;
				}
			}
		}
		return false;
		
	}
	
	private void trunToChapterActivity(KnowlModel knowlModel){
		// An item without sub-knowledges goes straight to its questions; otherwise the chapter
		// screen lists its children.
		if (ListUtil.isEmpty(knowlModel.getSubKnowledges())) {
			trunToExerciseActivity(knowlModel);
		}else {
			Intent intent = new Intent(this,KnowlChapterActivity.class);
			intent.putExtra("knowledgeId", knowlModel.getId());
			intent.putExtra("classId", mClassId);
			intent.putExtra("courseId", mCourseId);
			intent.putExtra("title", knowlModel.getName());
			startActivity(intent);
		}
	}
	
	private void trunToExerciseActivity(KnowlModel knowlModel){
		Intent intent = new Intent(this,KnowlQuesActivity.class);
		intent.putExtra("knowledgeId", knowlModel.getId());
		intent.putExtra("knowledgeName", knowlModel.getName());
		intent.putExtra("importantIndex", knowlModel.getImportantIndex());
		intent.putExtra("classId", mClassId);
		intent.putExtra("courseId", mCourseId);
		startActivity(intent);
	}
	
	@Override
	protected void getIntentExtra() {
		// Both ids are passed on in the intents this screen starts.
		mClassId = getIntent().getStringExtra("classId");
		mCourseId = getIntent().getStringExtra("courseId");
	}

	@Override
	protected boolean isSame(KnowlModel re, KnowlModel t) {
		// No two items are ever treated as the same.
		return false;
	}
	
	@Override
	protected String getTitleName() {
		return "课后练习";
	}
	
	@Override
	protected int getContentViewResId() {
		return R.layout.knowl_activity_page_list_train;
	}
	
	@Override
	protected void initLogics() {
		mStudyLogic = (IStudyLogic)getLogicByInterfaceClass(IStudyLogic.class, new StudyLogic(this));
	}
	
	@Override
	public void finish() {
		super.finish();
		KnowledgeData.getInstance().unregisterObserver(this);
	}

	@Override
	protected void onDestroy() {
		// Also when destroyed without finish(), such as on rotation.
		KnowledgeData.getInstance().unregisterObserver(this);
		super.onDestroy();
	}

	@Override
	public void callback() {
		// The refresh is posted to the handler rather than run in the caller's thread; with no
		// handler the change is ignored.
		if (this.getHandler()!=null) {
			this.getHandler().post(new Runnable() {
				
				@Override
				public void run() {
					refreshListView(getLocalData());
					
				}
			});
		}
	}
	
	/**
	 * Wraps the list in a Message so it takes the same handleLoadLast path as a loaded page.
	 */
	protected void refreshListView(List<KnowlModel> list){
		Message msg = new Message();
		msg.obj = list;
		handleLoadLast(msg);
	}
	
	private List<KnowlModel> getLocalData(){
		return KnowledgeData.getInstance().getKnowledge();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skipped until the first load has filled the list; after that, returning to the screen
		// picks up changes to the last-studied id and the knowledge data.
		if (!ListUtil.isEmpty(mResourseList)) {
			lastStudyKnowledgeId = KnowledgeData.getInstance().getLastStudyKnowledgeId();
			refreshListView(getLocalData());
		}
		
	}

}
