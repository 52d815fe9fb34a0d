/*
 * Static helpers that turn a ChatRoomMessage into the JSON strings sent over the chat connection.
 * Each builder starts from a base object holding the message's id, category, recipient and type,
 * then optionally adds a body. The three voice builders differ only in the request path they place
 * in that body.
 */
package elearning.qsxt.voice;

import elearning.bean.response.ChatRoomMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMessageJson {

    public static String buildVoiceStat(ChatRoomMessage message) {
        return buildRequestWithBody(message, "/participant/voice/stat");
    }

    /**
     * Produces the same output as toBaseJson.
     */
    public static String toJsonString(ChatRoomMessage message) {
        return buildBaseObject(message).toString();
    }

    public static String toBaseJson(ChatRoomMessage message) {
        return buildBaseObject(message).toString();
    }

    public static String buildTextMessage(ChatRoomMessage message) {
        // The message body is sent nested as body.text.
        JSONObject obj = buildBaseObject(message);
        try {
            JSONObject body = new JSONObject();
            body.put("text", message.getBody());
            obj.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static String buildVoiceStart(ChatRoomMessage message) {
        return buildRequestWithBody(message, "/participant/voice/request");
    }

    public static String buildVoiceEnd(ChatRoomMessage message) {
        return buildRequestWithBody(message, "/participant/voice/end");
    }

    /**
     * A JSONException is printed and the object built so far is returned, so callers always get a
     * string. With org.json, a null value removes its key instead of adding it.
     */
    private static JSONObject buildBaseObject(ChatRoomMessage message) {
        JSONObject base = new JSONObject();
        try {
            base.put("id", message.getId());
            base.put("category", message.getCategory());
            base.put("to", message.getTo());
            base.put("type", message.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Adds a body of the form {"request": path} to the base object.
     */
    private static String buildRequestWithBody(ChatRoomMessage message, String request) {
        JSONObject obj = buildBaseObject(message);
        try {
            JSONObject body = new JSONObject();
            body.put("request", request);
            obj.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * A ping has no base fields and carries only the category.
     */
    public static String buildPingMessage() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("category", ChatRoomMessage.CategoryType.PING);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
