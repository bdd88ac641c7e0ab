/*
 * Extends the custom event with a map of image ids to image URLs and offers a static convert2json,
 * built on org.json, that writes detail, detail_len and the images. Each map entry becomes an
 * object with id and image_url, gathered into one array.
 */
package com.wellatec.eventlibrary.header.event;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomImagesEvent extends CustomEvent {
    private final Map<String, String> pictures = new HashMap<>();
    private static final String TAG3 = "EventSetCustom2";

    public static String convert2json(String detail, int detailLen, Map<String, String> pictures) {
        JSONObject obj = new JSONObject();
        try {
            // Concatenating an empty string turns a null detail into the text "null", so the key
            // is always written.
            obj.put("detail", detail + "");
            obj.put("detail_len", detailLen);

            JSONArray detailImages = new JSONArray();
            if (pictures != null && !pictures.isEmpty()) {
                // HashMap order is unspecified, so the array order need not match insertion order.
                for (String key : pictures.keySet()) {
                    String imageUrl = pictures.get(key);
                    JSONObject imgJson = new JSONObject();
                    imgJson.put("id", key);
                    imgJson.put("image_url", imageUrl);
                    Log.d(TAG3, "clickSave，" + " convert2json: " + imgJson.toString());
                    detailImages.put(imgJson);
                }
                Log.d(TAG3, "clickSave，" + " convert2json: " + detailImages.toString());
            }
            // The array is stored as its string form, so detail_images holds JSON text, "[]" for a
            // null or empty map, that readers must parse again.
            obj.put("detail_images", detailImages.toString());
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, in which case callers get null.
        return null;
    }


    @Override
    public String toString() {
        return "EventSetCustom2{" +
                "pictures=" + pictures +
                '}';
    }
}
