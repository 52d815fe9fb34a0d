package elearning.qsxt.degree.find.live.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import org.json.JSONObject;

/**
 * Turns a custom message's JSON into an attachment. Any parse failure returns null instead of
 * throwing.
 */
public class CustomAttachParser implements MsgAttachmentParser {

	public static final String KEY_TYPE = "type";
	public static final String KEY_DATA = "data";

	@Override
	public MsgAttachment parse(String json) {
		CustomAttachment attachment = null;
		try {
			JSONObject object = new JSONObject(json);
			// "data" must be present, otherwise the whole parse gives null, even for thumbs-up
			// messages.
			JSONObject data = new JSONObject(object.getString(KEY_DATA));
			int type = ParserJSONUtil.getInt(KEY_TYPE, object);
			switch (type) {
			case CustomAttachmentType.ATTACH_MESSAGE_TYPE_THUMBSUP:
				attachment = new ThumbsupAttachment();
				break;
			case CustomAttachmentType.ATTACH_MESSAGE_TYPE_QUESTION_PUSH:
				attachment = new QuestionPushAttachment();
				break;
			// Any other type gives null.
			default:
				break;
			}
			if (attachment != null) {
				attachment.fromJson(data);
			}
		} catch (Exception e) {
		}

		return attachment;
	}
}
