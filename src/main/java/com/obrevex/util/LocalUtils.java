/*
 * File helpers. They get a cache subdirectory, created on demand; walk a tree to sum its size or
 * delete it, treating any entry that listFiles cannot list as a plain file; and save a base64
 * image into the public pictures directory followed by a media-scan broadcast.
 */
package com.obrevex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 本地文件工具
 */
public class LocalUtils {

    /**
     * 应用缓存目录下的文件夹，不存在时创建
     */
    public static File createFileDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 文件或文件夹大小（字节）
     */
    public static long getFileSize(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a regular file, and also for a missing or unreadable path;
        // that ends the recursion with the entry's own length.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            // A directory's size is only the sum of its contents. For example, a folder holding
            // files of 100 and 250 bytes reports 350.
            size += getFileSize(child);
        }
        return size;
    }

    /**
     * 删除文件夹内容，deleteThisDir为true时连同文件夹一起删除
     */
    public static void delFile(File file, boolean deleteThisDir) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always removed together with their own directories, because delete
                // can only remove an empty directory.
                delFile(child, true);
            }
        }
        // With false the top directory stays and only its contents are removed, which suits
        // clearing a cache folder.
        if (deleteThisDir) {
            file.delete();
        }
    }

    /**
     * 把base64图片（可带data:image/...;base64,前缀）保存到相册目录
     */
    public static boolean savePicture(Context context, String base64) {
        try {
            // Only a png data prefix picks .png; any other input, including plain base64 with no
            // prefix, is saved as .jpg.
            String suffix = base64.startsWith("data:image/png") ? ".png" : ".jpg";
            // Without a comma, indexOf gives -1, so substring starts at 0 and the whole string is
            // decoded; with a data prefix, only the part after the comma is decoded.
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            if (bytes.length == 0) {
                return false;
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // The file name is the current time in milliseconds plus the chosen suffix.
            File file = new File(dir, System.currentTimeMillis() + suffix);
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            // The scan broadcast asks the media scanner to add the new file to the media store.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
