// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// reading the server's {status, msg, data} answers (the keys are given once by init).
package cn.melvirio.aframework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    private static String statusKey, msgKey, dataKey;

    /** Names the answer's keys; the first argument is not used. */
    public static void init(int mode, String status, String msg, String data) {
        statusKey = status;
        msgKey = msg;
        dataKey = data;
    }

    /** True when the answer is JSON whose status is true. */
    public static boolean filterJson(String json) {
        JSONObject answer = parse(json);
        return answer != null && answer.getBooleanValue(statusKey);
    }

    /** The answer's data as a list: an object gives one element, an array its elements, no data none. */
    public static <T> List<T> parseJson(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        JSONObject answer = parse(json);
        Object data = answer == null ? null : answer.get(dataKey);
        if (data instanceof JSONArray) {
            list.addAll(JSON.parseArray(JSON.toJSONString(data), clazz));
        } else if (data != null) {
            list.add(JSON.parseObject(JSON.toJSONString(data), clazz));
        }
        return list;
    }

    /** Shows the answer's msg, if it has one. */
    public static void showMsg(Context context, String json) {
        JSONObject answer = parse(json);
        String msg = answer == null ? null : answer.getString(msgKey);
        if (!TextUtils.isEmpty(msg)) {
            AtyUtils.showShort(context, msg, false);
        }
    }

    /** Shows the answer's msg when its status is not true. */
    public static void showErrorMsg(Context context, String json) {
        if (!filterJson(json)) {
            showMsg(context, json);
        }
    }

    private static JSONObject parse(String json) {
        try {
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
