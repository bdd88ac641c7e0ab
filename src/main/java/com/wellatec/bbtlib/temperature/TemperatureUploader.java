/*
 * Uploads a user's raw temperature files from a local directory and archives the ones the server
 * accepts. temperatureDataUpload drives the flow. buildEntities lists the files whose names
 * contain the uuid, reads and Base64-encodes each one, and parses a start time in seconds from its
 * name. Each resulting entity is then sent through BbtUploadApi with its own callback. A reply
 * with errcode 0 moves that file into the backup directory under a numbered suffix. Once all
 * requests are issued, backup files at least 30 days old are deleted. The only shared state is the
 * raw and backup directories named in FilePathConfig.
 */
package com.wellatec.bbtlib.temperature;

import android.text.TextUtils;

import com.wellatec.bbtlib.error.FilePathConfig;
import com.wellatec.bbtlib.network.RequestCallback;
import com.wellatec.bbtlib.network.api.BbtUploadApi;
import com.wellatec.bbtlib.util.Base64Utils;
import com.meldarix.array.date.DateUtils;

import darks.log.raiing.RaiingLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureUploader {
    // 本地SD卡基础温度文件上传至服务器
    // 上传成功后将文件移动到备份目录中, 并清理备份目录中超过30天的文件

    private static final long ONE_MONTH_MILLIS = 1000L*60*60*24*30;//30天
    private static final String LOG_TAG = "TemperatureUpload----> ";

    /**
     * 上传指定用户的原始温度数据文件
     */
    public static void temperatureDataUpload(String uuid){
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.d(LOG_TAG + "传入的参数userUUID为空");
            return;
        }
        // Returns null only for an empty uuid or when the raw directory is not a directory; an
        // empty list means no file survived reading and name parsing.
        List<UploadEntity> entities = buildEntities(uuid);
        if (entities==null) {
            RaiingLog.d(LOG_TAG + "获取到的待上传的数据为null");
            return;
        }
        RaiingLog
                .d(LOG_TAG + "原始温度数据的上传uuid:  " + uuid + " ,文件信息个数: " + entities.size());

        final int size = entities.size();
        if (size==0) {
            RaiingLog.d(LOG_TAG + "获取到的待上传的数据size为0");
            return;
        }
        RaiingLog.d(LOG_TAG + "获取到的待上传的数据：size===>" + entities.size());
        // One request per entity, each with its own callback that captures that entity, so replies
        // are matched to files by closure rather than by order.
        for (int i=0;i<size;i++) {
            final TemperatureUploader.UploadEntity uploadEntity=entities.get(i);
            int startTime=entities.get(i).time;
            // Every request carries its own entity's time as start and the last entity's time as
            // end. The list order follows File.list, which is unspecified, so with entity times
            // 100, 300, 200 the start times are 100, 300, 200 and every end time is 200.
            int endTime=entities.get(size-1).time;

            BbtUploadApi.doUploadStatisticTemp(uploadEntity.data, uploadEntity.uuid, startTime,endTime, new RequestCallback() {
                /**
                 * 开始请求
                 */
                @Override
                public void onStartRequest() {
                    RaiingLog.d(LOG_TAG + "开始上传原始温度数据,文件名为: " + uploadEntity.fileName);
                }

                /**
                 * 请求成功返回的数据
                 * @param response 服务器返回的数据
                 */
                @Override
                public void onSuccessResponse(JSONObject response) {
                    try {
                        int errcode=response.getInt("errcode");
                        // Only errcode 0 archives the file. Any other code, a JSON error or
                        // onErrorResponse leaves the file in the raw directory, so the next call
                        // lists it again.
                        if (errcode== 0) {
                            RaiingLog.d(LOG_TAG + "上传原始温度数据成功,文件名为: "
                                    + uploadEntity.fileName);
                            archiveFile(uploadEntity.fileName);
                        } else {
                            RaiingLog.e(LOG_TAG + "上传原始温度数据失败： "+errcode
                                    + " 文件名为: " + uploadEntity.fileName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        RaiingLog.e(LOG_TAG+"返回json解析出错"+response.toString());
                    }
                }

                /**
                 * 请求失败，返回错误信息errorCode
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onErrorResponse(int errorCode) {
                    RaiingLog.d(LOG_TAG + "上传原始温度数据出现异常,上传失败: " + uploadEntity.fileName+"  errorCode"+errorCode);
                }

            });
        }
        // Runs once after all requests have been issued, whatever their replies. The early returns
        // above skip it.
        deleteExpiredFiles();
    }

    private static List<UploadEntity> buildEntities(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.d(LOG_TAG + "传入的参数uuid为空");
            return null;
        }
        List<String> tempBaseList = listFilesForUuid(uuid);
        if (tempBaseList==null) {
            RaiingLog.d(LOG_TAG + "获取到待上传的文件集合为null");
            return null;
        }
        List<UploadEntity> entityList = new ArrayList<>();
        String base64=null;
        int time;
        String uuidSingle;
        for (String fileName : tempBaseList) {
            // readFileBytes gives null for a read error or an empty file, and toBase64 passes null
            // through, so such files are skipped here.
            base64 = toBase64(readFileBytes(fileName));
            if (TextUtils.isEmpty(base64)) {
                RaiingLog.d(LOG_TAG + "base64编码处理后的数据为空");
                continue;
            }
            time = getTimeFromFileName(uuid,fileName);
            if (time<0) {
                RaiingLog.d(LOG_TAG + "从文件名没有获取到有效的时间信息, 文件名为: "
                        + fileName);
                continue;
            }
            // Each file gets a fresh random uppercase UUID, separate from the user uuid, and that
            // value is what the upload call receives as its uuid.
            uuidSingle= UUID.randomUUID().toString().toUpperCase(Locale.CHINA);
            entityList.add(new UploadEntity(fileName,time,base64,uuidSingle));
        }

        RaiingLog.d(LOG_TAG + "待上传的原始温度的文件个数为： " + entityList.size());
        return entityList;
    }

    /**
     * 从文件名称中解析出时间， 将时间转化为秒， 给服务端使用
     * @param uuid 用户uuid
     * @param fileName 文件名
     * @return 文件名中日期对应的秒数, 无效时返回-1
     */
    private static int getTimeFromFileName(String uuid,String fileName) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.d(LOG_TAG + "传入的UUID参数为空");
            return -1;
        }
        if (TextUtils.isEmpty(fileName)) {
            RaiingLog.d(LOG_TAG + "传入的fileName参数为空");
            return -1;
        }
        int startTime = 0;

        // File names are expected as "<uuid>-<yyyy-MM-dd>_...": the date starts one character
        // after the uuid and ends at the first underscore. A name without an underscore, or whose
        // first underscore comes before that point, is rejected with -1.
        int underscoreIndex = fileName.indexOf('_');
        // Example: with uuid "abc" and name "abc-X_1", the underscore is at index 5, which is at
        // least 4, so the date text is substring(4,5), "X". A name with no underscore gives -1 and
        // is rejected here.
        if (underscoreIndex < uuid.length()+1) {
            RaiingLog.d(LOG_TAG + "文件名格式不符合要求: " + fileName);
            return -1;
        }
        String timeString=fileName.substring(uuid.length()+1,underscoreIndex);

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        try {
            Date d= sdf.parse(timeString);
            long millTime=d.getTime();
            // Milliseconds become epoch seconds for midnight of that day in the default time zone.
            // The int cast is exact only while the seconds fit in an int.
            startTime= (int)(millTime/1000);

        } catch (ParseException e) {
            e.printStackTrace();
            // After a parse failure startTime is -1, and both exits below then return -1.
            startTime = -1;
        }
        int compare1= DateUtils.formatSecondTime5(startTime);
        int compare2= DateUtils.formatSecondTime5(System.currentTimeMillis() / 1000);
        // Rejects a file whose date maps through DateUtils.formatSecondTime5 to a larger value
        // than the current time does.
        if (compare1 > compare2) {
            return -1;
        }
        return startTime;
    }

    /**
     * 列出所有和用户uuid有关的文件
     */
    private static List<String> listFilesForUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.d(LOG_TAG + "传入的参数uuid为空");
            return null;
        }
        File file1=new File(FilePathConfig.RAW_TEMPERATURE_DIR);
        List<String> fileNames = null;
        if(file1.isDirectory()){
            fileNames = new ArrayList<>();
            String[] childNames = file1.list();
            for (int i = 0; i < childNames.length; i++) {
                String fileName = childNames[i];
                // Matching is by substring, not prefix. A directory with no matching names gives
                // an empty list, not null.
                if (!TextUtils.isEmpty(fileName) && fileName.contains(uuid)) {
                    fileNames.add(fileName);
                }
            }
        }
        return fileNames;
    }

    /**
     * 编码成base64
     */
    private static String toBase64(byte[] input) {
        if (input==null) {
            RaiingLog.d(LOG_TAG + "传入的字节数组参数为null");
            return null;
        }
        return Base64Utils.getBASE64(input);
    }


    /**
     * 从一个文件中读取出字节数组
     */
    private static byte[] readFileBytes(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            RaiingLog.d(LOG_TAG+"传入的文件名参数为空");
            return null;
        }
        // The buffer is the file's size, and readFully fills it whole.
        byte[] buffer = new byte[(int) new File(FilePathConfig.RAW_TEMPERATURE_DIR + fileName).length()];
        FileInputStream fis = null;
        int len=0;
        try {
            // The name is appended directly to RAW_TEMPERATURE_DIR, so that constant must end with
            // a path separator.
            fis = new FileInputStream(FilePathConfig.RAW_TEMPERATURE_DIR + fileName);
            new DataInputStream(fis).readFully(buffer);
            len = buffer.length;
        } catch (IOException e) {
            e.printStackTrace();
            // If the file is shorter than the buffer, readFully throws EOFException, which is an
            // IOException and ends up here.
            len=0; // 读取文件异常的情况下, 统一返回null
        }finally{
            if (fis!=null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty file also ends up as null.
        if (len>0) {
            byte[] temp=new byte[len];
            System.arraycopy(buffer, 0, temp, 0, len);
            return temp;
        }
        return null;
    }

    /**
     * Same read as readFileBytes, but it takes a full path instead of a name under the raw
     * directory. It returns null for an empty argument, a read error or an empty file.
     */
    public static byte[] readOldSDFile(String source) {
        if (TextUtils.isEmpty(source)) {
            RaiingLog.d(LOG_TAG + "传入的文件名参数为空");
            return null;
        }
        byte[] buffer = new byte[(int) new File(source).length()];
        FileInputStream fis = null;
        int len = 0;
        try {
            fis = new FileInputStream(source);
            new DataInputStream(fis).readFully(buffer);
            len = buffer.length;
        } catch (IOException e) {
            e.printStackTrace();
            len = 0; // 读取文件异常的情况下, 统一返回null
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (len > 0) {
            byte[] temp = new byte[len];
            System.arraycopy(buffer, 0, temp, 0, len);
            return temp;
        }
        return null;
    }

    private static void archiveFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            RaiingLog.d(LOG_TAG + "传入的参数fileName为空");
            return;
        }
        File bakDir = new File(FilePathConfig.TEMPERATURE_BACKUP_DIR);
        int copyCount = 0;
        String[] files;
        // When the backup directory has to be created, no earlier copies exist, so the suffix
        // stays 0.
        if (!bakDir.exists()) {
            bakDir.mkdirs();
        } else {
            files = bakDir.list();
            for (String name : files) {
                // Counts earlier backups of this name. With name.0 and name.1 already present, the
                // new file becomes name.2. Prefix matching also counts any other backup whose name
                // merely starts with this one.
                if (name.startsWith(fileName)) {
                    copyCount += 1;
                }
            }
        }
        String path = FilePathConfig.RAW_TEMPERATURE_DIR + fileName;
        File source = new File(path);
        // If the rename fails, the file stays in the raw directory and is listed again by the next
        // upload call.
        if (!source.renameTo(new File(FilePathConfig.TEMPERATURE_BACKUP_DIR + source.getName()
                + "." + copyCount))) {
            RaiingLog.d(LOG_TAG + "重命名文件失败");
        }
    }

    private static void deleteExpiredFiles() {
        File bakDir = new File(FilePathConfig.TEMPERATURE_BACKUP_DIR);
        if (bakDir.isDirectory()) {
            long now = System.currentTimeMillis();
            for (File file : bakDir.listFiles()) {
                long duration = now - file.lastModified();
                // ONE_MONTH_MILLIS is 1000·60·60·24·30 = 2,592,000,000 ms, which is above
                // Integer.MAX_VALUE; that is why its first factor is the long literal 1000L. Age
                // is measured from lastModified, not from the time of archiving.
                if (duration >= ONE_MONTH_MILLIS) {
                    boolean deleteSucc = file.delete();
                    if (!deleteSucc) {
                        RaiingLog.d(LOG_TAG + "删除文件失败: " + file.getName());
                    }
                }
            }
        }
    }

    /**
     * 上传的一个数据实体类，用于本地化数据上传使用
     */
    static private class UploadEntity {

        /**
         * The fields are private but are read directly by the enclosing class, which Java permits
         * for nested classes.
         */
        public UploadEntity(String fileName, int time, String data,String uuid) {
            this.fileName = fileName;
            this.time = time;
            this.data = data;
            this.uuid = uuid;
        }

        /**
         * 文件名
         */
        private String fileName;

        /**
         *数据的开始时间
         */
        private int time;

        /**
         *数据内容
         */
        private String data;


        /**
         *UUID
         */
        private String uuid;

        @Override
        public String toString() {
            // Leaves out data, so logging an entity does not print the Base64 payload.
            return "UpdateDataEntity{" +
                    "fileName='" + fileName + '\'' +
                    ", time=" + time +
                    ", uuid='" + uuid + '\'' +
                    '}';
        }
    }

}
