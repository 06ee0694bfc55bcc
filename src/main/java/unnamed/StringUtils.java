/*
 * Static string helper; trim only removes characters up to U+0020, not other Unicode spaces.
 */
package unnamed;

/**
 * 字符串工具类
 */

public class StringUtils {

    /**
     * 判断字符串是否非空，仅含空白字符的字符串视为空
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().equals("");
    }
}
