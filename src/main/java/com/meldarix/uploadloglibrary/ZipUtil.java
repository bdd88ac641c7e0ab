/*
 * Packs files and folders into zip archives and unpacks archives into a directory using the Ant
 * zip classes, reading entry names as GBK. Zipping walks each source recursively into one shared
 * output stream; unzipping checks each entry's resolved path before creating anything for it.
 */
package com.meldarix.uploadloglibrary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/** 该类实现文件的压缩与解压*/
public class ZipUtil {

    /**
     * One mebibyte, used as the output stream buffer and as both the read buffer and input stream
     * buffer in addEntry.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * 解压文件
     * @param zipFileName zip文件路径
     * @param extPlace 解压到的目录
     */
    public static void unZipFile(String zipFileName, String extPlace) throws IOException {
        //以GBK编码读取zip
        ZipFile zipFile = new ZipFile(zipFileName, "GBK");
        Enumeration<?> e = zipFile.getEntries();
        while (e.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) e.nextElement();
            String entryName = zipEntry.getName();
            String filePath = extPlace + "/" + entryName;
            // Each entry is checked before anything is created: with extPlace /data/out, entry
            // ../x resolves to /data/x, fails the check, and extraction stops with an IOException,
            // leaving earlier entries already written.
            if (!isInsideDir(extPlace, filePath)) {
                zipFile.close();
                throw new IOException("zip条目超出解压目录-->>" + entryName);
            }
            if (zipEntry.isDirectory()) {// 是目录
                //因为是目录，所以需要先创建目录,保证文件创建成功
                File folder = new File(filePath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            } else {
                //先把文件路径分隔开,即需要文件上级的目录是否存在,若不存在,需要先创建
                String dir = filePath.substring(0, filePath.lastIndexOf("/"));
                File fileParent = new File(dir);
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }

                //创建文件输出流
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(extPlace + "/" + entryName));
                //获知文件的输入流,从压缩文件中
                BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));

                // Copies in 1 KB chunks until read returns -1 at the end of the entry.
                byte[] buffer = new byte[1024]; //切割流
                int readCount = bis.read(buffer);
                while (readCount != -1) {
                    bos.write(buffer, 0, readCount);  //将流写入文件
                    readCount = bis.read(buffer);
                }
                bos.close();
            }
        }
        zipFile.close();
    }

    private static boolean isInsideDir(String extPlace, String filePath) throws IOException {
        String base = new File(extPlace + "/").getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        // The trailing separator stops a sibling such as /data/out2 matching base /data/out by
        // plain prefix; canonical paths also resolve .. and symbolic links before comparing.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * 压缩文件或文件夹
     * @param srcfile 源文件列表
     * @param zipfile 压缩后的文件
     */
    public static void zipFiles(Collection<File> srcfile, File zipfile) throws IOException
    {
        // Each source goes in at the archive root under its own name; closing the stream writes
        // the central directory, so the zip is incomplete until close returns.
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipfile),BUFFER_SIZE));
        for (File file : srcfile) {
            addEntry(file, out, "");
        }
        out.close();
    }


    /**
     * 压缩文件或文件夹
     * @param srcfile 源文件列表
     * @param zipfile 压缩后的文件
     * @param comment zip注释
     */
    public static void zipFiles(Collection<File> srcfile, File zipfile,
                                String comment) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipfile),BUFFER_SIZE));
        for (File file : srcfile) {
            addEntry(file, out, "");
        }
        // Set before close because the comment belongs to the archive's end record, written when
        // the stream is closed.
        out.setComment(comment);
        out.close();
    }

    private static void addEntry(File srcFile, ZipOutputStream out, String path) throws IOException {
        // Folder logs holding a.txt gives entry logs/a.txt, while a top-level file keeps its bare
        // name; folders get no entry of their own, so an empty folder adds nothing.
        String tempPath = path + (path.trim().length() == 0 ? "" : File.separator) + srcFile.getName();
        //以GBK编码处理中文文件名
        tempPath = new String(tempPath.getBytes("GBK"), "GBK");
        if (!srcFile.isDirectory()) {
            //this is a file
            //创建缓冲这输入流,大小为1兆
            byte[] buffer = new byte[BUFFER_SIZE];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(srcFile),BUFFER_SIZE);
            // The entry is opened before its bytes are written and closed after, since the stream
            // holds one entry open at a time.
            out.putNextEntry(new ZipEntry(tempPath));
            int size = 0;
            while ((size = in.read(buffer)) != -1) {
                out.write(buffer, 0, size);
            }
            in.close();
            out.flush();
            out.closeEntry();
        } else {
            //this is a folder
            File[] list = srcFile.listFiles();
            //压缩文件是文件夹时，要递归文件夹里的文件.
            for (File tempFile : list) {
                addEntry(tempFile, out, tempPath);
            }
        }
    }
}
