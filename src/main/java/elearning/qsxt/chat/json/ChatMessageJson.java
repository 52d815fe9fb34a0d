/*
 * Builds JSON text for chat room messages with org.json: a private helper fills id, category, to
 * and type, and the public methods either serialize that object as is or nest the message text
 * under a body key. A separate method builds a ping holding only a category. Any JSONException is
 * printed and swallowed, so output can lack fields.
 */
package elearning.qsxt.chat.json;

import elearning.bean.response.ChatRoomMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageJson {

    /**
     * 将消息转为json字符串
     * @return json字符串
     */
    public static String toJson(ChatRoomMessage message) {
        return toJsonObject(message).toString();
    }

    /**
     * 将消息转为json字符串
     * @return json字符串
     */
    public static String toJsonString(ChatRoomMessage message) {
        JSONObject json = toJsonObject(message);
        return json.toString();
    }

    /**
     * 将消息转为json字符串，包含消息体
     * @return 带有消息体的json字符串
     */
    public static String toJsonWithBody(ChatRoomMessage message) {
        JSONObject json = toJsonObject(message);
        try {
            JSONObject body = new JSONObject();
            // The text is wrapped as {"text": ...} under "body" rather than stored as a plain
            // string.
            body.put("text", message.getBody());
            json.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * If one put throws, the later keys are skipped, but the partly filled object is still
     * returned.
     */
    private static JSONObject toJsonObject(ChatRoomMessage message) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", message.getId());
            json.put("category", message.getCategory());
            json.put("to", message.getTo());
            json.put("type", message.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String createPingJson() {
        JSONObject json = new JSONObject();
        try {
            // A ping carries no id, target or type.
            json.put("category", ChatRoomMessage.CategoryType.PING);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
