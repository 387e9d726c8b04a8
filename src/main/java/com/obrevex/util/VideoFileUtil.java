/*
 * Returns a file path for a video Uri. A file Uri gives its path directly, and a content Uri gives
 * the media store's data column when that file is readable. Otherwise the stream is copied into a
 * new timestamped mp4 in the cache directory, and null is returned if the copy fails.
 */
package com.obrevex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选择视频返回的Uri转文件路径
 */
public class VideoFileUtil {

    /**
     * file://直接取路径；content://先查媒体库的_data，查不到时复制到缓存目录
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The stored path is used only when it is non-null and readable by this app; otherwise
            // the copy below runs.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each fallback writes a new cache file named with the current time, and nothing here
        // deletes it.
        File file = new File(context.getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        // openInputStream can return null; read then throws NullPointerException, and the catch
        // returns null.
        try (InputStream in = resolver.openInputStream(uri); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
