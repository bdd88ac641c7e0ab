package com.velmefen;

import android.content.Context;

public class AidHelper {

    /**
     * 获取utdid
     */
    public static String  getUtdid(Context context) {
       // The utdid comes from UtdidProvider on every call and is not cached here, so getAid and
       // getAidAsync both read it again each time.
       return com.device.core.utdid.UtdidProvider.getUtdid(context);
    }

    /**
     * 获取aid
     * @param appKey 开发者appkey
     * @param secret 开发者secret
     */
    public static String getAid(String appKey,String secret,Context context) {
        // The utdid is read before the request is made and passed with appKey and secret, so the
        // aid depends on all three values.
        return com.device.core.aid.AidManager.getInstance(context).getAid(appKey,secret,getUtdid(context));
    }

    /**
     * 异步获取aid
     * @param appKey 开发者appkey
     * @param secret 开发者secret
     * @param context 上下文
     * @param aidCallback 回调
     */
    public static  void getAidAsync(String appKey,String secret,Context context,AidCallback aidCallback) {
         com.device.core.aid.AidManager.getInstance(context).getAidAsync(appKey,secret,getUtdid(context),aidCallback);
    }
}
