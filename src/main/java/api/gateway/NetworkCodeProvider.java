/*
 * Lazily created singleton, guarded by double-checked locking, that turns an SSID, a MAC and a
 * BSSID into an int through DeviceHelper.combinedHash.
 */
package api.gateway;

import device.helper.DeviceHelper;

public class NetworkCodeProvider {

    private static NetworkCodeProvider instance;

    private NetworkCodeProvider() {
    }

    public static NetworkCodeProvider getInstance() {
        if (instance == null) {
            synchronized (NetworkCodeProvider.class) {
                if (instance == null) {
                    instance = new NetworkCodeProvider();
                }
            }
        }

        return instance;
    }

    public int resolveCode(String ssid, String mac, String bssid) {
        return DeviceHelper.combinedHash(ssid, mac, bssid);
    }
}
