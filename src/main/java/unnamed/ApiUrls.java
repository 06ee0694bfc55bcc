/*
 * Builds the base addresses that the request classes start from, and picks dev or production
 * values from the platform's show settings. Nothing is cached, so a change to isDevServer applies
 * from the next call. It also supplies the public key used by PasswordEncryptor and turns a string
 * map into JSON text.
 */
package unnamed;

import com.valrotra.lib.modules.Platform;

import java.util.Map;

import org.json.JSONObject;

public class ApiUrls {
    public static String getShowHost() {
        ShowSetting show = Platform.getInstance().getShowSetting();
        if (show.isDevServer()) {
            return show.getDevShowHost();
        } else {
            return show.getShowHost();
        }
    }

    public static String getWebHost() {
        ShowSetting show = Platform.getInstance().getShowSetting();
        if (show.isDevServer()) {
            return show.getDevWebHost();
        } else {
            return show.getWebHost();
        }
    }

    public static String getShowPath() {
        if (Platform.getInstance().getShowSetting().isDevServer()) {
            return Platform.getInstance().getShowSetting().getDevShowPath();
        } else {
            return Platform.getInstance().getShowSetting().getShowPath();
        }
    }

    /**
     * Scheme, host, path and the /showserver/ segment go to the $0$1$2$3 template in that order;
     * the trailing slash lets callers append paths such as rest/room/... with no leading slash.
     */
    public static String getShowServerUrl() {
        String front_prefix = "https://";
        String end_postfix = "/showserver/";
        return ResourceUtils.replaceIndexedArgs("$0$1$2$3", front_prefix, getShowHost(), getShowPath(), end_postfix);
    }

    public static String getWebBaseUrl() {
        String front_prefix = "https://";
        String end_postfix = "/";
        return ResourceUtils.replaceIndexedArgs("$0$1$2$3", front_prefix, getWebHost(), "", end_postfix);
    }

    /**
     * Chosen by the platform's debug flag; the login, register and password requests pass this
     * text as the key to PasswordEncryptor.encrypt.
     */
    public static String getPublicKey() {
        String key;
        if (Platform.getInstance().isDebug()) {
            key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPD6qQVLA+zT+jbsnBrQdl0FO2Qb5eWiYtsG8DBOwDYPsvxoLN7lkqVV72eBASGFPJ/bltke2ObUIBu7nqqpA0oj/6vGdiiZ1cTEseuVSqmVSW9NHQ/rObiJdL1abvJb6Hinh885U/LcqgSjtYcPfwALxBL2Z6+7YbSvtLpNoHKwIDAQAB";
        } else {
            key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPD6qQVLA+zT+jbsnBrQdl0FO2Qb5eWiYtsG8DBOwDYPsvxoLN7lkqVV72eBASGFPJ/bltke2ObUIBu7nqqpA0oj/6vGdiiZ1cTEseuVSqmVSW9NHQ/rObiJdL1abvJb6Hinh885U/LcqgSjtYcPfwALxBL2Z6+7YbSvtLpNoHKwIDAQAB";
        }
        return key;
    }

    /**
     * Wraps the map in an org.json JSONObject and returns its text; for example, a one-entry map
     * gives {"a":"1"}.
     */
    public static String mapToJson(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }
}
