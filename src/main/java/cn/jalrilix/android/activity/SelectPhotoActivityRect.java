package cn.jalrilix.android.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 选择照片（矩形裁剪）：与 SelectPhotoActivity 相同的拍照/相册/裁剪流程，
 * 只是裁剪框为 3:2 的矩形（项目 logo、名片、身份证照片），结果同样以 "path" 返回。
 */
public class SelectPhotoActivityRect extends SelectPhotoActivity {

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        //裁剪时改为矩形
        if (intent != null && "com.android.camera.action.CROP".equals(intent.getAction())) {
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 2);
            intent.putExtra("outputX", 600);
            intent.putExtra("outputY", 400);
        }
        super.startActivityForResult(intent, requestCode, options);
    }
}
