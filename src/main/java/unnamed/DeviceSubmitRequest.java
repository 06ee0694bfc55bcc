/*
 * Builds a request that posts the device's identifiers, network details, locale and OS data from a
 * DevicePrivacy to the host's device-submit endpoint.
 */
package unnamed;

import com.valrotra.lib.modules.DevicePrivacy;
import com.valrotra.lib.modules.Platform;

public abstract class DeviceSubmitRequest extends BaseApiRequest
{
    /**
     * Each field of privacy becomes one parameter under its own name, so a null privacy fails at
     * the first read.
     */
    public DeviceSubmitRequest(DevicePrivacy privacy)
    {
        setRequestAddress(Platform.getInstance().getHostAddress() + "rest/device/submit");
        addParam("androidId", privacy.androidId);
        addParam("appVersion", privacy.appVersion);
        addParam("brand", privacy.brand);
        addParam("networkOperator", privacy.networkOperator);
        addParam("connectionType", privacy.connectionType);
        addParam("country", privacy.country);
        addParam("deviceSerial", privacy.deviceSerial);
        addParam("imei", privacy.imei);
        addParam("ip", privacy.ip);
        addParam("mac", privacy.mac);
        addParam("manufacturer", privacy.manufacturer);
        addParam("simOperator", privacy.simOperator);
        addParam("osLang", privacy.osLang);
        addParam("osName", privacy.osName);
        addParam("osVersion", privacy.osVersion);
        addParam("screenResolution", privacy.screenResolution);
        addParam("udid", privacy.udid);
        addParam("model", privacy.model);
        // registerResponse is called only after every parameter is added, and the progress dialog
        // is turned off for this request.
        registerResponse();
        enableProgressDialog(false);
    }
}
