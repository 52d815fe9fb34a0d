/*
 * Parses a JSON array into a typed list by passing each element object to the subclass's
 * parseItem. A null or empty array returns null rather than an empty list, and items for which
 * parseItem returns null are dropped.
 */
package elearning.qsxt.train.common.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 解析json数组
 */
public abstract class JsonArrayParser<T> {


    /**
     * 主要解析方法
     *
     * @param array json数组
     * @return
     * @throws JSONException
     */
    public List<T> parse(JSONArray array) throws JSONException {
        List<T> list = null;
        if (!isJsonArrayEmpty(array)) {
            list = new ArrayList<>();
            int size = array.length();
            for (int i = 0; i < size; i++) {
                // getJSONObject throws JSONException when an element is not an object, which
                // aborts the whole parse.
                JSONObject object = array.getJSONObject(i);
                T item = parseItem(object);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private boolean isJsonArrayEmpty(JSONArray array) {
        return array == null || 0 == array.length();
    }

    /**
     * 解析数组中的每一项,子类实现
     * @param object
     * @return
     * @throws JSONException
     */
    protected abstract T parseItem(JSONObject object) throws JSONException;

}
