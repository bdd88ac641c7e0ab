/*
 * Request callback: start, success with a result object, or failure with an error code.
 */
package com.meldarix.pregnancymodule.http;

public interface HttpListener {

    void onStart();

    void onSuccess(Object obj);

    void onFailed(int errorCode);

}
