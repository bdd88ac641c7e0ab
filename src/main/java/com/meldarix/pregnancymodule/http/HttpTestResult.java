/*
 * Builds the data model for a feed of posts, either from a server JSON reply or from JSON cached
 * in PregnancySharedPreferences, and holds canned JSON replies and a label list for testing.
 * generatePregData3 and generateData2 each parse raw entries into PregDataEntity objects and hand
 * them to initData0. initData0 checks each entry, picks an avatar, merges the labels into the
 * message text through convertColorString, and appends only the entries that pass to a list
 * supplied by the caller. generateData2 and generatePregData4 put such a list into a new
 * PregnancyData, together with a date string and a formatted people count read from the stored
 * count JSON. Every method is static, and the shared state read here lives in other classes: the
 * preferences singleton, PregnancyMainActivity.photoPath and PregnancyConfig.logCallback.
 */
package com.meldarix.pregnancymodule.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.meldarix.pregnancymodule.PregnancyConfig;
import com.meldarix.pregnancymodule.PregnancyMainActivity;
import com.meldarix.pregnancymodule.R;
import com.meldarix.pregnancymodule.data.PersonEntity;
import com.meldarix.pregnancymodule.data.PregDataEntity;
import com.meldarix.pregnancymodule.data.PregnancyData;
import com.meldarix.pregnancymodule.shared_preferences.PregnancySharedPreferences;
import com.meldarix.pregnancymodule.util.WellatecUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A holder of static helpers and constants, so it is never instantiated. The only data the methods
 * change are the list passed into initData0 and the PregnancyData objects that each builder
 * creates new.
 */
public class HttpTestResult
{
    /**
     * This tag is passed to both Log.d and PregnancyConfig.logCallback.logPreg, so local log lines
     * and callback log lines from this class can be matched. generateData2 writes one extra line
     * under the separate tag test.
     */
    private final static String TAG = "HttpTestResult";

    /**
     * 初始化生成测试用的标签数据
     */
    public static ArrayList<String> generateData()
    {
        // A new list is built on every call. Its eleven texts are the same labels, in the same
        // order, as sort values 1 to 11 in TEST_GENERATE_LABELS. Several of them contain an ASCII
        // comma but no semicolon. If one were used as a post's labels value, initData0 would keep
        // it as a single label.
        ArrayList<String> listLabels = new ArrayList<>();
        listLabels.add("小天使终于来了");
        listLabels.add("祝愿天下姐妹们都好孕");
        listLabels.add("孕律超赞");
        listLabels.add("坎坷备孕路,修成正果");
        listLabels.add("好幸福,终于等到宝宝啦");
        listLabels.add("还好没放弃,我有了");
        listLabels.add("为基础体温点赞");
        listLabels.add("升级为妈妈");
        listLabels.add("传好孕,太激动了");
        listLabels.add("如愿好孕");
        listLabels.add("备孕成功");
        return listLabels;
    }

    /**
     * 服务器获取新的孕车数据,第3阶段测试,处理网络请求数据
     */
    public static CopyOnWriteArrayList<PersonEntity> generatePregData3(JSONObject jsonObject, Context context)
    {
        // Collects only the entries that pass initData0's checks, so it can end up empty even for
        // a well-formed reply.
        CopyOnWriteArrayList<PersonEntity> listPersonEntity = new CopyOnWriteArrayList<>();
        // A null reply is logged through logCallback and answered with null, not an empty list.
        // Callers therefore have to tell a null result apart from an empty one.
        if (jsonObject == null)
        {
            PregnancyConfig.logCallback.logPreg(TAG, "测试阶段,参数为null");
            return null;
        }

        // 解析json,得到PregDataEntity列表
        List<PregDataEntity> listPregDataEntity = HandlePregnancyHttp.jsonObject2PregDataEntity(jsonObject);
        // initData0 fills listPersonEntity in place and never replaces it, so the reference
        // returned below is the same list it appended to. The entries keep the parsed order, and
        // rejected entries are simply absent.
        initData0(listPregDataEntity, listPersonEntity, context);


        return listPersonEntity;
    }

    /**
     * 服务器获取新的孕车数据,第4阶段测试
     *
     * @param listPersonEntity 孕车列表
     */
    public static PregnancyData generatePregData4(ArrayList<PersonEntity> listPersonEntity, Context context)
    {
        // Starts from a new PregnancyData. Unlike generateData2, this method never sets a cover
        // URL. It writes the date and people fields only when a stored count exists.
        PregnancyData pregnancyData = new PregnancyData();

        // 生成时间,以及备孕人数
        String strPregCount = PregnancySharedPreferences.getInstance().getPregCount();
        // Both values use -1 to mean "no stored count". They stay -1 when getPregCount() gives
        // null, and the blocks below test them to decide whether to write the date and the people
        // fields at all.
        long time = -1L;
        int people = -1;
        // Only a non-null stored string is parsed. JSON.parseObject turns it into a fastjson
        // object, and its value key holds the count.
        if (strPregCount != null)
        {
            // 解析json,拿到备孕人数
            JSONObject jsonPregCount = JSON.parseObject(strPregCount);
            // The date is not read from the stored JSON. Any non-null stored count makes the date
            // whatever WellatecUtils.getYesterdayUnix() returns, so the date depends on whether a
            // count exists, not on when the count was saved.
            time = WellatecUtils.getYesterdayUnix();
            // Reads the integer under the key value. For example, stored text {"value": 1234}
            // gives people = 1234. A stored value of -1 cannot be told apart from "no count" and
            // leaves the people fields unset below.
            people = jsonPregCount.getInteger("value");
        }

        // 时间
        String format;
        // Runs only when a stored count existed. Otherwise formatTime keeps the PregnancyData
        // default, whereas generateData2 falls back to a computed date.
        if (time != -1L)
        {
            format = DateUtils.getYMD(time);
            pregnancyData.setFormatTime(format);
        }

        // 备孕人数
        String formatPeopleCount;
        // With no stored count, both people and formatPeople keep their PregnancyData defaults.
        if (people != -1)
        {
            // The count is formatted into the pregnancy_people_count string resource. setPeople
            // keeps the raw number and setFormatPeople the display text, so the two are always
            // written together.
            formatPeopleCount = String.format(context.getString(R.string.pregnancy_people_count), people);
            pregnancyData.setPeople(people);
            pregnancyData.setFormatPeople(formatPeopleCount);
        }

        // 不修改的地方就是pregnancyData默认设置的
        // 孕车列表部分 personEntityArrayList
        pregnancyData.getPersonEntityArrayList().addAll(listPersonEntity);


        // The caller's entries were appended, in order, to the list owned by pregnancyData; the
        // caller's list itself is not used as that list. Adding to or removing from
        // listPersonEntity afterward does not change this list, although the PersonEntity objects
        // are shared. These entries are not run through initData0 again.
        return pregnancyData;
    }

    /**
     * 通过本地SharedPreferences,来生成整个孕车界面的数据
     * 有sharedpreferences,用它的数据
     *
     * @param context
     */
    public static PregnancyData generateData2(Context context)
    {
        // Builds the feed from cached preferences only. Unlike generatePregData4, every display
        // field gets a value here even when nothing is stored: yesterday's date, the text 0 for
        // people, and the bundled cover image.
        PregnancyData pregnancyData = new PregnancyData();

        // Uses the same -1 scheme as generatePregData4. time and peopleCount stay -1 unless a
        // stored count JSON exists, and then both are set together.
        String strPregCount = PregnancySharedPreferences.getInstance().getPregCount();
        long time = -1L;
        int peopleCount = -1;
        if (strPregCount != null)
        {
            JSONObject jsonPregCount = JSON.parseObject(strPregCount);
            time = WellatecUtils.getYesterdayUnix();
            peopleCount = jsonPregCount.getInteger("value");
        }

        // time can still be -1 only when getPregCount() returned null. The fallback steps back one
        // day from today's 00:00 through DateUtils, while the stored-count branch uses
        // WellatecUtils.getYesterdayUnix(). Both branches format the time with DateUtils.getYMD.
        if (time == -1L)
        {
            // 本地没有时间数据的,使用昨天的日期
            time = DateUtils.getSomeDayAt0000(DateUtils.getTodayTimeAt0000(), -1);
            pregnancyData.setFormatTime(DateUtils.getYMD(time));
        }
        else
        {
            pregnancyData.setFormatTime(DateUtils.getYMD(time));
        }

        // With no stored count, the display text is the literal 0 and setPeople is never called.
        // The numeric people field therefore keeps its default while the text shows 0.
        if (peopleCount == -1)
        {
            pregnancyData.setFormatPeople("0");
        }
        else
        {
            String strPeople = String.format(context.getString(R.string.pregnancy_people_count), peopleCount);
            pregnancyData.setPeople(peopleCount);
            pregnancyData.setFormatPeople(strPeople);
        }

        // 孕车列表部分
        // 生成personEntityArrayList列表
        // drawable://解析一个drawable资源

        pregnancyData.setCoverUrl("drawable://" + R.drawable.hyq_bgphoto640x256);
        String strPregData = PregnancySharedPreferences.getInstance().getPregData();
        // initData0 appends directly into the list held by pregnancyData, so no copy or setter
        // call is needed afterward.
        CopyOnWriteArrayList<PersonEntity> listPersonEntity = pregnancyData.getPersonEntityArrayList();
        // The cached feed is parsed again on every call; nothing here keeps the resulting entities
        // between calls.
        if (strPregData != null)
        {
            // 用SP中存的数据
            JSONObject jsonObject = JSON.parseObject(strPregData);

            // 解析json, 已拿到pregData中的数据,直接生成PersonEntityArray,备用
            PregnancyConfig.logCallback.logPreg(TAG, "pregCountData-->>" + strPregData);

            // The cached JSON must hold the entries as an array under value. That array is turned
            // back into text with toString() and parsed again by fastjson into PregDataEntity
            // objects, matching fields by name. A cached string with no value array fails here
            // instead of giving an empty list.
            List<PregDataEntity> listPregDataEntity = JSON.parseArray(jsonObject.getJSONArray("value").toString(), PregDataEntity.class);
            Log.d("test", "pregCountData,从数据库中拿出来数据,解析后-->>" + listPregDataEntity.toString());

            // Uses the same checks as generatePregData3, so cached data and data from the server
            // are filtered by identical rules.
            initData0(listPregDataEntity, listPersonEntity, context);
        }

        return pregnancyData;
    }

    /**
     * 封装一个方法,因为generatePregData3和 generateData2都有用到这段代码
     *
     * @param listPersonEntity 直接在里面索引改,就行了,不用返回值了,因为是个引用
     */
    private static void initData0(List<PregDataEntity> listPregDataEntity, CopyOnWriteArrayList<PersonEntity> listPersonEntity, Context context)
    {
        // Logs the full contents of both lists through their toString before any check, so the log
        // shows the input even when the method returns early.
        Log.d(TAG, "initData0() called with: listPregDataEntity = [" + listPregDataEntity + "], listPersonEntity = [" + listPersonEntity + "], context = [" + context + "]");
        // A null target list makes the whole call do nothing, and nothing is reported through
        // logCallback.
        if (listPersonEntity == null)
        {
            return;
        }
        // Empty input also returns at once and leaves whatever the target list already held. The
        // method only appends and never clears the list.
        if (CollectionUtils.isEmpty(listPregDataEntity))
        {
            return;
        }
        // Read once before the loop and compared with each entry's uuid. When it is null, no entry
        // is treated as the current user's.
        String currentUserUUID = WellatecUtils.getCurrentUserUUID();
        // Each pass builds a new PersonEntity and runs it through checks in a fixed order: name,
        // labels, status, applause count, then image count. A failed check logs the entry through
        // logCallback with a numbered tag (3 name, 1 labels, 4 status, 5 applause, 2 images) and
        // moves to the next entry, so that entity is discarded. Entities that pass are appended in
        // input order. In the test JSON of this class, each entry whose returnStatus is 0 would
        // drop out at the status check.
        for (int i = 0; i < listPregDataEntity.size(); i++)
        {
            PersonEntity personEntity = new PersonEntity();
            PregDataEntity pregDataEntity = listPregDataEntity.get(i);
            // messageId is set before any check. Its last decimal digit also chooses the avatar
            // for posts by other users.
            int messageId = pregDataEntity.messageId;
            personEntity.setMessageId(messageId);
            // 这里可能是从本地解析的数据,所以,可能本地会解析出 错误的类型
            // 比如 图片数组要求是长度是3以内的, listShareImageUrl
            // 其他用户的头像从 messageId 末尾来获取

            int s = messageId;

            // drawable:// 只是在我们的app中本地载入
            // 而getAvatarUrlFromMessageId 返回的正好是本地的 R.drawable 资源
            String avatarUrl;
            // An entry counts as the current user's only when its uuid equals the stored user UUID
            // exactly. That user is shown with their own photo path instead of a stock picture.
            if (currentUserUUID != null && currentUserUUID.equals(pregDataEntity.uuid))
            {
                // photoPath is a static field on PregnancyMainActivity, so this reads whatever
                // value that field holds when the loop runs.
                avatarUrl = PregnancyMainActivity.photoPath;
                // TextUtils.isEmpty treats null and the empty string alike, so either one falls
                // back to the bundled default_user drawable.
                if (TextUtils.isEmpty(avatarUrl))
                {
                    avatarUrl = "drawable://" + R.drawable.default_user;
                }
                else
                {
                    Log.d(TAG, "initData0: photoPath: " + avatarUrl);
                }
            }
            else
            {
                avatarUrl = "drawable://" + getAvatarUrlFromMessageId(s);
            }

            personEntity.setAvatarUrl(avatarUrl);


            // 上传时间
            long uploadTime = pregDataEntity.publishTime;
            // publishTime is copied unchanged; no unit conversion happens here.
            personEntity.setUploadTime(uploadTime);

            String profileName = pregDataEntity.profileName;
            // A null or empty profileName rejects the entry. The messageId, avatar and time
            // already written are lost with it, because an entity is kept only when it reaches the
            // final add.
            if (TextUtils.isEmpty(profileName))
            {
                // 有异常
                PregnancyConfig.logCallback.logPreg(TAG, "数据异常3-->>" + pregDataEntity);
                continue;
            }
            // 用户名
            personEntity.setUserNick(profileName);

            // content is not checked. It is stored alone here, and again below with the labels in
            // front of it in messageAndLabels.
            String content = pregDataEntity.content;
            // 内容
            personEntity.setMessage(content);

            // 标签
            String labels = pregDataEntity.labels;

            // String.split drops trailing empty pieces. For example, A;B gives two labels, A;
            // gives [A], and ;A gives an empty label followed by A. Only the semicolon separates
            // labels, so a comma inside a label text stays part of that label.
            String[] labelsArray = labels.split(";");
            // The check is on the raw string, not on the split result. An empty labels value is
            // rejected, but a value of a single ; passes and yields zero labels, so the combined
            // text is then the message alone.
            if (labels.length() == 0)
            {
                // 有异常
                PregnancyConfig.logCallback.logPreg(TAG, "数据异常1-->>" + pregDataEntity);
                continue;
            }
            else
            {
                // Labels are appended to the list returned by getLabelsList() instead of going
                // through a setter, and the split order is kept.
                List<String> listLabels = personEntity.getLabelsList();
                listLabels.addAll(Arrays.asList(labelsArray));
            }
            // 分享图片地址
            List<String> listShareImageUrl = personEntity.getScreenShotList();
            // Image addresses are appended before their count is checked; the range check on them
            // is the last step in the loop.
            listShareImageUrl.addAll(pregDataEntity.listShareImage);

            // 备孕状态, 只接受 1/2/3
            int returnStatus = pregDataEntity.returnStatus;
            // Only 1, 2 and 3 are accepted. Zero, negative and larger values reject the entry.
            if (returnStatus != 1 && returnStatus != 2 && returnStatus != 3)
            {
                PregnancyConfig.logCallback.logPreg(TAG, "数据异常4-->>" + pregDataEntity);
                continue;
            }
            personEntity.setReturnStatus(returnStatus);

            // 点赞个数 // 不能小于0
            int applaudCount = pregDataEntity.applaudCount;
            // Zero applause is accepted; only a negative count rejects the entry.
            if (applaudCount < 0)
            {
                PregnancyConfig.logCallback.logPreg(TAG, "数据异常5-->>" + pregDataEntity);
                continue;
            }
            personEntity.setApplaudCount(applaudCount);

            // 将Message和Labels一起拼成一个带标签的内容
            // #{标签}#内容
            String strMessageAndLabels = convertColorString(labelsArray, content);
            // The split array is passed in, not the stored label list. For example, labels X and
            // content Hi give #{X}#Hi.
            personEntity.setMessageAndLabels(strMessageAndLabels);

            // 根据拼接好的message-labels,调用RaiingUtils 判断多少行
            int lineCnt = WellatecUtils.getLineCount(strMessageAndLabels, context);
            // The line count comes from WellatecUtils.getLineCount applied to the combined
            // label-and-message text with the context, not to the message alone.
            personEntity.setLineCount(lineCnt);
            // One to three image entries are accepted; none, or four or more, reject the entry.
            // This check runs after the line count is computed, so a rejected entry has already
            // been measured.
            if (CollectionUtils.isEmpty(pregDataEntity.listShareImage) || pregDataEntity.listShareImage.size() > 3)
            {
                // 有异常
                PregnancyConfig.logCallback.logPreg(TAG, "数据异常2-->>" + pregDataEntity);
                continue;
            }

            // 数据获取完毕,开始加入列表
            listPersonEntity.add(personEntity);
        }
    }

    /**
     * 测试用的json数据
     */
    public static final String TEST_GENERATE_DATA_PAGE0;

    /**
     * A second page with the same shape as TEST_GENERATE_DATA_PAGE0: ten entries under value, with
     * messageId 82 down to 73. It continues directly after page zero's lowest id, 83.
     */
    public static final String TEST_GENERATE_DATA_PAGE1;

    /**
     * Ten entries with messageId 100 down to 91. Ids 92 and 91 also occur in
     * TEST_GENERATE_DATA_PAGE0, with different profile names and content.
     */
    public static final String TEST_GENERATE_DATA_LATEST;

    public static final String TEST_GENERATE_PREG_DATA;

    /**
     * Eleven label records, each with labelsId, labels and sort. The array order is not the sort
     * order: the entry with sort 11 is third. Several label texts use a comma, not a semicolon,
     * inside a two-part label.
     */
    public static final String TEST_GENERATE_LABELS;


    /**
     * Runs once when the class is first initialized, before any static member is used. Each blank
     * final field above must be assigned exactly once in this block, or the class does not
     * compile. Each feed string has the reply shape errcode, errmsg and a value array. The first
     * entry of each page has three shareImg items and the others have one.
     */
    static
    {
        // latest
        TEST_GENERATE_DATA_LATEST = "{\n" +
                "    \"errcode\": 0,\n" +
                "    \"errmsg\": \"ok\",\n" +
                "    \"value\": [\n" +
                "        {\n" +
                "            \"messageId\": 100,\n" +
                "            \"profileName\": \"晓儿100\",\n" +
                "            \"labels\": \"孕律超赞;如愿好孕\",\n" +
                "            \"content\": \"一直吃黄体酮，结果越吃越低，然后开始换成打黄体酮，打了9天了今天查升到28.6（大单位）了，谢天谢地，宝贝加油\",\n" +
                "            \"returnStatus\": 1,\n" +
                "            \"applaudCount\": 233,\n" +
                "            \"publishTime\": 1455605764,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 99,\n" +
                "            \"profileName\": \"婉阳99\",\n" +
                "            \"labels\": \"孕律超赞;如愿好孕\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 434,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 98,\n" +
                "            \"profileName\": \"迎儿98\",\n" +
                "            \"labels\": \"祝愿天下姐妹们都好孕\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 8323,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 97,\n" +
                "            \"profileName\": \"灵涵97\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 7381,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 96,\n" +
                "            \"profileName\": \"艳萍96\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"一直吃黄体酮，结果越吃越低，然后开始换成打黄体酮，打了9天了今天查升到28.6（大单位）了，谢天谢地，宝贝加油\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 7579,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 95,\n" +
                "            \"profileName\": \"醉姗姗95\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"一直吃黄体酮，结果越吃越低，然后开始换成打黄体酮，打了9天了今天查升到28.6（大单位）了，谢天谢地，宝贝加油\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 431,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 94,\n" +
                "            \"profileName\": \"婷婷94\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"一直吃黄体酮，结果越吃越低，然后开始换成打黄体酮，打了9天了今天查升到28.6（大单位）了，谢天谢地，宝贝加油\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 48,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 93,\n" +
                "            \"profileName\": \"念春93\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 1,\n" +
                "            \"applaudCount\": 509,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 92,\n" +
                "            \"profileName\": \"依依92\",\n" +
                "            \"labels\": \"升级为妈妈\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 1,\n" +
                "            \"applaudCount\": 27643,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 91,\n" +
                "            \"profileName\": \"安白91\",\n" +
                "            \"labels\": \"传好孕;太激动了\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 1,\n" +
                "            \"applaudCount\": 3401,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        }\n" +
                "    ]\n" +
                "}";

        // page 0
        TEST_GENERATE_DATA_PAGE0 = "{\n" +
                "    \"errcode\": 0,\n" +
                "    \"errmsg\": \"ok\",\n" +
                "    \"value\": [\n" +
                "        {\n" +
                "            \"messageId\": 92,\n" +
                "            \"profileName\": \"晓儿92\",\n" +
                "            \"labels\": \"孕律超赞;如愿好孕\",\n" +
                "            \"content\": \"一直吃黄体酮，结果越吃越低，然后开始换成打黄体酮，打了9天了今天查升到28.6（大单位）了，谢天谢地，宝贝加油\",\n" +
                "            \"returnStatus\": 1,\n" +
                "            \"applaudCount\": 233,\n" +
                "            \"publishTime\": 1455605764,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 91,\n" +
                "            \"profileName\": \"婉阳91\",\n" +
                "            \"labels\": \"孕律超赞;如愿好孕\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 434,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 90,\n" +
                "            \"profileName\": \"迎儿90\",\n" +
                "            \"labels\": \"祝愿天下姐妹们都好孕\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 8323,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 89,\n" +
                "            \"profileName\": \"灵涵89\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 7381,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 88,\n" +
                "            \"profileName\": \"艳萍88\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"一直吃黄体酮，结果越吃越低，然后开始换成打黄体酮，打了9天了今天查升到28.6（大单位）了，谢天谢地，宝贝加油\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 7579,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 87,\n" +
                "            \"profileName\": \"醉姗姗87\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"一直吃黄体酮，结果越吃越低，然后开始换成打黄体酮，打了9天了今天查升到28.6（大单位）了，谢天谢地，宝贝加油\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 431,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 86,\n" +
                "            \"profileName\": \"婷婷86\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"一直吃黄体酮，结果越吃越低，然后开始换成打黄体酮，打了9天了今天查升到28.6（大单位）了，谢天谢地，宝贝加油\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 48,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 85,\n" +
                "            \"profileName\": \"念春85\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 1,\n" +
                "            \"applaudCount\": 509,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 84,\n" +
                "            \"profileName\": \"依依84\",\n" +
                "            \"labels\": \"升级为妈妈\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 1,\n" +
                "            \"applaudCount\": 27643,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 83,\n" +
                "            \"profileName\": \"安白83\",\n" +
                "            \"labels\": \"传好孕;太激动了\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 1,\n" +
                "            \"applaudCount\": 3401,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        }\n" +
                "    ]\n" +
                "}";

        // page 1
        TEST_GENERATE_DATA_PAGE1 = "{\n" +
                "    \"errcode\": 0,\n" +
                "    \"errmsg\": \"ok\",\n" +
                "    \"value\": [\n" +
                "        {\n" +
                "            \"messageId\": 82,\n" +
                "            \"profileName\": \"晓儿82\",\n" +
                "            \"labels\": \"孕律超赞;如愿好孕\",\n" +
                "            \"content\": \"一直吃黄体酮，结果越吃越低，然后开始换成打黄体酮，打了9天了今天查升到28.6（大单位）了，谢天谢地，宝贝加油\",\n" +
                "            \"returnStatus\": 1,\n" +
                "            \"applaudCount\": 233,\n" +
                "            \"publishTime\": 1455605764,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 81,\n" +
                "            \"profileName\": \"婉阳81\",\n" +
                "            \"labels\": \"孕律超赞;如愿好孕\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 434,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 80,\n" +
                "            \"profileName\": \"迎儿80\",\n" +
                "            \"labels\": \"祝愿天下姐妹们都好孕\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 8323,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 79,\n" +
                "            \"profileName\": \"灵涵79\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 7381,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 78,\n" +
                "            \"profileName\": \"艳萍78\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"一直吃黄体酮，结果越吃越低，然后开始换成打黄体酮，打了9天了今天查升到28.6（大单位）了，谢天谢地，宝贝加油\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 7579,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 77,\n" +
                "            \"profileName\": \"醉姗姗77\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"一直吃黄体酮，结果越吃越低，然后开始换成打黄体酮，打了9天了今天查升到28.6（大单位）了，谢天谢地，宝贝加油\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 431,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 76,\n" +
                "            \"profileName\": \"婷婷76\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"一直吃黄体酮，结果越吃越低，然后开始换成打黄体酮，打了9天了今天查升到28.6（大单位）了，谢天谢地，宝贝加油\",\n" +
                "            \"returnStatus\": 0,\n" +
                "            \"applaudCount\": 48,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 75,\n" +
                "            \"profileName\": \"念春75\",\n" +
                "            \"labels\": \"坎坷备孕路;修成正果\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 1,\n" +
                "            \"applaudCount\": 509,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 74,\n" +
                "            \"profileName\": \"依依74\",\n" +
                "            \"labels\": \"升级为妈妈\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 1,\n" +
                "            \"applaudCount\": 27643,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"messageId\": 73,\n" +
                "            \"profileName\": \"安白73\",\n" +
                "            \"labels\": \"传好孕;太激动了\",\n" +
                "            \"content\": \"因为家里有点事，可能是因为太伤心了，月经提前5天到来，18号月经完了安排一次，25日测出强阳安排一次，当天晚上可能太紧张了，俩人都没发挥好，完了以后腿翘高10分钟，趴了10分钟，实在憋不住去小便了，好像流出来好多JY，感觉没戏了…第二天就不停的试排卵试纸，到晚上11点有点转弱的迹象又安排一次，这次没有腿抬高，直接趴了1个多小时，然后去了厕所洗洗睡觉，感觉好累，而且一点感觉都没，老公差点火了，说不要这样要宝宝，顺其自然就好，可是我都二胎了，想要男宝宝。竟然这一次意外中了\",\n" +
                "            \"returnStatus\": 1,\n" +
                "            \"applaudCount\": 3401,\n" +
                "            \"publishTime\": 1455605908,\n" +
                "            \"shareImg\": [\n" +
                "                {\n" +
                "                    \"url\": \"https://files.example/110/77/201603/1814556057644473.png\"\n" +
                "                }\n" +
                "            ]\n" +
                "        }\n" +
                "    ]\n" +
                "}";

        // labels
        TEST_GENERATE_LABELS = "{\n" +
                "    \"errcode\": 0,\n" +
                "    \"errmsg\": \"ok\",\n" +
                "    \"value\": [\n" +
                "        {\n" +
                "            \"labelsId\": 223,\n" +
                "            \"labels\": \"小天使终于来了\",\n" +
                "            \"sort\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"labelsId\": 2433,\n" +
                "            \"labels\": \"祝愿天下姐妹们都好孕\",\n" +
                "            \"sort\": 2\n" +
                "        },\n" +
                "        {\n" +
                "            \"labelsId\": 13434,\n" +
                "            \"labels\": \"备孕成功\",\n" +
                "            \"sort\": 11\n" +
                "        },\n" +
                "        {\n" +
                "            \"labelsId\": 5858,\n" +
                "            \"labels\": \"孕律超赞\",\n" +
                "            \"sort\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"labelsId\": 986,\n" +
                "            \"labels\": \"坎坷备孕路,修成正果\",\n" +
                "            \"sort\": 4\n" +
                "        },\n" +
                "        {\n" +
                "            \"labelsId\": 9090,\n" +
                "            \"labels\": \"好幸福,终于等到宝宝啦\",\n" +
                "            \"sort\": 5\n" +
                "        },\n" +
                "        {\n" +
                "            \"labelsId\": 2314,\n" +
                "            \"labels\": \"还好没放弃,我有了\",\n" +
                "            \"sort\": 6\n" +
                "        },\n" +
                "        {\n" +
                "            \"labelsId\": 5465,\n" +
                "            \"labels\": \"为基础体温点赞\",\n" +
                "            \"sort\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"labelsId\": 22332,\n" +
                "            \"labels\": \"升级为妈妈\",\n" +
                "            \"sort\": 8\n" +
                "        },\n" +
                "        {\n" +
                "            \"labelsId\": 3456,\n" +
                "            \"labels\": \"传好孕,太激动了\",\n" +
                "            \"sort\": 9\n" +
                "        },\n" +
                "        {\n" +
                "            \"labelsId\": 876,\n" +
                "            \"labels\": \"如愿好孕\",\n" +
                "            \"sort\": 10\n" +
                "        }\n" +
                "    ]\n" +
                "}";

        // preg data
        TEST_GENERATE_PREG_DATA = "";

    }
    /**
     * 通过messageId的最后一位数字, 取得一张头像
     */
    private static int getAvatarUrlFromMessageId(int id)
    {
        // 只取id号的最后一位
        String str = String.valueOf(id);
        // Takes the last character of the decimal form. For a negative id the minus sign is at the
        // front, so for example -47 still gives 7.
        String substring = str.substring(str.length() - 1, str.length());
        // The last character of an int's decimal string is always a digit, so num is always in the
        // range 0 to 9.
        int num = Integer.valueOf("" + substring).intValue();
        // The starting value is the same as the case 1 choice, so every path through the switch
        // returns a drawable id.
        int resId = R.drawable.hyq_picture1;
        switch (num)
        {
            // Digit 0 maps to the tenth picture, so messageId 100 gets hyq_picture10. Digits 1 to
            // 9 map to the picture with the same number.
            case 0:
                resId = R.drawable.hyq_picture10;
                break;
            case 1:
                resId = R.drawable.hyq_picture1;
                break;
            case 2:
                resId = R.drawable.hyq_picture2;
                break;
            case 3:
                resId = R.drawable.hyq_picture3;
                break;
            case 4:
                resId = R.drawable.hyq_picture4;
                break;
            case 5:
                resId = R.drawable.hyq_picture5;
                break;
            case 6:
                resId = R.drawable.hyq_picture6;
                break;
            case 7:
                resId = R.drawable.hyq_picture7;
                break;
            case 8:
                resId = R.drawable.hyq_picture8;
                break;
            case 9:
                resId = R.drawable.hyq_picture9;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * 将标签和内容拼成一个字符串, 每个标签写成 #{标签}#
     *
     * @param labelsArray
     * @param strMessage
     */
    private static String convertColorString(String[] labelsArray, String strMessage)
    {
        // With no labels array, the message is returned unchanged without any marker; a null
        // message is also returned as it is in that case.
        if (labelsArray == null)
        {
            return strMessage;
        }
        StringBuilder sb = new StringBuilder();
        // Each label becomes #{label}#, with no separator between consecutive markers. An empty
        // array adds nothing, and an empty label gives #{}#.
        for (int i = 0; i < labelsArray.length; i++)
        {
            sb.append("#");
            sb.append("{");
            sb.append(labelsArray[i]);
            sb.append("}");
            sb.append("#");
        }
        // The message follows the last marker directly. For example, labels A and B with message M
        // give #{A}##{B}#M.
        sb.append(strMessage);
        return sb.toString();
    }
}
