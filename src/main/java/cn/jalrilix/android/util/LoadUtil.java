/*
 * Downloads a URL to a file on the calling thread, optionally showing byte progress on a
 * ProgressDialog, and renames a .temp file to its final name when done.
 */
package cn.jalrilix.android.util;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 下载文件
 * */
public class LoadUtil {

    /**
     * 把 url 下载到 path（在子线程调用），进度显示在 pd 上；
     * path 以 .temp 结尾时，下载完成后去掉 .temp 改名。失败返回 null。
     */
    public static File downLoad(String url, String path, ProgressDialog pd) {
        File file = new File(path);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The length is in bytes, or -1 when unknown. The dialog max is set only when the
            // length is known, so progress is counted against it in bytes.
            int total = conn.getContentLength();
            if (pd != null && total > 0) {
                pd.setMax(total);
            }
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            int loaded = 0;
            // Progress is the running byte count, matching the max set above.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                loaded += len;
                if (pd != null) {
                    pd.setProgress(loaded);
                }
            }
            fos.close();
            is.close();
            // Example: the path "a.apk.temp" becomes "a.apk". If the rename fails, the .temp file
            // is returned instead.
            if (path.endsWith(".temp")) {
                File done = new File(path.substring(0, path.length() - ".temp".length()));
                if (file.renameTo(done)) {
                    file = done;
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // On any error, the partial file at path is deleted and null is returned.
            file.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // The dialog is dismissed in every outcome, including the early return on a status
            // other than 200.
            if (pd != null) {
                pd.dismiss();
            }
        }
    }
}
