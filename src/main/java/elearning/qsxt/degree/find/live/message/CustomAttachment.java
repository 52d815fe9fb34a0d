/*
 * Base for custom NetEase IM message attachments. Subclasses supply parseData and packData. toJson
 * wraps packData's result with the type code into the envelope it returns, and fromJson hands the
 * inner data straight to parseData.
 */
package elearning.qsxt.degree.find.live.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

/**
 * 描述： 自定义消息附件，JSON 为 {"type": 类型, "data": 数据}（见 CustomAttachParser）
 *
 */
public abstract class CustomAttachment implements MsgAttachment {

	/** 消息类型，见 CustomAttachmentType */
	protected int type;

	/**
	 * Package-private, so concrete attachments must be declared in this package to call it.
	 */
	CustomAttachment(int type) {
		this.type = type;
	}

	/**
	 * Takes the "data" object that CustomAttachParser read.
	 */
	public void fromJson(JSONObject data) {
		parseData(data);
	}

	@Override
	public String toJson(boolean send) {
		String json = null;
		try {
			JSONObject object = new JSONObject();
			object.put(CustomAttachParser.KEY_TYPE, type);
			JSONObject data = packData();
			// A null from packData leaves the data key out entirely instead of writing null, so
			// readers must cope with its absence.
			if (data != null) {
				object.put(CustomAttachParser.KEY_DATA, data);
			}
			json = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	protected abstract void parseData(JSONObject data);

	protected abstract JSONObject packData();
}
