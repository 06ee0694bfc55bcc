package unnamed;

import android.content.Context;

public class LocaleUtil {
    /**
     * True when the context's locale language is Chinese ("zh").
     */
    public static boolean isChineseLanguage(Context context) {
        // Checks only the language, so every Chinese region and script counts.
        return context.getResources().getConfiguration().locale.getLanguage().startsWith("zh");
    }
}
