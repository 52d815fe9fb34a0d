/*
 * Turns the JSON of a custom message attachment into a typed object: it reads the integer type,
 * creates the thumbs-up or question-push subclass, and passes it the data object, which is stored
 * as a JSON string inside the message. Unknown types, including hot speak, give null.
 */
package elearning.qsxt.degree.find.live.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import org.json.JSONObject;

public class CustomAttachParser implements MsgAttachmentParser {

	public static final String KEY_TYPE = "type";
	public static final String KEY_DATA = "data";

	@Override
	public MsgAttachment parse(String json) {
		CustomAttachment attachment = null;
		try {
			JSONObject object = new JSONObject(json);
			// A missing "data" field is read as an empty object, as thumbs-up messages carry
			// none.
			JSONObject data = object.has(KEY_DATA) ? new JSONObject(object.getString(KEY_DATA)) : new JSONObject();
			int type = ParserJSONUtil.getInt(KEY_TYPE, object);
			switch (type) {
			case CustomAttachmentType.ATTACH_MESSAGE_TYPE_THUMBSUP:
				attachment = new ThumbsupAttachment();
				break;
			case CustomAttachmentType.ATTACH_MESSAGE_TYPE_QUESTION_PUSH:
				attachment = new QuestionPushAttachment();
				break;
			default:
				break;
			}
			// If fromJson throws, the attachment already created is still returned; an error
			// before this point returns null.
			if (attachment != null) {
				attachment.fromJson(data);
			}
		} catch (Exception e) {
		}

		return attachment;
	}
}
