/*
 * Builds a short preview of a wrongly answered question for one list row, showing its source, the
 * date it was recorded and a truncated description. parseQuestionDecription cuts the plain text to
 * four measured lines and adds the first sub-question or the options while room remains.
 * showQuestionDecription hands the result to the HTML resolver, whose handler sets the text later.
 * An image tag stops the build and keeps the HTML so the resolver can render it. reInitItemView
 * repeats the lookup and parsing for a recycled row.
 */
package elearning.qsxt.train.study.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.course.exercise.model.Option;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.utils.image.HtmlRelolverEntity;
import elearning.qsxt.utils.image.QuestionStringHtmlRelover;

import java.util.List;

import org.jsoup.Jsoup;

public class WrongQuestionView extends RelativeLayout {
	
	/**
	 * Static, so all instances share it; each initItemData recomputes it as screen width minus 20
	 * dp.
	 */
	private static int descriptionWidth;
	
	private TextView mQuestionSourceTv;
	private TextView mWrongTimeTv;
	private TextView mDecriptionTv;
	
	protected Activity activity;
	private Question question;
	
	private String questionDescription;
	private TextPaint descriptionPaint;

	private int DESCRIPTION_DEFAULT_LINE = 8;
	/**
	 * Preview limit of 4 lines (8 / 2), also used as the line index at which text is cut.
	 */
	private int maxLine = DESCRIPTION_DEFAULT_LINE / 2;
	
	
	public WrongQuestionView(Activity activity, View itemView, Question question) {
		super(activity);
		this.activity = activity;
		this.question = question;
		initItemView(itemView);
		initItemData();
	}
	
	protected void initItemView(View itemView){
		mQuestionSourceTv = (TextView) itemView.findViewById(R.id.question_source);
		mWrongTimeTv = (TextView) itemView.findViewById(R.id.error_time);
		mDecriptionTv = (TextView) itemView.findViewById(R.id.question_content);
	}
	
	protected void initItemData(){
		mQuestionSourceTv.setText(question.getSource());
		mWrongTimeTv.setText(DateUtil.getDate(question.getCreatedTime()));
		descriptionPaint = mDecriptionTv.getPaint();
		
		// For example, 20 dp at density 3.0 is 60 px, so a 1080 px screen gives a layout width of
		// 1020 px.
		descriptionWidth = getResources().getDisplayMetrics().widthPixels -dip2px(activity, 20);
		questionDescription = question.getDescription();
		
		// An empty or null description leaves the content view as it is.
		if(!TextUtils.isEmpty(questionDescription)){
			parseQuestionDecription();
			showQuestionDecription();
		}
	}
	
	
	protected void parseQuestionDecription(){
		// A description with an image keeps its HTML and only gains an ellipsis line; no
		// sub-question or options are added.
		if (questionDescription.contains("<img")) {
			questionDescription = questionDescription + "<br>...";
		} 
		else{
			parseDecriptionByLineCount();
		}
	}
	
	
	private void parseDecriptionByLineCount(){
		try {
			// Strips the HTML so StaticLayout measures only visible text, using the content view's
			// paint at the row width.
			questionDescription = Jsoup.parse(questionDescription).text();
			StaticLayout staticLayout = new StaticLayout(questionDescription, descriptionPaint, descriptionWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
			
			if (staticLayout.getLineCount() > maxLine) {
				// getLineStart(maxLine) is the offset where the fifth line begins; if it is 120,
				// characters 0 to 118 are kept and a newline plus "..." is appended.
				questionDescription = questionDescription.substring(0, staticLayout.getLineStart(maxLine) -1) + "\n...";
			} 
			else {
				// Only the first sub-question is used, and when sub-questions exist the parent's
				// own options are never added.
				List<Question> subQuestionList = question.getSubQuestions();
				if(!ListUtil.isEmpty(subQuestionList)){
					Question subQuestion = subQuestionList.get(0);
					String subDescription = subQuestion.getDescription();
					
					if (subDescription.contains("<img")) {
						// An image in the sub-question is appended as HTML directly after the
						// text, without a newline.
						questionDescription = questionDescription + subDescription + "<br>...";
					}
					else{
						questionDescription = questionDescription + "\n" + Jsoup.parse(subDescription).text();
						
						StaticLayout subDesCription = new StaticLayout(questionDescription, descriptionPaint, descriptionWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);					
						if(subDesCription.getLineCount() > maxLine){
							// Re-measures the combined text and cuts it at the same line boundary
							// as above.
							questionDescription = questionDescription.substring(0, subDesCription.getLineStart(maxLine)-1) + "\n...";
						}
						else {
							if(!ListUtil.isEmpty(subQuestion.getOptions())){
								parseOptionsDescription(subQuestion.getOptions());
							}
						}
					}
				}
				else if(!ListUtil.isEmpty(question.getOptions())){
					parseOptionsDescription(question.getOptions());
				}
			}
		} catch (Exception e) {
			// A parsing or layout failure is only logged, and whatever questionDescription holds
			// at that point is still shown.
			e.printStackTrace();
		}
	}
	
	
	private void showQuestionDecription(){
		// Newlines become <br> because the text is rendered as HTML, where plain newlines would
		// collapse.
		questionDescription = questionDescription.replaceAll("\n", "<br>");
		showHtml(questionDescription, mDecriptionTv);
	}
	
	private void parseOptionsDescription(List<Option> options){
		// Options are appended one per line as "label.text" and the text is re-measured after
		// each; the loop stops at the first option with an image or once the text passes maxLine
		// lines.
		for (int i = 0; i < options.size(); i++) {
			Option tempOption = options.get(i);
			String optionDescription = tempOption.getDescription();

			if(optionDescription.contains("<img")){
				questionDescription = questionDescription + optionDescription+"<br>...";
				break;
			}
			
			questionDescription = questionDescription + "\n" + tempOption.getLabel()+ "."+Jsoup.parse(optionDescription).text();
			
			StaticLayout subLabel = new StaticLayout(questionDescription, descriptionPaint, descriptionWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
			if (subLabel.getLineCount() > maxLine) {
				questionDescription = questionDescription.substring(0,subLabel.getLineStart(maxLine)-1) + "\n...";
				break;
			}
		}
	}
	
	
	public static  int dip2px(Context mContext, float dpValue) {  
	    final float scale = mContext.getResources().getDisplayMetrics().density;  
	    // Adding 0.5 before truncating rounds to the nearest pixel: 20 dp at density 2.625 is
	    // 52.5, plus 0.5 gives 53.
	    return (int) (dpValue * scale + 0.5f);  
	}  
	

	public void showHtml(final String html, final TextView textView) {
		if(!TextUtils.isEmpty(html)){
			// Rendering is asynchronous: the resolver reports back through the handler, which sets
			// the text later; empty HTML is skipped.
			QuestionStringHtmlRelover.getInstance(getContext()).addTask(new HtmlRelolverEntity(html, getCallBackHandler(textView), null));
		}
	}
	
	protected Handler getCallBackHandler(final TextView textView){
		// Built with the no-argument constructor, so it runs on the Looper of the thread that
		// calls this method.
		Handler callBackHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				try {
					// msg.obj is expected to be the rendered CharSequence; a failed cast or set is
					// only logged.
					CharSequence charSequence = (CharSequence) msg.obj;
					textView.setText(charSequence);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		return callBackHandler;
	}
	
	public void reInitItemView(View itemView){
		// Reruns the view lookup and the full parsing on the new item view, so a recycled row
		// shows this question again.
		initItemView(itemView);
		initItemData();
	}
}
