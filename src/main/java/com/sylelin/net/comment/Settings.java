/*
 * Logs a version label by reflection: getVersionInfo reads the RetainedLabel on its own method and
 * logs that value as a warning tagged with the class name.
 */
package com.sylelin.net.comment;

import device.helper.Logger2;
import device.helper.RetainedLabel;

public class Settings {

    @RetainedLabel("com.tallaren.gateway.sdk, v6.06, devuser, 2021/05/14, 1.14")
    public static void getVersionInfo() {
        try {
            Settings settings = new Settings();
            // getMethod only finds public methods, so renaming this method, adding parameters or
            // making it non-public sends an exception to the catch; the label must be retained at
            // runtime or getAnnotation returns null.
            String v = settings.getClass().getMethod("getVersionInfo").getAnnotation(RetainedLabel.class).value();
            Logger2.logWarn(settings.getClass().getSimpleName(), v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
