/*
 * Declares a nested callback that receives a result code and an arbitrary result object.
 */
package com.galvivo.utils;

public interface CommomListener {

    interface Callback {
        void onResult(int resultCode, Object invoke);
    }
}
