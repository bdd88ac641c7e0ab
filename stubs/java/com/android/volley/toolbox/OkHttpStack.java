package com.android.volley.toolbox;

/**
 * Stand-in for the Volley fork's OkHttpStack: the app only creates it for Volley.newRequestQueue, so here it is the
 * stock HurlStack (HttpURLConnection) under that name.
 */
public class OkHttpStack extends HurlStack {
}
