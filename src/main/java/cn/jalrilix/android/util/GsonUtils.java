/*
 * Wraps one shared Gson instance that turns JSON text into objects or lists of objects.
 */
package cn.jalrilix.android.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/*
 * Gson 解析
 * */
public class GsonUtils {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * Same as fromJson.
     */
    public static <T> T parseJsons(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    /**
     * json 数组转成列表
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        // Each array element is converted on its own with the class token, which works around
        // generic type erasure. Blank input gives an empty list, and so does a value that is not
        // an array, such as an object. Malformed text makes the parser throw.
        JsonElement element = new JsonParser().parse(json);
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                list.add(gson.fromJson(e, cls));
            }
        }
        return list;
    }
}
