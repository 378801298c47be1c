/*
 * Loads images into ImageViews through Glide and manages Glide's caches. Every public display
 * method routes to display, and they differ only in whether the account_icon drawable serves as
 * the placeholder and error image. The cache helpers work on the application-wide Glide instance
 * obtained from App.
 */
package cn.jalrilix.android.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.Locale;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;

/*
 * 图片加载（Glide）
 * */
public class ImageLoaderUtils {

    private static void display(String url, ImageView imageView, int placeholder) {
        RequestOptions options = new RequestOptions();
        // 0 means no placeholder. Otherwise the same drawable shows while loading and when loading
        // fails.
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        // The request is tied to the view's context, so Glide follows that screen's lifecycle.
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    public static void displayImage(String url, ImageView imageView) {
        display(url, imageView, 0);
    }

    /**
     * 头像
     */
    public static void displayHeadIcon(String url, ImageView imageView) {
        display(url, imageView, R.drawable.account_icon);
    }

    /**
     * 没有图片时显示默认头像
     */
    public static void displayImage_default(String url, ImageView imageView) {
        display(url, imageView, R.drawable.account_icon);
    }

    public static void displayArticleIcon(String url, ImageView imageView) {
        display(url, imageView, 0);
    }

    public static void displayProject(String url, ImageView imageView) {
        display(url, imageView, 0);
    }

    public static void displayProjectIcon(String url, ImageView imageView) {
        display(url, imageView, 0);
    }

    public static void displayBanner(String url, ImageView imageView) {
        display(url, imageView, 0);
    }

    public static void displayAdBanner(String url, ImageView imageView) {
        display(url, imageView, 0);
    }

    /**
     * 清除图片缓存
     */
    public static void clearCache() {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the
        // split. The disk cache may still be clearing when this method returns.
        Glide.get(App.getInstance()).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(App.getInstance()).clearDiskCache();
            }
        }.start();
    }

    /**
     * 图片缓存大小
     */
    public static String getCaheSize() {
        // Measures Glide's default disk cache directory. Example: 524288 bytes gives "512.00KB"
        // and 3145728 bytes gives "3.00MB".
        long size = getFolderSize(Glide.getPhotoCacheDir(App.getInstance()));
        if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
    }

    /**
     * Recursively sums file lengths, counting missing paths and directories that cannot be listed
     * as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }
}
