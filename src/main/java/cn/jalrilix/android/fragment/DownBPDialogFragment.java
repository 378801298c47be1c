/*
 * Shows a dialog that the user cannot cancel, which downloads a BP file through DownloadBPService
 * and shows its progress. onCreate starts and binds the service, and mConnection stores the binder
 * that both download buttons and the polling chain read. A button click asks the binder to start a
 * download, then startCheckProgress polls that download's progress on an io thread and hands
 * distinct values to ProgressObserver on the main thread. The subscription's Disposable is kept so
 * that onDestroy can stop polling before it unbinds the service and clears the binder.
 */
package cn.jalrilix.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.service.DownloadBPService;
import cn.jalrilix.android.service.DownloadService;
import cn.jalrilix.android.util.ShareUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Description:下载BP的弹窗
 */
@SuppressLint("ValidFragment")
public class DownBPDialogFragment extends DialogFragment {
    private TextView text_version;
    private TextView text_data;
    private Button force_button;
    private Button cancle_button;
    private Button submit_button;
    private ProgressBar mProgressBar;
    private static final int TYPE_NOMER = 0;    //普通提示
    private static final int TYPE_FORCE = 20;   //强制更新

    private Disposable mDisposable;


    /**
     * Set in onServiceConnected and cleared on disconnect or in onDestroy. Every user checks it
     * for null because the bind completes asynchronously, some time after onCreate.
     */
    private DownloadBPService.DownloadBinder mDownloadBinder;
    /**
     * The URL and name from the constructor are passed unchanged to startDownload by either
     * download button.
     */
    private String bp_url;
    private String bp_name;

    @SuppressLint("ValidFragment")
    public DownBPDialogFragment(String bp_url, String bp_name) {
        this.bp_url = bp_url;
        this.bp_name = bp_name;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {

            // The width is 85% of the display width, truncated to an int: a display 1080 px wide
            // gives a dialog 918 px wide. The height wraps the content.
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            //设置窗口宽度为屏幕的85%
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // With the key listener below, touching outside, the cancel gesture and the back key
            // all leave the dialog open; the cancel button closes it by calling dismiss().
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the event, so back presses never reach the dialog's
                    // default handling. All other keys pass through.
                    if (4 == keyCode) {//返回键的code
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A started service is not stopped by the unbindService call in onDestroy. bindService
        // then delivers the binder to mConnection asynchronously. mConnection is a field
        // initializer, so it is already set when this runs.
        Intent intent = new Intent(getActivity(), DownloadBPService.class);//启动服务
        getActivity().startService(intent);
        getActivity().bindService(intent, mConnection, getActivity().BIND_AUTO_CREATE);//绑定服务，内部创建并open实例
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //去掉Dialog的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only what the inflated layout draws is visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View view = inflater.inflate(R.layout.update_dialog, container);


        text_version = view.findViewById(R.id.text_version);
        text_data = view.findViewById(R.id.text_decail);
        force_button = view.findViewById(R.id.only_queren);
        cancle_button = view.findViewById(R.id.cancle_button);
        submit_button = view.findViewById(R.id.submit_button);
        mProgressBar = view.findViewById(R.id.down_progress);

        // The only_queren button is made visible unconditionally, next to cancel and submit.
        force_button.setVisibility(View.VISIBLE);
        cancle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        force_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled before the download is queued, so a second tap cannot
                // queue another one. If the binder is still null, the click starts nothing.
                force_button.setEnabled(false);
                if (mDownloadBinder != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    //开始下载,这一步将下载任务添加到下载队列,并且获得下载任务的id
                    long id = mDownloadBinder.startDownload(bp_url,bp_name);
                    // Only this button stores the returned id, under the key "downloadId", through
                    // ShareUtils.
                    ShareUtils.setValue(getActivity(), "downloadId", id);
                    //每隔200毫秒去检查下载情况
                    startCheckProgress(id);
                }
            }
        });
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same start-and-poll flow as force_button, except that the download id is not
                // saved.
                submit_button.setEnabled(false);
                if (mDownloadBinder != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    //开始下载,这一步将下载任务添加到下载队列,并且获得下载任务的id
                    long id = mDownloadBinder.startDownload(bp_url,bp_name);
                    //每隔200毫秒去检查下载情况
                    startCheckProgress(id);
                }
            }
        });
        return view;
    }

    /**
     * 每隔200毫秒通过下载服务获取下载进度
     */
    private void startCheckProgress(long id) {
        // The first tick fires after 100 ms and later ticks every 200 ms on the io scheduler.
        // Ticks are dropped while the binder is null, for example before the bind completes or
        // after onDestroy.
        Observable.interval(100, 200, TimeUnit.MILLISECONDS, Schedulers.io()).filter(new Predicate<Long>() {
            @Override
            public boolean test(Long aLong) throws Exception {
                return mDownloadBinder != null;
            }
        }).map(new Function<Long, Integer>() {
            @Override
            public Integer apply(Long aLong) throws Exception {
                int progress = mDownloadBinder.getProgress(id);
                return progress;
            }
        }).takeUntil(new Predicate<Integer>() {
            @Override
            public boolean test(Integer integer) throws Exception {
                // takeUntil emits the first value at or above 100 and then completes, which
                // triggers onComplete. distinct then drops values already seen, so 10, 10, 25
                // reaches the bar as 10, 25.
                return integer >= 100;
            }
        })
                .distinct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver());
    }

    /**
     * Because of observeOn it receives values on the main thread, so it can update mProgressBar
     * and show toasts directly.
     */
    private class ProgressObserver implements Observer<Integer> {

        @Override
        public void onSubscribe(Disposable d) {
            // Kept so that onDestroy can stop the polling chain.
            mDisposable = d;
        }

        @Override
        public void onNext(Integer progress) {
            mProgressBar.setProgress(progress);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "出错", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete() {
            // The bar is set to 100 explicitly, so it shows full even when the last polled value
            // was above 100.
            mProgressBar.setProgress(100);
            Toast.makeText(getActivity(), "下载完成", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Polling is disposed before the binder is released. mDisposable stays null if no download
        // was ever started.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        getActivity().unbindService(mConnection);
        mDownloadBinder = null;
        super.onDestroy();
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once this runs, the download buttons can start downloads and the polling filter lets
            // ticks through.
            mDownloadBinder = (DownloadBPService.DownloadBinder) service;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDownloadBinder = null;
        }
    };

}
