/*
 * A thumbs-up message with no payload: reading ignores the data object, and toJson writes only the
 * type field, such as {"type":0}, whatever the send flag.
 */
package elearning.qsxt.degree.find.live.message;

import org.json.JSONObject;

/**
 * 描述： 点赞消息
 *
 */
public class ThumbsupAttachment extends CustomAttachment {
	
	public ThumbsupAttachment() {
		super(CustomAttachmentType.ATTACH_MESSAGE_TYPE_THUMBSUP);
	}

	@Override
	public void fromJson(JSONObject jsonobject){
		super.fromJson(jsonobject);
	}

	@Override
	public String toJson(boolean send) {
		// Stays null if building the JSON throws.
		String json = null;
		try {
			JSONObject object = new JSONObject();
			object.put("type", type);
			json = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void parseData(JSONObject data) {
	}

	@Override
	protected JSONObject packData() {
		return null;
	}
}
