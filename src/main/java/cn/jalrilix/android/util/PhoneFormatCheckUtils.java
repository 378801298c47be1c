/*
 * Checks the format of a mobile number.
 */
package cn.jalrilix.android.util;

import java.util.regex.Pattern;

/*
 * 手机号格式校验
 * */
public class PhoneFormatCheckUtils {

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean isPhoneLegal(String str) {
        if (str == null) {
            return false;
        }
        // The input is trimmed, then must be 1, a digit from 3 to 9 and nine more digits, so
        // "13812345678" passes and "12812345678" fails.
        return Pattern.matches("^1[3-9]\\d{9}$", str.trim());
    }
}
