/*
 * Shows one knowledge node as a name and HTML content. Tapping an image in the content opens
 * ImageZoomActivity with that image's URL. The node is final and bound once in the constructor, so
 * this view is never rebound to another node.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import elearning.disposable.R;
import elearning.qsxt.course.boutique.teachercert.activity.ImageZoomActivity;
import elearning.qsxt.course.model2.KnowledgeNode;
import elearning.qsxt.utils.htmltextview.HtmlView;

public class KnowledgeView extends LinearLayout {

	TextView knowledgeName;
	HtmlView knowledgeContent;
	private final KnowledgeNode knowledge;

	public KnowledgeView(Context context, KnowledgeNode knowledge) {
		super(context);
		this.knowledge = knowledge;
		LayoutInflater.from(context).inflate(R.layout.view_knowledge, this);
		ButterKnife.bind(this);
		bindData();
	}

	private void bindData() {
		knowledgeName.setText(knowledge.getName());
		// Images in the rendered HTML report their URL through the click listener set next.
		knowledgeContent.setHtml(knowledge.getContent());
		knowledgeContent.setImageClickListener(new HtmlView.ImageClickListener() {
			@Override
			public void onImageClick(String imgUrl) {
				Intent intent = new Intent(getContext(), ImageZoomActivity.class);
				intent.putExtra("targetImgUrl", imgUrl);
				getContext().startActivity(intent);
			}
		});
	}
}
