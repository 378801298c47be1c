/*
 * Lets the user take a photo or choose one from the gallery, crops it, and returns the cropped
 * file's path to the caller. Each button first asks for the permissions it needs. Once they are
 * granted, the camera writes to a fixed file or the gallery returns a picked item, and
 * onActivityResult hands that source to the PhotoUtils crop step. The crop result arrives as
 * PHOTO_REQUEST_CUT; the crop file's path is then put in the "path" extra with RESULT_OK and the
 * activity finishes. Tapping the blank area or cancel finishes with result 0.
 */
package cn.jalrilix.android.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EntrepreneurActivity.BasePermissionActivity;
import cn.jalrilix.android.util.PhotoUtils;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class SelectPhotoActivity extends BasePermissionActivity {

    /**
     * Request codes that tell apart the camera, gallery and crop results in onActivityResult.
     */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
    private static final int REQUEST_CODE_PICK_IMAGE = 2;
    private static final int PHOTO_REQUEST_CUT = 3;

    private View mBlankView;
    private TextView mCameraTextView;
    private TextView mPhotoTextView;
    private TextView mCancelTextView;

    /**
     * Fixed names in the external storage root, so each capture or crop overwrites the previous
     * file.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * imageUri is set when the camera starts and read back when its result arrives; cropImageUri
     * is set just before cropping and read when the crop returns.
     */
    private Uri imageUri;
    private Uri cropImageUri;

    private File tempFile;

    private static boolean Flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        Flag = getIntent().getBooleanExtra("flag", false);

        mBlankView = (View) findViewById(R.id.blank_view);
        mBlankView.setOnClickListener(listener);

        mCameraTextView = (TextView) findViewById(R.id.tv_camare);
        mCameraTextView.setOnClickListener(listener);

        mPhotoTextView = (TextView) findViewById(R.id.tv_photo);
        mPhotoTextView.setOnClickListener(listener);

        mCancelTextView = (TextView) findViewById(R.id.tv_cancel);
        mCancelTextView.setOnClickListener(listener);

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.blank_view:
                    // Result code 0 equals RESULT_CANCELED, so the caller sees a cancelled pick.
                    setResult(0);
                    finish();
                    break;
                case R.id.tv_camare:
                    requestPermissions(SelectPhotoActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                            new RequestPermissionCallBack() {
                                @Override
                                public void granted() {
                                    // External storage must be mounted, because the capture is
                                    // written to a file there.
                                    if (hasSdcard()) {
                                        imageUri = Uri.fromFile(fileUri);
                                        //通过FileProvider创建一个Content类型的Uri
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            imageUri = FileProvider.getUriForFile(SelectPhotoActivity.this, "cn.jalrilix.android.fileprovider", fileUri);
                                        }
                                        PhotoUtils.takePicture(SelectPhotoActivity.this, imageUri, REQUEST_CODE_CAPTURE_CAMEIA);
                                    } else {
                                        Toast.makeText(SelectPhotoActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
                                        Log.e("asd", "设备没有SD卡");
                                    }
                                }

                                @Override
                                public void denied() {
                                    Toast.makeText(SelectPhotoActivity.this, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
                                }
                            });
                    break;
                case R.id.tv_photo:
                    requestPermissions(SelectPhotoActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            new RequestPermissionCallBack() {
                                @Override
                                public void granted() {
                                    PhotoUtils.openPic(SelectPhotoActivity.this, REQUEST_CODE_PICK_IMAGE);
                                }

                                @Override
                                public void denied() {
                                    Toast.makeText(SelectPhotoActivity.this, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
                                }
                            });
                    break;
                case R.id.tv_cancel:
                    setResult(0);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed camera, gallery or crop step only reaches super, so no path is
        // returned for it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE_CAMEIA:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // Crops from the captured file into the crop file; the crop's result comes
                    // back with PHOTO_REQUEST_CUT.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, PHOTO_REQUEST_CUT);
                    break;
                case REQUEST_CODE_PICK_IMAGE:
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            // The gallery item is resolved to a file path. Below N that path is
                            // parsed as the Uri; from N on it is wrapped in a FileProvider content
                            // Uri for the same reason as in the camera case.
                            newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        } else {
                            newUri = FileProvider.getUriForFile(this, "cn.jalrilix.android.fileprovider", new File(Uri.parse(PhotoUtils.getPath(this, data.getData())).getPath()));
                        }

                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, PHOTO_REQUEST_CUT);
                    } else {
                        Toast.makeText(SelectPhotoActivity.this, "设备没有SD卡!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    Intent intent = new Intent();
                    // Returns a plain file path, not a Uri.
                    intent.putExtra("path", cropImageUri.getPath());
                    setResult(RESULT_OK, intent);
                    finish();//关闭就好了
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 使用当前系统时间作为图片的名称
     */
    private String getPhotoFileName() {
        // The pattern yields names of the form IMG_yyyyMMdd_HHmmss.jpg from the current time, with
        // the quoted IMG copied literally.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /*
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        // Only the fully mounted state counts; a read-only mount returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

}
