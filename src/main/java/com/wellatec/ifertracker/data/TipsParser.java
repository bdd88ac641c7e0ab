/*
 * Loads the bundled TipsSource.json asset and turns its two top-level entries, keyed "0" and "1",
 * into TipsEntity objects. parseTipsJson reads the whole asset as one UTF-8 string through
 * readTipsJsonFile, parses it, and hands each entry to parseTipsItem, which copies the title,
 * button count and button texts. Besides returning the entities, it appends each entry's buttons
 * to the public firstTypeButtons and secondTypeButtons lists. Those lists are filled only by a
 * parse, and they grow again on every later call.
 */
package com.wellatec.ifertracker.data;

import android.text.TextUtils;

import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.model2.TipsEntity;

import darks.log.raiing.RaiingLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tips数据
 */

public class TipsParser {
    private static final String TAG = "TipsData-->>";
    /**
     * 第一项名称
     */
    private static final String TITLE_NAME_KEY = "titleName";

    /**
     * 第二项条目数量
     */

    private static final String BUTTON_NUM_KEY = "buttonNum";

    /**
     * 第三项条目内容集合
     */

    private static final String BUTTONS_KEY = "buttons";




    //类型"0"的条目
    public List<String> firstTypeButtons = new ArrayList<String>();
    //类型"1"的条目
    public List<String> secondTypeButtons = new ArrayList<String>();

    public TipsParser() {
    }


    /**
     * 解析“TipsSource.json”文件
     */
    public List<TipsEntity> parseTipsJson() {
        // An empty string here means either an empty asset or a failed read, because
        // readTipsJsonFile returns "" when opening or reading throws.
        String jsonStr = readTipsJsonFile();
        if (TextUtils.isEmpty(jsonStr)) {
            RaiingLog.d(TAG + "TipsSource.json解析的文本为空");
            return null;
        }
        JSONObject tipsJson = null;
        List<TipsEntity> tipsEntities = null;
        try {
            // Only the JSONObject constructor below can throw here, so malformed text makes the
            // catch return this still-empty list, not null. Null is returned only for empty text.
            tipsEntities = new ArrayList<TipsEntity>();
            tipsJson = new JSONObject(jsonStr);

            RaiingLog.d(TAG + "获取本地的tipJson：" + tipsJson);

            // optJSONObject gives null for a missing or non-object key, which parseTipsItem turns
            // into a null entity that is skipped below.
            JSONObject tipsJsonItem0 = tipsJson
                    .optJSONObject("0");
            JSONObject tipsJsonItem1 = tipsJson
                    .optJSONObject("1");
            TipsEntity tipsEntityPregnant = parseTipsItem(
                    tipsJsonItem0, "0");
            TipsEntity tipsEntityPlanning = parseTipsItem(
                    tipsJsonItem1, "1");

            // Entry "0" is added before entry "1", so the returned list keeps that order. A
            // missing entry just shortens it.
            if (tipsEntityPregnant != null) {
                tipsEntities.add(tipsEntityPregnant);
                firstTypeButtons
                        .addAll(tipsEntityPregnant.getButtons());
            }

            if (tipsEntityPlanning != null) {
                tipsEntities.add(tipsEntityPlanning);
                secondTypeButtons.addAll(tipsEntityPlanning
                        .getButtons());
            }
        } catch (JSONException e) {
            RaiingLog.d(TAG + "TipsSource.json解析json格式有问题");
            e.printStackTrace();
        }
        return tipsEntities;

    }

    /**
     * 解析tipsEntity item项
     *
     * @param tipsJsonItem
     * @param type         类型，"0" 或 "1"
     */
    private TipsEntity parseTipsItem(JSONObject tipsJsonItem, String type) {
        if (tipsJsonItem == null || TextUtils.isEmpty(type)) {
            RaiingLog.d(TAG + "参数有问题");
            return null;
        }
        TipsEntity tipsEntity = null;
        try {
            // A missing or mistyped key makes getString, getInt or getJSONArray throw. The catch
            // then returns the entity with only the fields set before that point, so the type is
            // always present but later fields may be unset.
            tipsEntity = new TipsEntity();
            tipsEntity.setType(type);
            String titleName = tipsJsonItem
                    .getString(TITLE_NAME_KEY);
            if (!TextUtils.isEmpty(titleName)) {
                tipsEntity.setTitleName(titleName);
            } else {
                RaiingLog.d(TAG + "TipsSource.json TITLE_NAME为空");
            }

            int buttonNum = tipsJsonItem.getInt(BUTTON_NUM_KEY);
            // A zero or negative count is logged and left unset. The count is never checked
            // against the length of the buttons array.
            if (buttonNum > 0) {
                tipsEntity.setButtonNum(buttonNum);
            } else {
                RaiingLog.d(TAG + "TipsSource.json BUTTON_NAME数异常");
            }

            List<String> buttons = new ArrayList<String>();
            JSONArray buttonsArray = tipsJsonItem
                    .getJSONArray(BUTTONS_KEY);
            for (int i = 0; i < buttonsArray.length(); i++) {
                buttons.add(buttonsArray.getString(i));
            }
            if (buttons.size() > 0) {
                tipsEntity.setButtons(buttons);
            } else {
                RaiingLog.d(TAG + "TipsSource.json BUTTONS为空");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tipsEntity;
    }


    /**
     * 读取“TipsSource.json”文件
     */
    private String readTipsJsonFile() {
        String result = "";
        try {
            // WellatecApplication.appContext must be set before this runs. available() sizes the
            // buffer, one read fills it, and the bytes are decoded as UTF-8.
            InputStream is = WellatecApplication.appContext.getAssets().open("TipsSource.json");//一次性读取整个文件
            int len = 0;
            len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            is.close();
            result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            RaiingLog.d(TAG + "TipsSource.json文件出错");
            e.printStackTrace();
        }
        return result;
    }

}
