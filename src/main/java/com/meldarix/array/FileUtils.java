/*
 * Small file helpers: one deletes a single file by path, the other joins lines into one text for
 * FileIoUtil.writeFile.
 */
package com.meldarix.array;

import com.wellatec.util.FileIoUtil;

import java.io.File;
import java.util.List;

/**
 * 文件工具类
 */
public class FileUtils {

    /** 删除文件, 成功返回true */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // isFile is false for directories and missing paths, so those return false without
        // attempting delete.
        return file.isFile() && file.delete();
    }

    /** 逐行以UTF-8写入, 需要时创建上级目录, append为true时追加 */
    public static boolean writeFile1(String path, List<String> lines, boolean append) {
        StringBuilder content = new StringBuilder();
        for (String line : lines) {
            // Every line, the last one included, ends with '\n'. An empty list writes empty
            // content.
            content.append(line).append('\n');
        }
        return FileIoUtil.writeFile(path, content.toString(), append);
    }
}
