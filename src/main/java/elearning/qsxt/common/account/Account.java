package elearning.qsxt.common.account;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account last signed in with, stored as JSON: {"name": ...}.
 */
public class Account {
    private final String name;

    public Account(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Null for no text or text that is not an account.
     */
    public static Account fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return new Account(object.isNull("name") ? null : object.getString("name"));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", name == null ? JSONObject.NULL : name);
        } catch (JSONException e) {
            // put never fails for a string key
        }
        return object.toString();
    }
}
