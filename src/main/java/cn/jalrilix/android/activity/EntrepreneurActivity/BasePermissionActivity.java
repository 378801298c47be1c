/*
 * Base activity that wraps runtime permission requests in a two-method callback.
 * requestPermissions stores the callback and, if every permission is already granted, calls
 * granted() at once; otherwise it asks for the whole array under one request code.
 * onRequestPermissionsResult later reports granted() only when every result is granted, and
 * denied() otherwise.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * 动态权限申请的基类
 */
public abstract class BasePermissionActivity extends AppCompatActivity {

    private static final int PERMISSION_REQUEST_CODE = 2019;
    /**
     * Only the latest callback is kept; a second request made before the first result arrives
     * replaces it.
     */
    private RequestPermissionCallBack callBack;

    public void requestPermissions(Activity activity, String[] permissions, RequestPermissionCallBack callBack) {
        this.callBack = callBack;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The result is delivered to the activity passed in, so the callback fires through
                // this class only when that activity is this one.
                ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        callBack.granted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || callBack == null) {
            return;
        }
        // An empty result array, which the system delivers when the request is interrupted, is
        // treated as denied.
        if (grantResults.length == 0) {
            callBack.denied();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callBack.denied();
                return;
            }
        }
        callBack.granted();
    }

    public interface RequestPermissionCallBack {
        void granted();

        void denied();
    }
}
