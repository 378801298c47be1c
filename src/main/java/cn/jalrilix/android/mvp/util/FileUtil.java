/*
 * Static helpers for the ad image cache on external storage: reading a cached file back as a
 * Bitmap, reading a stream into bytes, decoding a down-sampled Bitmap, and saving an OkHttp
 * ResponseBody to disk. Both write methods copy the body in 1024-byte chunks and replace any
 * existing file of the same name. writeResponseBodyToDisk names the file by the MD5 of the source
 * URL, so the same URL always maps to the same file.
 */
package cn.jalrilix.android.mvp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class FileUtil {
    public static final String APP_IMAGE_DIR = Environment.getExternalStorageDirectory() + "/" + "aa/";


    /**
     * Returns null for a null path or a missing file, which SplashActivity treats as a lost cached
     * image.
     */
    public static Bitmap getLoacalBitmap(String url) {
        if (url == null) {
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    //inputstream转换成byte数组
    public static byte[] inputStream2ByteArr(InputStream inputStream) throws IOException {

        // Copies the whole stream into memory and closes the input, so the caller must not reuse
        // the stream afterwards.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        inputStream.close();
        outputStream.close();

        return outputStream.toByteArray();

    }

    //图片压缩
    public static Bitmap decodeBitmap(InputStream inputStream)
            throws IOException {
        if (inputStream == null)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the dimensions; the bytes are kept in memory because the
        // stream could not be read a second time.
        options.inJustDecodeBounds = true;
        byte[] data = inputStream2ByteArr(inputStream);
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // The sample size is fixed, so each side shrinks by 4 whatever the bounds pass found; for
        // example, a 2000x1600 image decodes to 500x400.
        options.inSampleSize = 4;

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static void writeResponseBodyToDisk2(Context context, String name, ResponseBody body) {

        // A null body shows a toast and writes nothing.
        if (body == null) {
            Toast.makeText(context, "图片源错误", Toast.LENGTH_LONG).show();
            return;
        }


        try {
            InputStream inputStream = body.byteStream();
            // 判断文件夹是否存在
            File dir = new File(APP_IMAGE_DIR);
            if (!dir.exists()) {
                // mkdir creates only the last folder, so the external-storage parent must already
                // exist.
                dir.mkdir();
            }
            File file = new File(APP_IMAGE_DIR, name);
            // 判断文件是否已经存在
            if (file.exists()) {
                file.delete();
                file = new File(APP_IMAGE_DIR, name);
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            bis.close();
            inputStream.close();


        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static String writeResponseBodyToDisk(String fileName, String path, ResponseBody body) {

        // A local directory built from fileName, shadowing the class constant; fileName "enen"
        // gives <external storage>/enen/.
        String APP_IMAGE_DIR = Environment.getExternalStorageDirectory() + "/" + fileName + "/";

        String name = Md5Util.getMD5(path) + ".png";
        try {
            InputStream inputStream = body.byteStream();
            File dir = new File(APP_IMAGE_DIR);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(APP_IMAGE_DIR, name);
            if (file.exists()) {
                file.delete();
                file = new File(APP_IMAGE_DIR, name);
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            bis.close();
            inputStream.close();
            // Returns the absolute path of the written file, or null when any IO step throws.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
