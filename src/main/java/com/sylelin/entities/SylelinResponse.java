/*
 * Response marker type with a callback that has separate success and error paths.
 */
package com.sylelin.entities;

public interface SylelinResponse {
    interface Callback<T, E> {
        void onSuccess(T response);
        void onError(int code, E error);
    }
}
