package device.helper;

import org.json.JSONObject;

/**
 * Json format callback
 */
public interface JsonCallback extends ResultCallback<JSONObject> {
}
