/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters. md5Short keeps the
 * middle 16 of them.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class Md5Utils {
    /**
     * MD5器
     */
    public static String md5(String s) {
        String md5Hex = "";
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            // If the MD5 algorithm is unavailable, the method returns an empty string.
            return "";
        }
        try {
            // A null s throws NullPointerException here, and it is not caught.
            byte[] bb = md.digest(s.getBytes("UTF-8"));

            StringBuffer md5StrBuff = new StringBuffer();

            for (int i = 0; i < bb.length; i++) {
                // Masking gives values from 0 to 255. Values under 16 get a leading "0" so each
                // byte gives exactly two characters: 0x0A becomes "0a".
                int intValue = bb[i] & 0xFF;
                if (intValue < 16) {
                    md5StrBuff.append("0");
                }
                md5StrBuff.append(Integer.toHexString(intValue));
            }
            md5Hex = md5StrBuff.toString();
        } catch (UnsupportedEncodingException e) {
        }
        return md5Hex;
    }

    /**
     * MD5 Short，先md5，然后取16字符
     */
    public static String md5Short(String s) {
        // 参数合法性
        if (TextUtils.isEmpty(s))
            return "";
        else {
            // MD5 Short
            String str = md5(s);
            // 取16字符
            str = str.substring(8, 24);
            // substring(8, 24) keeps hex characters 8 through 23, which are digest bytes 4 through
            // 11. Null or empty input returns "" without hashing.
            return str;
        }
    }
}
