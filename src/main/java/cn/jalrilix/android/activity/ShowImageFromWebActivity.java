/*
 * A full-screen image viewer. It pages through image URLs passed in the launching Intent, using
 * ImageBrowserAdapter in a ViewPager, and shows an "n/size" counter when there is more than one
 * image. The header's right-hand "保存" action and btn_save run the same steps. Each takes the
 * Bitmap from the PhotoView of the current page, found by a view tag equal to the current item
 * index. Then, on a new thread, it requests the storage permission group through AndPermission. If
 * granted, saveFile writes a JPEG under DCIM/Camera, broadcasts a media scan and shows a custom
 * toast on the UI thread.
 */
package cn.jalrilix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.ImageBrowserAdapter;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;

public class ShowImageFromWebActivity extends BaseActivity implements View.OnClickListener {

	//多张图片地址列表的Key
	private static final String URL_ALL = "url_all";
	private int currentIndex;
	private Button btnSave;
	private ViewPager vpImageBrowser;
	private TextView tvImageIndex;
	private ImageBrowserAdapter adapter;
	private ArrayList<String> imgUrls;
	private Handler mHandler;
	private String url;

	@Override
	public void initView() {
		setView(R.layout.activity_show_image_from_web);
		vpImageBrowser = (ViewPager) findViewById(R.id.vp_image_browser);
		tvImageIndex = (TextView) findViewById(R.id.tv_image_index);
		btnSave = (Button) findViewById(R.id.btn_save);
	}

	@Override
	public void initData() {
		mHandler = new Handler();
		imgUrls = getIntent().getStringArrayListExtra(URL_ALL);
		url = getIntent().getStringExtra("image");
		// An empty list gets the single "image" URL so the pager has one page, and indexOf then
		// returns 0. If url is missing from a non-empty list, indexOf returns -1 and the counter
		// starts as "0/size".
		if(imgUrls.size()==0){
			imgUrls.add(url);
		}
		final int index = imgUrls.indexOf(url);
		adapter = new ImageBrowserAdapter(this, imgUrls);
		vpImageBrowser.setAdapter(adapter);

		final int size = imgUrls.size();
		if(size>1){
			tvImageIndex.setVisibility(View.VISIBLE);
			// The position is shown counting from 1; for example, index 2 of 5 images shows "3/5".
			tvImageIndex.setText(index + 1 + "/" + size);
		}else{
			tvImageIndex.setVisibility(View.GONE);
		}

		vpImageBrowser.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// The modulo keeps the counter within 1..size even for positions at or beyond
				// size; for example, position 7 with size 5 shows "3/5".
				int index = position % size;
				tvImageIndex.setText(index + 1 + "/" + size);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		vpImageBrowser.setCurrentItem(index);
	}

	@Override
	public void initListener() {
		registerOnRight(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Bitmap is read on the UI thread before the worker thread starts. The cast
				// chain expects the current page's view to be tagged with its position and to hold
				// a BitmapDrawable.
				final Bitmap bitmap = ((BitmapDrawable) ((PhotoView) vpImageBrowser.findViewWithTag(vpImageBrowser.getCurrentItem()).findViewById(R.id.pv_show_image)).getDrawable()).getBitmap();
				new Thread(new Runnable() {
					@Override
					public void run() {
						AndPermission.with(ShowImageFromWebActivity.this)
								.runtime()
								.permission(Permission.Group.STORAGE)
								.onGranted(permissions -> {
									try {
										saveFile(bitmap, imgUrls.get(vpImageBrowser.getCurrentItem()));
									} catch (IOException e) {
										e.printStackTrace();
									}
								})
								.onDenied(permissions -> {
								})
								.start();
					}
				}).start();
			}
		}, "保存");
		// Sets the colour of the header's right-hand "保存" text.
		setRightTextColor(android.graphics.Color.parseColor("#FCDB00"));
		registerOnBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowImageFromWebActivity.this.finish();
			}
		}, R.drawable.fanhui_1);
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_save:
				final Bitmap bitmap = ((BitmapDrawable) ((PhotoView) vpImageBrowser.findViewWithTag(vpImageBrowser.getCurrentItem()).findViewById(R.id.pv_show_image)).getDrawable()).getBitmap();
				new Thread(new Runnable() {
					@Override
					public void run() {
						AndPermission.with(ShowImageFromWebActivity.this)
								.runtime()
								.permission(Permission.Group.STORAGE)
								.onGranted(permissions -> {
									try {
										saveFile(bitmap, imgUrls.get(vpImageBrowser.getCurrentItem()));
									} catch (IOException e) {
										e.printStackTrace();
									}
								})
								.onDenied(permissions -> {
								})
								.start();
					}
				}).start();
				break;
		}
	}

	/* 保存图片到相册 */
	public void saveFile(Bitmap bm, String url) throws IOException {
		File dirc = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/");
		if (!dirc.exists()) {
			dirc.mkdirs();  //创建多层目录
		}
		// A random UUID file name means repeated saves of the same image do not overwrite each
		// other. The url parameter plays no part in the name.
		String filename = UUID.randomUUID().toString() + ".jpg";

		File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + filename);

		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		// Always saves as JPEG at quality 80, whatever the source format was.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		// The media-scan broadcast makes the new file show up in gallery apps without waiting for
		// a rescan.
		Intent intens = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intens.setData(Uri.fromFile(myCaptureFile));
		this.sendBroadcast(intens);

		// saveFile is called from the permission callback, which may not be on the UI thread, so
		// the toast is posted through runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast(ShowImageFromWebActivity.this, "保存成功");
			}
		});
	}


	/**
	 * Shows a Toast built from layout_toast with its text set to msg, using the Toast's default
	 * duration.
	 */
	protected void toast(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
		Toast view2 = new Toast(context);
		view2.setView(view);
		TextView textView = (TextView) view.findViewById(R.id.toast_notice);
		textView.setText(msg);
		view2.show();
	}
}
