/*
 * Extends the post record with listShareImage, which the overridden setShareImg builds from the
 * shareImg JSON array, adding each element's url field as one entry.
 */
package com.meldarix.pregnancymodule.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class PregDataEntity extends PregDataEntityBase {

    public final ArrayList<String> listShareImage = new ArrayList<>();

    @Override
    public void setShareImg(String shareImg) {
        JSONArray array = JSON.parseArray(shareImg);

        // Cleared first, so a second call replaces the list rather than appending to it; a null
        // parse result leaves the list empty.
        listShareImage.clear();
        if (array == null) {
            return;
        }
        // A non-array input makes parseArray throw before anything is added.
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            String url = jsonObject.getString("url");
            listShareImage.add(url);
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
