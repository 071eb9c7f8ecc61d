/*
 * Request body for one SSID with thirteen exposed strings, covering band, name, passphrase,
 * visibility, auth mode, encryption, WPS switch and passphrase sync. Two fields are renamed in the
 * JSON.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UpdateSSIDReq extends GatewayRequest {

    /**
     * Serialized as _method rather than method.
     */
    @Expose
    @SerializedName("_method")
    public String method;

    @Expose
    public String band;
    @Expose
    public String ssidName;
    @Expose
    public String passPhrase;
    @Expose
    public String wmm;
    @Expose
    public String guest;
    @Expose
    public String enable;
    @Expose
    public String wlsEnable;
    @Expose
    public String visible;
    @Expose
    public String authMode;
    @Expose
    public String encryptType;
    @Expose
    public String wlswpsOnOff;
    /**
     * The lower-case field secuMode is written and read under the JSON key SecuMode.
     */
    @Expose
    @SerializedName("SecuMode")
    public String secuMode;
    @Expose
    public String syncPassphrase;
}
