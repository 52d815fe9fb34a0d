/*
 * Shows a subjective question's description, in a web view when the HTML contains an image tag and
 * in a text view otherwise, then reveals the subject tips view. There is no answer to refresh for
 * this type.
 */
package elearning.qsxt.train.study.knowlexercise.view;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.utils.view.webview.WebViewSetting;

public class SubjectiveView extends KnowlQuesBaseView {

	public SubjectiveView(Activity context, Question mQuestion) {
		super(context, mQuestion);
	}

	@Override
	protected void initSubject() {
		String subject = mQuestion.getDescription();
		// Any "<img" substring sends the whole description to the web view, because Html.fromHtml
		// without an image getter would not load pictures. A null description throws here.
		if (subject.contains("<img")) {
			this.mSubjectTv.setVisibility(View.GONE);
			this.mSubjectWeb.setVisibility(View.VISIBLE);
			WebViewSetting.set(mSubjectWeb);
			mSubjectWeb.loadDataWithBaseURL(null, subject, "text/html", "UTF-8", null);
		} else {
			this.mSubjectTv.setVisibility(View.VISIBLE);
			this.mSubjectWeb.setVisibility(View.GONE);
			mSubjectTv.setText(Html.fromHtml(subject));
		}
		findViewById(R.id.subject_tips).setVisibility(View.VISIBLE);

	}

	@Override
	protected void refreshAnswer() {

	}

}
