/*
 * Returns the MD5 of a string as lowercase hex, or an empty string if MD5 is unavailable.
 */
package cn.jalrilix.android.mvp.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String getMD5(String info) {
        StringBuilder stringBuilder = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            md5.update(info.getBytes());
            byte[] encryption = md5.digest();
            stringBuilder = new StringBuilder();

            for (byte anEncryption : encryption) {
                // 0xff & turns a signed byte into 0 to 255, so -1 becomes ff; single-digit values
                // get a leading zero, so 10 becomes 0a, which keeps the result at 32 characters.
                if (Integer.toHexString(0xff & anEncryption).length() == 1) {
                    stringBuilder.append("0").append(Integer.toHexString(0xff & anEncryption));
                } else {
                    stringBuilder.append(Integer.toHexString(0xff & anEncryption));
                }
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
