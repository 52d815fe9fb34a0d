/*
 * Option view for a question with several blanks, showing one blank's answer and pictures at a
 * time with previous and next buttons. Text is kept per blank in labelArray, and pictures in the
 * shared picItems list, each tagged with its blank index as id. pendingPics and the gallery only
 * ever hold the pictures of the blank on screen. setAnswer splits one stored string into per-blank
 * text and image URLs, and getContentWithImages joins them back the same way.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.utils.ListUtil;

import elearning.disposable.R;
import elearning.qsxt.common.constant.Separators;
import elearning.qsxt.question.bean.HtmlImageParser;
import elearning.qsxt.question.bean.PicItem;

import java.util.ArrayList;
import java.util.List;

public class MultiCompletionOptionView extends CommonOptionView {

	/**
	 * 0-based index of the blank on screen. The buttons are disabled at either end, which keeps it
	 * within 0 to subQuestionCount-1.
	 */
	private int currentIndex = 0;
	private final int subQuestionCount;

	ImageView lastSubQuestion;
	ImageView nextSubQuestion;
	TextView questionNumber;
	RelativeLayout subQuestionContainer;


	public MultiCompletionOptionView(Context context, int count) {
		super(context);
		this.subQuestionCount = count;
		subQuestionContainer.setVisibility(VISIBLE);
		addKeyboardListener();
	}

	private void addKeyboardListener() {
		initGallery();
		// With 3 blanks, index 0 disables previous, index 2 disables next, and index 1 enables
		// both.
		setLastQuestionEnable(currentIndex > 0);
		setNextQuestionEnable(currentIndex < subQuestionCount - 1);
		initDialogItems();
	}

	private void initGallery() {
		// The label shows a 1-based position, so index 0 of 3 blanks displays as 1 of 3.
		questionNumber.setText(context.getString(R.string.sub_questyion_number, currentIndex + 1, subQuestionCount));

	}

	private void initDialogItems() {
		String label = labelArray.get(currentIndex);
		// A blank with no stored text shows as empty. Line breaks become <br/> because the text is
		// rendered as HTML.
		label = label == null ? "" : label;
		label = label.replaceAll("(\r)?\n", "<br/>");
		answer.setText(Html.fromHtml(label));
		initAnswerListeners();
	}

	private void initAnswerListeners() {
		// Refills pendingPics with only this blank's pictures, hides the gallery when there are
		// none, and then refreshes the adapter.
		pendingPics.clear();
		if (ListUtil.isEmpty(getSubQuestionPicItems(currentIndex))) {
			gallery.setVisibility(GONE);
		} else {
			gallery.setVisibility(VISIBLE);
			pendingPics.addAll(getSubQuestionPicItems(currentIndex));
		}
		picAdapter.notifyDataSetChanged();
	}

	private void setLastQuestionEnable(boolean lastQuestionEnable) {
		if (lastQuestionEnable) {
			lastSubQuestion.setClickable(true);
			lastSubQuestion.setAlpha(1f);
		} else {
			lastSubQuestion.setClickable(false);
			lastSubQuestion.setAlpha(0.5f);
		}
	}

	private void setNextQuestionEnable(boolean nextQuestionEnable) {
		if (nextQuestionEnable) {
			nextSubQuestion.setClickable(true);
			nextSubQuestion.setAlpha(1f);
		} else {
			nextSubQuestion.setClickable(false);
			nextSubQuestion.setAlpha(0.5f);
		}
	}

	@Override
	String getContentWithImages() {
		String content = "";
		// Every blank adds one segment followed by a separator, even when empty, so 3 blanks
		// always give 3 separators and segment i maps back to blank i.
		for (int i = 0; i < subQuestionCount; i++) {
			String label = labelArray.get(i);
			if (!TextUtils.isEmpty(label)) {
				content += label;
			}
			List<PicItem> picItems = getSubQuestionPicItems(i);
			if (!ListUtil.isEmpty(picItems)) {
				StringBuffer paths = toImgTags(picItems);
				content += paths.toString();
			}
			content += Separators.SEPARATOR;//将所有子题目的答案放到一个字符串里，通过分隔符分割
		}
		return content;
	}

	@Override
	public void updateGalleryVisibility() {
		setViewVisible(gallery, pendingPics.size() > 0 ? VISIBLE : GONE);
	}

	@Override
	public void onAnswerChanged() {
		labelArray.put(currentIndex, answerText);
	}

	@Override
	public List<PicItem> getCurrentPicItems() {
		// With no pictures for this blank, the existing pendingPics list is returned as it is;
		// otherwise it is refilled from picItems first.
		if (ListUtil.isEmpty(getSubQuestionPicItems(currentIndex))) {
			return pendingPics;
		} else {
			pendingPics.clear();
			pendingPics.addAll(getSubQuestionPicItems(currentIndex));
			return pendingPics;
		}
	}


	@Override
	public void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.next_sub_question:
				currentIndex += 1;
				addKeyboardListener();
				break;
			case R.id.last_sub_question:
				currentIndex -= 1;
				addKeyboardListener();
				break;
			case R.id.ivDraft:
				collapseAnswer();
				break;
			default:
				super.onViewClick(view);
				break;
		}
	}

	@Override
	public void setPaths(PicItem currentPicItem) {
		// The new picture is tagged with the current blank and added to picItems. The whole joined
		// answer is then reported, and the gallery is reloaded.
		currentPicItem.setId(currentIndex);
		onPicItemUpdated(currentPicItem, true);
		callback.onContentChanged(getContentWithImages());
		initAnswerListeners();
	}

	private List<PicItem> getSubQuestionPicItems(int index) {
		List<PicItem> picItemsForSub = new ArrayList<>();
		for (PicItem current : picItems) {
			if (current.getId() == index) {
				picItemsForSub.add(current);
			}
		}
		return picItemsForSub;
	}

	@Override
	void onPicItemUpdated(PicItem currentPicItem, boolean addPicItem) {
		if (addPicItem)
			this.picItems.add(currentPicItem);
		else
			this.picItems.remove(currentPicItem);
	}


	@Override
	public void setAnswer(String answer) {
		// The -1 limit keeps trailing empty segments, so a stored answer of "a", "" and "c" gives
		// three entries and blank 1 stays empty.
		String[] subAnswers = answer.split(Separators.SEPARATOR, -1);
		for (int i = 0; i < subAnswers.length; i++) {
			if (i < subQuestionCount) {//忽略超出子题数量的答案
				String subAnswer = subAnswers[i];
				HtmlImageParser parser = new HtmlImageParser(subAnswer);
				putAnswer(i, parser.getContent());
				addPicItems(i, parser.getImageUrls());
			}
		}
		// Redraws the blank on screen after every blank has been loaded.
		initDialogItems();
	}

	private void putAnswer(int questionIndex, String content) {
		// Empty text is not stored, so that blank still has no entry.
		if (!TextUtils.isEmpty(content)) {
			labelArray.put(questionIndex, content);
		}
	}

	private void addPicItems(int questionIndex, List<String> urls) {
		if (ListUtil.isEmpty(urls))
			return;
		for (String url : urls) {
			PicItem item = new PicItem();
			item.setId(questionIndex);
			item.setUrl(url);
			picItems.add(item);
		}
	}

}
