/*
 * Carries a question pushed into a live room, created by the parser for type 1. parseData maps the
 * whole data object onto a Question through Gson, and question stays null when data is null or
 * mapping fails; packData returns null.
 */
package elearning.qsxt.degree.find.live.message;

import com.google.gson.Gson;

import elearning.qsxt.train.course.exercise.model.Question;

import org.json.JSONObject;

/**
 * 描述： 题目推送消息
 *
 */
public class QuestionPushAttachment extends CustomAttachment {

	private Question question;

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public QuestionPushAttachment() {
		super(CustomAttachmentType.ATTACH_MESSAGE_TYPE_QUESTION_PUSH);
	}

	@Override
	protected void parseData(JSONObject data) {
		if (data != null) {
			question = parseQuestion(data);
		}
	}

	@Override
	protected JSONObject packData() {
		return null;
	}

	@Override
	public void fromJson(JSONObject object) {
		super.fromJson(object);
	}

	@Override
	public String toJson(boolean sent) {
		return super.toJson(sent);
	}

	protected Question parseQuestion(JSONObject data) {
		Question question = null;
		try {
			// The object is written back to text because Gson reads JSON text, not org.json
			// objects.
			String jsonStr = data.toString();
			question = new Gson().fromJson(jsonStr, Question.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return question;
	}

}
