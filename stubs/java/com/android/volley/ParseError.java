package com.android.volley;

/**
 * Stand-in for the Volley fork's ParseError: it shadows the class of com.mcxiaoke.volley:library:1.0.19 with the same
 * constructors, plus the fork's ParseError(url, cause), whose message is the request url.
 */
public class ParseError extends VolleyError {
    public ParseError() {
    }

    public ParseError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }

    public ParseError(String url, Throwable cause) {
        super(url, cause);
    }
}
