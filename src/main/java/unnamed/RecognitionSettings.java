/*
 * Holds mutable static recognition options for the whole process; BaiduVoiceProcessor reads them
 * each time it starts. The two setters turn an index into a language tag or a prop value and
 * remember the index. An index without a case falls back to the default and is stored as 0.
 */
package unnamed;

public class RecognitionSettings {

    public static int productId = 16777217;

    public static String language = "cmn-Hans-CN";
    private static int languageIndex = 0;

    public static int prop = 20000;
    private static int propIndex = 0;

    public static boolean offlineEnabled = true;

    public static boolean partialResultEnabled = true;

    public static boolean pinyinEnabled = true;

    public static boolean voicePowerEnabled = true;

    public static String getLanguage() {
        return language;
    }

    public static int getLanguageIndex() {
        return languageIndex;
    }

    /**
     * Example: setLanguage(2) stores en-GB with index 2, while setLanguage(7) stores the default
     * tag with index 0. getLanguageIndex therefore only reports 0, 1 or 2.
     */
    public static void setLanguage(int index) {
        switch (index) {
            case 1: {
                language = "yue-Hans-CN";
                break;
            }
            case 2: {
                language = "en-GB";
                break;
            }
            default: {
                language = "cmn-Hans-CN";
                index  = 0;
            }
        }

        languageIndex = index;
    }

    public static int getPropIndex() {
        return propIndex;
    }

    /**
     * Indexes 1 to 9 each pick one fixed prop value, and the values do not follow the index order.
     * Any other index restores 20000 and stores index 0. Example: setProp(3) sets prop to 10001
     * and propIndex to 3.
     */
    public static void setProp(int index) {
        switch (index) {
            case 1: {
                prop = 10005;
                break;
            }
            case 2: {
                prop = 10060;
                break;
            }
            case 3: {
                prop = 10001;
                break;
            }
            case 4: {
                prop = 10002;
                break;
            }
            case 5: {
                prop = 10003;
                break;
            }
            case 6: {
                prop = 10004;
                break;
            }
            case 7: {
                prop = 10007;
                break;
            }
            case 8: {
                prop = 10006;
                break;
            }
            case 9: {
                prop = 10008;
                break;
            }
            default: {
                prop = 20000;
                index = 0;
            }
        }

        propIndex = index;
    }
}
