// Stand-in for the Aliyun VOD upload SDK's VODUploadClientImpl (not served by any registry): a small working
// replacement that "uploads" each added file into the local folder <files dir>/vod on a worker thread, part by part
// (setPartSize), reporting started, progress and success or failure through the callback. The stored object is named
// after the MD5 of the file's content (plus its extension); it is refused when no upload auth was set.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies each queued file on a worker thread into a local vod folder under the files dir,
 * reporting to the callback, instead of sending it to Aliyun storage as the SDK does; the stored
 * object is named after the content's MD5.
 */
public class VODUploadClientImpl implements VODUploadClient {
    private final File dir;
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback = new VODUploadCallback();
    private long partSize = 1024 * 1024;
    private volatile String uploadAuth;

    public VODUploadClientImpl(Context context) {
        dir = new File(context.getFilesDir(), "vod");
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        files.add(info);
    }

    @Override
    public void clearFiles() {
        files.clear();
    }

    @Override
    public void start() {
        final List<UploadFileInfo> list = new ArrayList<>(files);
        new Thread(() -> {
            for (UploadFileInfo info : list) upload(info);
        }, "vod-upload").start();
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        // Unlike the SDK, which uploads each file to its own given address with its own auth, this
        // stub keeps one auth for all files and ignores info and uploadAddress.
        this.uploadAuth = uploadAuth;
    }

    @Override
    public void resumeWithAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    private void upload(UploadFileInfo info) {
        callback.onUploadStarted(info);
        if (TextUtils.isEmpty(uploadAuth)) {
            callback.onUploadFailed(info, "InvalidUploadAuth", "upload auth is empty");
            return;
        }
        File src = new File(info.getFilePath());
        File tmp = new File(dir, src.getName() + ".part");
        try {
            dir.mkdirs();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            long total = src.length(), done = 0;
            byte[] buf = new byte[(int) Math.max(1, Math.min(partSize, 1 << 22))];
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(tmp)) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                    done += n;
                    callback.onUploadProgress(info, done, total);
                }
            }
            String name = src.getName();
            int dot = name.lastIndexOf('.');
            String object = String.format("%032x", new BigInteger(1, md5.digest())) + (dot < 0 ? "" : name.substring(dot));
            File stored = new File(dir, object);
            if (!tmp.renameTo(stored)) throw new java.io.IOException("cannot store " + stored);
            info.setBucket(dir.getName());
            info.setEndpoint(dir.getParentFile().toURI().toString());
            info.setObject(object);
            callback.onUploadSucceed(info);
        } catch (Exception e) {
            tmp.delete();
            callback.onUploadFailed(info, "UploadFailed", String.valueOf(e.getMessage()));
        }
    }
}
