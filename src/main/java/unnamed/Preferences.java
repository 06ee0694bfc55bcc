package unnamed;

/**
 * String key-value store of the app (MyController.preferences).
 */
public interface Preferences {
    /**
     * Returns null when the key is absent.
     */
    String getString(String key);

    /**
     * SharedPreferenceStore stores the pair through SdkConfigStore.putString.
     */
    void putString(String key, String value);
}
