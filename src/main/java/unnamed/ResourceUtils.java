/*
 * Reads app resources through the context held by the Platform singleton, turning lookup failures
 * into empty values, and fills the placeholders $0, $1 and $2 in resource strings by plain text
 * replacement.
 */
package unnamed;

import android.content.res.Resources;

import com.valrotra.lib.modules.Platform;

public class ResourceUtils {

    /**
     * The resources are fetched again on each call, so Platform.getInstance().getContext() must
     * already return a non-null context before any method here runs.
     */
    public static Resources getResources() {
        return Platform.getInstance().getContext().getResources();
    }

    public static int getColor(int color) {
        return getResources().getColor(color);
    }

    /**
     * Any failure, such as an unknown id, is caught and turned into an empty array instead of an
     * exception.
     */
    public static int[] getIntArray(int intArrayId) {
        int[] result;
        try {
            result = getResources().getIntArray(intArrayId);
        } catch (Exception e) {
            result = new int[0];
        }
        return result;
    }

    public static String[] getStringArray(int stringArrayId) {
        String[] result;
        try {
            result = getResources().getStringArray(stringArrayId);
        } catch (Exception e) {
            result = new String[0];
        }
        return result;
    }

    public static String getStringAppended(int baseStringId, String suffix) {
        return getString(baseStringId) + " " + suffix;
    }

    /**
     * An id that cannot be resolved gives an empty string, so getStringAppended and the formatting
     * methods still build a result.
     */
    public static String getString(int stringId) {
        String result = "";
        try {
            result = getResources().getString(stringId);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * @deprecated 不建议使用
     */
    @Deprecated 
    public static String getFormattedString(int stringId, String arg1) {
        String formatString = getString(stringId);
        return replaceArgs(formatString, arg1);
    }

    /**
     * @deprecated 不建议使用
     */
    @Deprecated 
    public static String replaceArgs(String formatString, String arg1) {
        // A null argument is inserted as an empty string, and every occurrence of $0 is replaced,
        // not just the first.
        String safeArg1 = arg1 != null ? arg1 : "";
        return formatString.replace("$0", safeArg1);
    }

    /**
     * @deprecated 不建议使用
     */
    @Deprecated 
    public static String getFormattedString2Args(int stringId, String arg1, String arg2) {
        String formatString = getString(stringId);
        return replaceArgs(formatString, arg1, arg2);

    }

    /**
     * @deprecated 不建议使用
     */
    @Deprecated 
    public static String replaceArgs(String formatString, String arg1, String arg2) {
        String safeArg2 = arg2 != null ? arg2 : "";
        // Replacement runs $0 first and then $1, so text inserted for $0 that itself contains "$1"
        // is also replaced by arg2.
        return replaceArgs(formatString, arg1).replace("$1", safeArg2);
    }

    /**
     * @deprecated 不建议使用
     */
    @Deprecated 
    public static String getFormattedString3Args(int stringId, String arg1, String arg2, String arg3) {
        String formatString = getString(stringId);
        return replaceArgs(formatString, arg1, arg2, arg3);
    }

    /**
     * @deprecated 不建议使用
     */
    @Deprecated 
    public static String replaceArgs(String formatString, String arg1, String arg2, String arg3) {
        String safeArg3 = arg3 != null ? arg3 : "";
        return replaceArgs(formatString, arg1, arg2).replace("$2", safeArg3);
    }

    /**
     * 依次用参数替换 $0、$1 等占位符
     */
    public static String replaceIndexedArgs(String formatString, String... args) {
        // Example: ("$0 of $1", "3", "5") gives "3 of 5". Unlike replaceArgs, a null element is
        // not turned into empty text before it is passed to replace.
        for (int i = 0; i < args.length; ++i) {
            formatString = formatString.replace("$" + i, args[i]);
        }
        return formatString;
    }
}
