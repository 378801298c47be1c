/*
 * Builds the intents that a web page's image picker launches, either the gallery picker or the
 * camera, and then turns the result back into a local file path. takeBigPicture stores the target
 * file path in a static field, and retrievePath reads it back when the finished request was a
 * capture. So the capture intent must be built before the result is resolved, and a second capture
 * overwrites the first path.
 */
package cn.jalrilix.android.mywebview;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import cn.jalrilix.android.App;
import cn.jalrilix.android.util.PhotoUtils;

/**
 * 网页选择图片：从相册选或拍照，并取回图片的本地路径
 */
public class ImageUtil {

    /** 拍照保存的文件 */
    private static String mCapturePath;

    /**
     * 从相册选择图片
     */
    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * 拍照，原图存到相册目录
     */
    public static Intent takeBigPicture() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Kept so that retrievePath can return it later, because the camera app writes to the URI
        // and the result intent need not carry the path.
        mCapturePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is exposed as a content URI from the app's FileProvider under this authority,
        // which must match a provider the app declares. The flags below let the camera app write
        // to that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(App.getInstance(), "cn.jalrilix.android.fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * 取回选中/拍下图片的本地路径
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
        // A capture is recognised by the action of the intent that started it. The saved path is
        // returned even when data is null, since a camera writing to EXTRA_OUTPUT may return no
        // data.
        if (sourceIntent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(sourceIntent.getAction())) {
            return mCapturePath;
        }
        // A gallery pick resolves its returned URI through PhotoUtils.getPath, and a missing
        // result gives null.
        if (data != null && data.getData() != null) {
            return PhotoUtils.getPath(context, data.getData());
        }
        return null;
    }
}
