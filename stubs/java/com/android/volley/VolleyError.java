package com.android.volley;

/**
 * Stand-in for the Volley fork's VolleyError: it shadows the class of com.mcxiaoke.volley:library:1.0.19 with the
 * same constructors and members, plus the fork's getData() and getErrorType(),
 * which gives the error kind as a code.
 */
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;
    private long networkTimeMs;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    /** The body of the error response, or null when there was none. */
    public byte[] getData() {
        return networkResponse == null ? null : networkResponse.data;
    }

    /**
     * 1001 authentication failed, 1002 network error, 1003 no connection, 1004 parse error, 1005 server error,
     * 1006 timeout, 1007 anything else.
     */
    public int getErrorType() {
        if (this instanceof AuthFailureError) {
            return 1001;
        } else if (this instanceof NoConnectionError) {
            return 1003;
        } else if (this instanceof NetworkError) {
            return 1002;
        } else if (this instanceof ParseError) {
            return 1004;
        } else if (this instanceof ServerError) {
            return 1005;
        } else if (this instanceof TimeoutError) {
            return 1006;
        }
        return 1007;
    }
}
