/*
 * ThirdResponse carrying one manufacturer string; its nested Callback interface declares no
 * methods.
 */
package com.sylelin.entities.third;

public class GetManufacturerRsp extends ThirdResponse {
    public String manufacturer;

    public interface Callback {

    }
}
