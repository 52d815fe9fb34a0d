/*
 * Builds a tappable row for one knowledge item, showing its name and, when its importance index is
 * non-zero, a rating bar. Tapping the row toggles an area below it that lists the item's
 * sub-items, or else shows its own description. When the item has neither, the tap instead calls
 * the host activity's turnToExerciseActivity, as the exercise icon always does. Each sub-item or
 * description is drawn by getSubKnowlView, which picks a WebView or a TextView depending on the
 * content.
 */
package elearning.qsxt.course.train.knowlexercise.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.common.utils.util.ListUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.course.train.knowlexercise.activity.KnowlChapterActivity;
import elearning.qsxt.utils.view.webview.WebViewSetting;

/**
 * 重点知识内容
 */
public class KnowledgeContentView extends RelativeLayout implements View.OnClickListener{

	/**
	 * Kept as the concrete activity type because clicks call its turnToExerciseActivity.
	 */
	private KnowlChapterActivity context;
	private LinearLayout mKnowlContentContainer,mKnowlContent;
	private RelativeLayout mRoot;
	private ImageView mExercise;
	private CourseKnowledgeResponse courseKnowledge;
	
	public KnowledgeContentView(KnowlChapterActivity context, CourseKnowledgeResponse courseKnowledgese) {
		super(context);
		this.context = context;
		this.courseKnowledge = courseKnowledgese;
		initView();
		initEvent();
	}
	
	private void initView(){
		// The layout with a rating bar is used only when the importance index is non-zero. Because
		// the layout is inflated into this view, the returned view is this view itself.
		View convertView = LayoutInflater.from(context).inflate(courseKnowledge.getImportantIndex() != 0 ? R.layout.knowl_exercise_view : R.layout.knowl_exercise_no_important_index, this);
		mRoot = ViewHolder.get(convertView, R.id.knowl_container);
		mExercise = ViewHolder.get(convertView, R.id.exercise_icon);
		mKnowlContentContainer = ViewHolder.get(convertView, R.id.knowl_content_container);
		mKnowlContent = ViewHolder.get(convertView, R.id.knowl_content);
		TextView mName = ViewHolder.get(convertView, R.id.knowledge_name);
		mName.setText(courseKnowledge.getName());
		if(courseKnowledge.getImportantIndex() != 0){
			RatingBar mRatingBar = ViewHolder.get(convertView, R.id.ratingbar);
			// The bar has as many stars as the importance index and a max of 10. Progress is the
			// mastered percent in tenths: 75 becomes 7.5 and rounds to 8. With an index of 3, the
			// step size is 0.3.
			mRatingBar.setNumStars(courseKnowledge.getImportantIndex());
			mRatingBar.setMax(10);
			mRatingBar.setStepSize(courseKnowledge.getImportantIndex()*1.0f/10);
			mRatingBar.setProgress(Math.round(courseKnowledge.getMasterdPercent()*1.0f/10));
		}
		
		
	}
	
	private void initEvent(){
		mRoot.setOnClickListener(this);
		mExercise.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(mRoot == v){
			initContentView();
		}else if(v == mExercise){
			context.turnToExerciseActivity(courseKnowledge);
		}
	}
	
	private void initContentView(){
		// A visible area is simply hidden, so a second tap collapses what the first tap opened.
		if(mKnowlContentContainer.getVisibility() == View.VISIBLE){
			mKnowlContentContainer.setVisibility(GONE);
		}else{
			// Old rows are cleared before each expansion so that repeated taps don't stack
			// duplicates.
			mKnowlContent.removeAllViews();
			// Sub-items take precedence over the description. An item with both shows only its
			// sub-items.
			if(!ListUtil.isEmpty(courseKnowledge.getSubKnowledges())){
				mKnowlContentContainer.setVisibility(VISIBLE);
				for(CourseKnowledgeResponse subCourseKnowledge : courseKnowledge.getSubKnowledges()){
					mKnowlContent.addView(getSubKnowlView(subCourseKnowledge, null));
				}
			}else if(!TextUtils.isEmpty(courseKnowledge.getDescription())){
				mKnowlContentContainer.setVisibility(VISIBLE);
				mKnowlContent.addView(getSubKnowlView(courseKnowledge, courseKnowledge.getDescription()));
			}else{
				context.turnToExerciseActivity(courseKnowledge);
			}
		}
	}
	
	/**
	 * With null content (the sub-item case), the name is shown and the body is an empty TextView.
	 * With non-empty content (the description case), the name is hidden and only the content is
	 * shown.
	 */
	private View getSubKnowlView(CourseKnowledgeResponse subCourseKnowledge, String content){
		View contentView = LayoutInflater.from(context).inflate(R.layout.knowl_chapter_view, null);
		TextView mName = ViewHolder.get(contentView, R.id.name);
		TextView mContent = ViewHolder.get(contentView, R.id.content);
		WebView mContentWeb = ViewHolder.get(contentView, R.id.content_web);
		mName.setText(subCourseKnowledge.getName());
		mName.setVisibility(TextUtils.isEmpty(content) ? VISIBLE : GONE);
		String knowlContent = TextUtils.isEmpty(content) ? "" : content;
	    // HTML containing an image tag goes to a WebView. Anything else is rendered by
	    // Html.fromHtml into the plain TextView.
	    if(knowlContent.contains("<img")){
	    	mContent.setVisibility(GONE);
	    	mContentWeb.setVisibility(VISIBLE);
	    	WebViewSetting.set(mContentWeb);
	    	mContentWeb.loadDataWithBaseURL(null, knowlContent, "text/html", "UTF-8", null);
	    }else{
	    	mContent.setVisibility(VISIBLE);
	    	mContentWeb.setVisibility(GONE);
	    	mContent.setText(Html.fromHtml(knowlContent));
	    }
		return contentView;
	}
}
