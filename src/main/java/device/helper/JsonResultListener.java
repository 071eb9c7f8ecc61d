/*
 * Success delivers a JSONObject; failure delivers only an integer error code.
 */
package device.helper;

import org.json.JSONObject;

public interface JsonResultListener {

    void onSuccess(JSONObject result);

    /**
     * @param errorCode 失败的错误码
     */
    void onFailure(int errorCode);
}
