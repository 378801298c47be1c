/*
 * Small helpers for strings, the clipboard, dates and validation, several of which just forward to
 * ScreenUtil, SystemUtil and PhoneFormatCheckUtils. getTimeString parses a date string and passes
 * the result in seconds to getTime, which formats it relative to now.
 */
package cn.jalrilix.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/*
 * 常用工具
 * */
public class CommenUtils {

    public static String base64Encode(String str) {
        if (str == null) {
            return "";
        }
        // Encodes the platform-default bytes of str without line breaks; null gives an empty
        // string.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    /**
     * 复制到剪贴板
     */
    public static void clipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static int dp2px(Context context, int dp) {
        return ScreenUtil.dp2px(context, dp);
    }

    public static int getDisplayWidth(Context context) {
        return ScreenUtil.getScreenWidthPixels(context);
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getVersionName(context);
    }

    /**
     * 时间戳（秒）转成显示的时间：刚刚 / N分钟前 / N小时前 / 月-日 / 年-月-日
     */
    public static String getTime(long time) {
        // The time is in seconds. Example: 150 s ago gives "2分钟前" and 7200 s ago gives "2小时前". A
        // time in the future makes diff negative and gives "刚刚".
        long now = System.currentTimeMillis() / 1000;
        long diff = now - time;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 60 * 60) {
            return diff / 60 + "分钟前";
        }
        if (diff < 24 * 60 * 60) {
            return diff / (60 * 60) + "小时前";
        }
        // Beyond a day the date is shown, without the year when it falls in the current calendar
        // year in the device's time zone.
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time * 1000);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(then.getTime());
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(then.getTime());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转成显示的时间
     */
    public static String getTimeString(String time) {
        if (time == null || time.trim().equals("")) {
            return "";
        }
        try {
            // Parsed in the device's default time zone. Text that cannot be parsed is returned
            // unchanged rather than formatted.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return getTime(date.getTime() / 1000);
        } catch (ParseException e) {
            return time;
        }
    }

    public static boolean isEmail(String email) {
        if (email == null) {
            return false;
        }
        return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
    }

    public static boolean isMobileNO(String mobile) {
        return PhoneFormatCheckUtils.isPhoneLegal(mobile);
    }

    /**
     * 用分隔符把集合连成字符串
     */
    public static String setToString(Set<String> set, String separator) {
        // The separator goes only between items, in the set's iteration order. A null or empty set
        // gives "".
        StringBuilder builder = new StringBuilder();
        if (set == null) {
            return "";
        }
        for (String s : set) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(s);
        }
        return builder.toString();
    }
}
