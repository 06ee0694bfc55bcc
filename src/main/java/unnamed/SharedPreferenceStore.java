package unnamed;

/**
 * Preferences kept in the SDK's SharedPreferences file through SdkConfigStore.
 */
public class SharedPreferenceStore implements Preferences {

    @Override
    public String getString(String key) {
        // An absent key must come back as null to keep the Preferences contract.
        return SdkConfigStore.getString(key);
    }

    @Override
    public void putString(String key, String value) {
        SdkConfigStore.putString(key, value);
    }
}
