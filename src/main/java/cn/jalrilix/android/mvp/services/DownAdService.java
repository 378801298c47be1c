/*
 * Fetches the ad list from the server in the background, caches each ad image on external storage,
 * and stores the list with local paths through ShareUtils. onHandleIntent starts requestAds. A
 * successful response asks for storage permission and, only when it is granted, passes the data to
 * downLocalAds. That method skips the work when the serialized list matches the stored one and no
 * forced download is flagged. Otherwise downPic downloads all images at once, fills in each ad's
 * local path, and on completion saves the ads and the online JSON and clears the force flag.
 * adArrayList is the state shared between downLocalAds and the download observer.
 */
package cn.jalrilix.android.mvp.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.jalrilix.android.mvp.base.BaseObserver;
import cn.jalrilix.android.mvp.base.BaseResponse;
import cn.jalrilix.android.mvp.bean.Ad;
import cn.jalrilix.android.mvp.bean.AdList;
import cn.jalrilix.android.mvp.httpclient.RetrofitClient;
import cn.jalrilix.android.mvp.util.FileUtil;
import cn.jalrilix.android.mvp.util.Md5Util;
import cn.jalrilix.android.util.ShareUtils;

import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class DownAdService extends IntentService {
    Bitmap bitmap;

    public DownAdService() {
        this("DownAdService");
    }


    public DownAdService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        requestAds();
    }


    private void requestAds() {
        // The request runs on the io scheduler and its callbacks arrive on the main thread, where
        // the permission request is started.
        Observable<BaseResponse<AdList>> ads = RetrofitClient.getServiceApi().getAds();
        ads.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new BaseObserver<BaseResponse<AdList>>() {
            @Override
            protected void onSuccess(BaseResponse<AdList> adListBaseResponse) {

                // Downloading needs storage access, so the response is handed on only from the
                // granted callback; if permission is denied, nothing is cached.
                AndPermission.with(getApplicationContext())
                        .runtime()
                        .permission(Permission.Group.STORAGE)
                        .onGranted(permissions -> {
                            downLocalAds(adListBaseResponse);
                        })
                        .onDenied(permissions -> {
                        })
                        .start();


            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            protected void onCodeError(BaseResponse<AdList> adListBaseResponse) {

                AndPermission.with(DownAdService.this)
                        .runtime()
                        .permission(Permission.Group.STORAGE)
                        .onGranted(permissions -> {

                        })
                        .onDenied(permissions -> {
                        })
                        .start();


            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AndPermission.with(DownAdService.this)
                        .runtime()
                        .permission(Permission.Group.STORAGE)
                        .onGranted(permissions -> {

                        })
                        .onDenied(permissions -> {
                        })
                        .start();


            }
        });
    }

    private void downLocalAds(BaseResponse<AdList> adListBaseResponse) {
        // Only a response with code 1000 is processed; any other code leaves the cached ads
        // untouched.
        if (adListBaseResponse.getCode() == 1000) {
            AdList adList = adListBaseResponse.getData();
            adArrayList = adList.getLists();

            Gson gson = new Gson();
            // The list is serialized to JSON so it can be compared with the string saved by the
            // previous completed download; an empty list serializes as "[]".
            String onlineString = gson.toJson(adArrayList);
            // The work is skipped only when the JSON equals the stored one and the force flag is
            // false; SplashActivity sets that flag when a cached image is missing.
            if (ShareUtils.getOnlineAdsString().equals(onlineString)&&!ShareUtils.getForceAdsString()) {
                Log.d("down", "网上和本地相同不用替换");
                return;
            } else {
                Log.d("down", "网上和本地不同   要替换");
            }

            String[] images = new String[adList.getLists().size()];
            for (int i = 0; i < adList.getLists().size(); i++) {
                images[i] = adList.getLists().get(i).getImage();
            }
            //如果网上广告为空就把ad置空
            if (onlineString.equals("[]")) {
                // With no online ads the stored ads are cleared, but the online string is not
                // updated, so the same empty list is processed again next time.
                ShareUtils.setAds(null);
            } else {
                downPic(images, onlineString);
            }
        }
    }


    /**
     * Holds the ads of the current response; downLocalAds sets it, and the download observer
     * writes local paths into it before it is saved.
     */
    ArrayList<Ad> adArrayList;

    private void downPic(String[] url, String onlineString) {

        // One download observable per image URL, in the same order as the url array.
        Observable[] observables = new Observable[url.length];

        for (int i = 0; i < observables.length; i++) {
            observables[i] = RetrofitClient.getServiceApi().downloadPicFromNet(url[i]);
        }
        // A one-element array lets the anonymous observer advance the counter; it counts the
        // responses received so far and serves as the position into url.
        int[] index = {0};
        // mergeArray subscribes to all downloads at once and emits bodies as they arrive;
        // subscribing and observing both run on io, so the disk writes stay off the main thread.
        Observable.mergeArray(observables).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Writes under the external-storage folder "enen" with a name built from the URL's
                // MD5; the returned path is null if writing failed.
                String urlPath = FileUtil.writeResponseBodyToDisk("enen", url[index[0]], responseBody);


                //找到url对应的ad 设置localPath

                for (int i = 0; i < adArrayList.size(); i++) {
                    if (adArrayList.get(i).getImage().equals(url[index[0]])) {
                        adArrayList.get(i).setLocal_path(urlPath);
                    }
                }

                index[0]++;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

                // Runs only if every download finished without error; onError does nothing, so a
                // failed download leaves the previous cached list and online string in place.
                ShareUtils.setAds(adArrayList);
                ShareUtils.setOnlineAds(onlineString);
                ShareUtils.setForcDowneAds(false);
            }
        });

    }

    /**
     * Writes the bitmap as a JPEG at quality 80 to filePath/MD5(url).jpg, creating any missing
     * directories, and returns the absolute path; IO failures propagate to the caller.
     */
    public String saveFile(Bitmap bm, String filePath, String url) throws IOException {

        String path = Md5Util.getMD5(url) + ".jpg";
        File dirPath = new File(filePath);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        File file = new File(dirPath + "/" + path);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        return file.getAbsolutePath();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
