/*
 * Wraps the pregnancy-wall server endpoints as static calls that POST to a path under
 * PregnancyConfig.WALL_BASE_URL and report back through an HttpListener. Each method that builds a
 * WellatecJSONObjectRequest does the same steps in the same order. It passes the caller's JSON
 * string, or one it built itself, along with the string "request_defalut", and then calls
 * listener.onStart. A reply with errcode 0 goes to onSuccess, with a payload that depends on the
 * endpoint: an int, the whole reparsed fastjson object, or null. Any other errcode goes to
 * onFailed. Transport errors go first to EventRequest.checkNetworkException with the URL and then
 * to onFailed, and every callback tolerates a null listener.
 */
package com.meldarix.pregnancymodule.http;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.wellatec.WellatecByteArrayRequest;
import com.android.volley.wellatec.WellatecJSONObjectRequest;
import com.android.volley.wellatec.RequestMap;
import com.meldarix.pregnancymodule.PregnancyConfig;
import com.meldarix.pregnancymodule.constant.PregnancyModuleConstants;
import com.meldarix.pregnancymodule.util.WellatecUtils;
import com.wellatec.eventlibrary.api.EventRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PregnancyHttp {

    /**
     * Reads value.status from a successful reply and passes it to onSuccess as an int (autoboxed
     * to the listener's parameter type). The caller supplies the entire request body in postJson,
     * so any user or device fields must already be in it.
     */
    public static void getPostedStatus(final String postJson,final HttpListener listener){
        String url = PregnancyConfig.WALL_BASE_URL + "pregnancyWall/getStatus";
        // The request is built but not kept; WellatecJSONObjectRequest is relied on to queue itself,
        // as no add call appears here.
        new WellatecJSONObjectRequest(Request.Method.POST, url, postJson, "request_defalut",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt throws JSONException when errcode is missing or not a number.
                            // The catch below only prints the stack trace, so in that case neither
                            // onSuccess nor onFailed is called.
                            int errcode = response.getInt("errcode");
                            if(errcode == 0){
                                // The value object is read only on errcode 0. A reply lacking
                                // value or value.status also ends in the catch, again with no
                                // listener callback.
                                JSONObject valueObject = response.getJSONObject("value");
                                int status = valueObject.getInt("status");
                                if(listener != null){
                                    listener.onSuccess(status);
                                }
                            }else{
                                if(listener != null){
                                    listener.onFailed(errcode);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The network exception is reported together with the request URL before
                        // the listener is told, so that reporting happens even when listener is
                        // null.
                        EventRequest.checkNetworkException(error, url);
                        if(listener != null){
                            // Here onFailed receives the error's type, while the branch above
                            // passes the server errcode. One callback therefore carries two kinds
                            // of code, and a listener that branches on the number should allow for
                            // both.
                            listener.onFailed(error.getErrorType());
                        }
                    }
                });
        // onStart is invoked after the request object has been constructed, not before it.
        if(listener!=null){
            listener.onStart();
        }
    }

    /**
     * Same flow and failure handling as getPostedStatus, except that the success payload is
     * value.count.
     */
    public static void getPregCount(final String postJson,final HttpListener listener){
        String url = PregnancyConfig.WALL_BASE_URL + "pregnancyWall/getCount";
        new WellatecJSONObjectRequest(Request.Method.POST, url, postJson, "request_defalut",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int errcode = response.getInt("errcode");
                            if(errcode == 0){
                                JSONObject valueObject = response.getJSONObject("value");
                                int count = valueObject.getInt("count");
                                if(listener != null){
                                    listener.onSuccess(count);
                                }
                            }else{
                                if(listener != null){
                                    listener.onFailed(errcode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventRequest.checkNetworkException(error, url);
                        if(listener != null){
                            listener.onFailed(error.getErrorType());
                        }
                    }
                });
        if(listener!=null){
            listener.onStart();
        }
    }

    /**
     * The applaud endpoint returns nothing the caller needs, so success is signalled as
     * onSuccess(null). Listeners shared with other calls must accept a null payload.
     */
    public static void sendApplaud(final String postJson,final HttpListener listener){
        String url = PregnancyConfig.WALL_BASE_URL + "pregnancyWall/applaud";
        new WellatecJSONObjectRequest(Request.Method.POST, url, postJson, "request_defalut",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // As in the other org.json readers, a reply without an integer errcode
                            // is only printed and produces no callback.
                            int errcode = response.getInt("errcode");
                            if(errcode == 0){
                                if(listener != null){
                                    listener.onSuccess(null);
                                }
                            }else{
                                if(listener != null){
                                    listener.onFailed(errcode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventRequest.checkNetworkException(error, url);
                        if(listener != null){
                            listener.onFailed(error.getErrorType());
                        }
                    }
                });
        if(listener!=null){
            listener.onStart();
        }
    }

    /**
     * Unlike the org.json readers above, this passes the caller the whole response, reparsed into
     * a fastjson JSONObject. The list entries and any paging fields are read by the listener, not
     * here.
     */
    public static void getWallList(final int page,final String postJson,final HttpListener listener){
        String url = PregnancyConfig.WALL_BASE_URL + "pregnancyWall/list";
        new WellatecJSONObjectRequest(Request.Method.POST, url, postJson, "request_defalut",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The Volley JSONObject is turned back into text and parsed with fastjson
                        // so that onSuccess receives the fastjson object type. No try block is
                        // needed because fastjson throws no checked exception.
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(response.toString());
                        final int errcode = object.getInteger("errcode");
                        if (errcode == 0) {
                            if(listener != null){
                                listener.onSuccess(object);
                            }
                        }else{
                            if(listener != null){
                                listener.onFailed(errcode);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventRequest.checkNetworkException(error, url);
                        if (listener != null) {
                            listener.onFailed(error.getErrorType());
                        }
                    }
                });
        if (listener != null) {
            listener.onStart();
        }

    }

    /**
     * Publishing reports only success or failure: errcode 0 gives onSuccess(null), and anything
     * else gives onFailed with the errcode.
     */
    public static void publishPreg(final String postJson,final HttpListener listener){
        String url = PregnancyConfig.WALL_BASE_URL + "pregnancyWall/publish";
        new WellatecJSONObjectRequest(Request.Method.POST, url, postJson, "request_defalut",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int errcode = response.getInt("errcode");
                            if(errcode == 0){
                                if(listener != null){
                                    listener.onSuccess(null);
                                }
                            }else{
                                if(listener != null){
                                    listener.onFailed(errcode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventRequest.checkNetworkException(error, url);
                        if(listener != null){
                            listener.onFailed(error.getErrorType());
                        }
                    }
                });
        if(listener!=null){
            listener.onStart();
        }
    }

    /**
     * Hands back the whole reparsed reply, as getWallList does, so the tip content is extracted by
     * the listener.
     */
    public static void getTips(final String postJson,final HttpListener listener){
        String url = PregnancyConfig.WALL_BASE_URL + "pregnancyWall/getTips";
        new WellatecJSONObjectRequest(Request.Method.POST, url, postJson, "request_defalut",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                       com.alibaba.fastjson.JSONObject object = JSON.parseObject(response.toString());
                        final int errcode = object.getInteger("errcode");
                        if (errcode == 0) {
                            if(listener != null){
                                listener.onSuccess(object);
                            }
                        }else{
                            if(listener != null){
                                listener.onFailed(errcode);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventRequest.checkNetworkException(error, url);
                        if (listener != null) {
                            listener.onFailed(error.getErrorType());
                        }
                    }
                });
        if(listener!=null){
            listener.onStart();
        }
    }

    /**
     * Builds its own body from WellatecUtils.getSomeParams plus the image id, so callers pass only
     * imgid.
     */
    public static void deletePicture(int imgid, final HttpListener listener){
        // The shared parameters come first and the image id is added after them. If getSomeParams
        // already holds HTTP_PARAM_KEY_IMGID, put replaces that value with imgid.
        com.alibaba.fastjson.JSONObject params = WellatecUtils.getSomeParams();
        params.put(PregnancyModuleConstants.HTTP_PARAM_KEY_IMGID, imgid);
        // fastjson's toString renders the object as JSON text, which is the form the request
        // constructor takes.
        final String postJson = params.toString();

        String url = PregnancyConfig.WALL_BASE_URL + "pregnancyWall/deletePicture";
        new WellatecJSONObjectRequest(Request.Method.POST, url, postJson, "request_defalut",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Here fastjson parsing is used only to read errcode, and success still
                        // reports null.
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(response.toString());
                        final int errcode = object.getInteger("errcode");
                        if (errcode == 0) {
                            if(listener != null){
                                listener.onSuccess(null);
                            }
                        }else{
                            if(listener != null){
                                listener.onFailed(errcode);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventRequest.checkNetworkException(error, url);
                        if (listener != null) {
                            listener.onFailed(error.getErrorType());
                        }
                    }
                });
        if(listener!=null){
            listener.onStart();
        }
    }


    /**
     * Uploads through xUtils instead of Volley. The URL and body must already be set in rp by the
     * caller. The connect timeout is forced to 60000 ms, overriding whatever rp carried. Progress
     * and the result arrive through callback, and the returned Cancelable lets the caller abort
     * the upload.
     */
    public static Callback.Cancelable uploadImage(RequestParams rp, Callback.ProgressCallback<String> callback){
        rp.setConnectTimeout(60000);
        return x.http().post(rp,callback);
    }

    /**
     * Sends the RequestMap to pregnancyWall/upload with WellatecByteArrayRequest, and the reply is
     * still handled as a JSONObject carrying errcode. Success reports null. Unlike the JSON calls
     * above, no onStart call is made here.
     */
    @Deprecated
    public static void uploadImage2(final RequestMap map, final HttpListener listener){

        String url = PregnancyConfig.WALL_BASE_URL + "pregnancyWall/upload";
        new WellatecByteArrayRequest(Request.Method.POST, url, map, "request_defalut",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject byteArray) {
                        try {
                            // A reply without an integer errcode is only printed, the same as in
                            // the JSON calls.
                            int errcode = byteArray.getInt("errcode");
                            if(errcode == 0){
                                if(listener != null){
                                    listener.onSuccess(null);
                                }
                            }else{
                                if(listener != null){
                                    listener.onFailed(errcode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventRequest.checkNetworkException(error, url);
                        if(listener != null){
                            listener.onFailed(error.getErrorType());
                        }
                    }
                });
    }

}
