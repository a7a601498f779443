/*
 * Static helpers for the network layer: building request parameter maps, reading the stored login
 * state, formatting dates for display and styling the important label on a TextView. getParams
 * encrypts a value with AESUtils and puts it under encrypt. getUserTokenMap and the getUserToken,
 * isLogin and getUserId readers pull values saved through SpUtils under MyApplication.appContext.
 * getAddTime reuses getWeek to append the weekday name.
 */
package cn.melvirio.youxin.net;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AESUtils;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.constant.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class APIUtils extends JsonUtils {

	/**
	 * Passes a null key, so the returned map holds only the encrypt entry, built from the fixed
	 * default value.
	 */
	public static Map<String, String> getParams() {
		return getParams(null, "bWFsbHB3ZA==WNST");
	}

	public static Map<String, String> getParams(String key, String value) {
		Map<String, String> params = new HashMap<String, String>();
		// 加密值放在 encrypt，key 对应原始值
		params.put("encrypt", AESUtils.encode(value));
		// An empty or null key skips the plain entry. Otherwise the map carries both the key with
		// the raw value and encrypt with the encoded value; getParams("id", "5") yields
		// {encrypt=<encoded 5>, id=5}.
		if (!TextUtils.isEmpty(key)) {
			params.put(key, value);
		}
		AtyUtils.i("params", params.toString());
		return params;
	}

	/**
	 * Builds a fresh single-entry map; the token is an empty string rather than null when none has
	 * been stored.
	 */
	public static Map<String, String> getUserTokenMap() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", getUserToken());
		return params;
	}

	/**
	 * 获取用户TOKEN
	 */
	public static String getUserToken() {
		return (String) SpUtils.getData(MyApplication.appContext, Constant.USER_TOKEN, "");
	}

	/**
	 * 判断用户是否登录
	 */
	public static boolean isLogin() {
		// The cast relies on is_login having been stored as a Boolean; false is returned before
		// any login state has been saved.
		return (Boolean) SpUtils.getData(MyApplication.appContext, "is_login", false);
	}

	/**
	 * 获取用户ID
	 */
	public static String getUserId() {
		return (String) SpUtils.getData(MyApplication.appContext, "user_id", "");
	}

	/**
	 * Turns a yyyy-MM-dd string into the yyyy年MM月dd日 form followed by a space and the weekday from
	 * getWeek. On a ParseException the stack trace is printed and the input is returned unchanged.
	 */
	public static String getAddTime(String add_time) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(add_time));
			String week = getWeek(calendar);
			add_time = new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime()) + " " + week;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return add_time;
	}
	/**
	 * 时间戳   转换时间
	 *
	 * @param format (yyyy.MM.dd HH:mm:ss SSS)
	 */
	public static String timeStampToDate(long tsp, String... format) {
		SimpleDateFormat sdf;
		// Only the first format argument is used; with none given the pattern is yyyy-MM-dd in the
		// default locale.
		if (format.length < 1) {
			sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		} else {
			sdf = new SimpleDateFormat(format[0], Locale.getDefault());
		}
		// tsp is treated as milliseconds since the epoch, since format receives it boxed as a
		// Long.
		return sdf.format(tsp);
	}

	/**
	 * 获取日期为星期几
	 */
	public static String getWeek(Calendar calendar) {
		// Chinese weekday names are chosen when the default locale's language code starts with zh,
		// and English names otherwise.
		boolean isZh = Locale.getDefault().getLanguage().startsWith("zh");
		String week = "";
		// A null calendar yields an empty string instead of throwing.
		if (calendar != null) {
			switch (calendar.get(Calendar.DAY_OF_WEEK)) {
				case Calendar.SUNDAY:
					week = isZh ? "星期日" : "Sunday";
					break;
				case Calendar.MONDAY:
					week = isZh ? "星期一" : "Monday";
					break;
				case Calendar.TUESDAY:
					week = isZh ? "星期二" : "Tuesday";
					break;
				case Calendar.WEDNESDAY:
					week = isZh ? "星期三" : "Wednesday";
					break;
				case Calendar.THURSDAY:
					week = isZh ? "星期四" : "Thursday";
					break;
				case Calendar.FRIDAY:
					week = isZh ? "星期五" : "Friday";
					break;
				case Calendar.SATURDAY:
					week = isZh ? "星期六" : "Saturday";
					break;
			}
		}
		return week;
	}

	public static void setImportant(Context mContext, TextView tv, boolean isImportant) {
		// Does nothing when either argument is null. Otherwise text, text color and left drawable
		// all switch on the same flag, so the label's look always matches isImportant.
		if (mContext != null && tv != null) {
			tv.setText(isImportant ? "重要" : "标记为重要");
			tv.setTextColor(ContextCompat.getColor(mContext, isImportant ? R.color.colorImportant : R.color.colorText));
			tv.setCompoundDrawablesWithIntrinsicBounds(isImportant ? R.drawable.important_selected : R.drawable.important_normal, 0, 0, 0);
		}
	}
}
