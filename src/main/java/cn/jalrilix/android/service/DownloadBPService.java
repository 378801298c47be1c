/*
 * Bound service that downloads files over HTTP into the app's download directory, each on its own
 * thread. A client binds, calls DownloadBinder.startDownload to get a numeric id, and then polls
 * getProgress with that id. The shared map mProgress holds each id's progress from 0 to 100, or
 * the failure marker. Worker threads write it while the binder reads it, which is why it is a
 * ConcurrentHashMap. No code here removes entries, so an id stays queryable for the life of the
 * service.
 */
package cn.jalrilix.android.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载BP文件的服务：绑定后通过DownloadBinder开始下载并查询进度，文件存到本机的下载目录
 */
public class DownloadBPService extends Service {

    private static final String TAG = "DownloadBPService";
    /** 下载失败的进度标记 */
    private static final int PROGRESS_FAILED = -1;

    private final DownloadBinder mBinder = new DownloadBinder();
    /**
     * Ids start at 1 and grow atomically, so concurrent startDownload calls never share one.
     */
    private final AtomicLong mNextId = new AtomicLong(1);
    private final Map<Long, Integer> mProgress = new ConcurrentHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class DownloadBinder extends Binder {

        /**
         * 开始下载，返回下载任务的id
         */
        public long startDownload(final String url, final String name) {
            // Progress 0 is stored before the thread starts, so a poll straight after this call
            // sees the id as running rather than unknown.
            final long id = mNextId.getAndIncrement();
            mProgress.put(id, 0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(id, url, name);
                }
            }, TAG + "-" + id).start();
            return id;
        }

        /**
         * 下载进度 0-100；下载失败时抛出异常
         */
        public int getProgress(long downloadId) {
            // An unknown id and a failed download both throw, so a caller cannot tell them apart.
            // A running id returns its last stored value.
            Integer progress = mProgress.get(downloadId);
            if (progress == null || progress == PROGRESS_FAILED) {
                throw new IllegalStateException("下载失败: " + downloadId);
            }
            return progress;
        }
    }

    /**
     * 保存目录：应用的外部下载目录，没有外部存储时用内部目录
     */
    private File getDownloadDir() {
        // getExternalFilesDir returns null when external storage is unavailable, and the fallback
        // is a subfolder with the same name under internal files.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void download(long id, String url, String name) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 becomes an exception and is recorded as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            // The length is -1 when the server sends none, and progress then stays at 0 until the
            // final 100.
            long total = conn.getContentLength();
            // Without a name, the last URL path segment is used. Slashes are replaced so that
            // "a/b" becomes "a_b" and stays in the download directory.
            if (name == null || name.length() == 0) {
                name = Uri.parse(url).getLastPathSegment();
            }
            File file = new File(getDownloadDir(), name.replace('/', '_'));
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Example: with total 1000, done 500 stores 50, and done 1000 is clamped to 99
                    // until the streams close and 100 is stored.
                    if (total > 0) {
                        //写完之前最多到99，文件关闭后才算100
                        mProgress.put(id, (int) Math.min(99, done * 100 / total));
                    }
                }
            } finally {
                // Output is closed first so the file is completely written before 100 is stored.
                out.close();
                in.close();
            }
            mProgress.put(id, 100);
            Log.i(TAG, "下载完成: " + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // The marker makes the next getProgress for this id throw.
            mProgress.put(id, PROGRESS_FAILED);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
