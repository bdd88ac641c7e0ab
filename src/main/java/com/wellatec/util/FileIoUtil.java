/*
 * Reads a whole text file into a StringBuilder using a chosen charset, and writes a string as
 * UTF-8, either replacing or appending. Failures are not thrown: the stack trace is printed and
 * the method returns null or false.
 */
package com.wellatec.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

/**
 * 文本文件读写
 */
public class FileIoUtil {

    /** 读出整个文件, 文件不存在或读取失败返回null */
    public static StringBuilder readFile(String filePath, String charsetName) {
        File file = new File(filePath);
        // This is also false for a directory or a missing path, and both return null without
        // opening anything.
        if (!file.isFile()) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException, so
        // it also yields null. The reader is closed on every path.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), charsetName)) {
            char[] buffer = new char[4096];
            int read;
            // Each round appends only the chars actually read, up to 4096 at a time.
            while ((read = reader.read(buffer)) != -1) {
                result.append(buffer, 0, read);
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 以UTF-8写入, 需要时创建上级目录, append为true时追加 */
    public static boolean writeFile(String filePath, String content, boolean append) {
        // A bare file name has no parent, so directory creation is skipped.
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // If the directories could not be made, opening the stream fails and false is returned. A
        // null content throws NullPointerException instead.
        try (OutputStream out = new FileOutputStream(filePath, append)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 覆盖写入 */
    public static boolean writeFile(String filePath, String content) {
        return writeFile(filePath, content, false);
    }
}
