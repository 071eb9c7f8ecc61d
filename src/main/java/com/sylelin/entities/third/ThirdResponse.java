/*
 * Shared serializable base of the responses in this package; it implements the common response
 * interface, and its generic Callback declares nothing.
 */
package com.sylelin.entities.third;

import com.sylelin.entities.SylelinResponse;

import java.io.Serializable;

public class ThirdResponse implements SylelinResponse, Serializable {
    public interface Callback<T> {
    }
}
