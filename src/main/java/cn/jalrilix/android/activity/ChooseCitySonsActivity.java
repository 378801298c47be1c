/*
 * Second step of the region picker. It lists the child districts passed in the "list" extra.
 * Tapping an entry either POSTs its district_id to EDIT_USER and returns the choice only when the
 * server answers with code 1000, or, when "isupload" is false, returns the choice at once. Both
 * paths put "city_2_id" and "city_2_name" on the result that ChooseCityActivity reads.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.ChooseCitySonsAdapter;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.CityBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择城市界面
 */
public class ChooseCitySonsActivity extends BaseActivity {

	private ListView listview;
	private ArrayList<CityBean.Sons> mBeans;

	private ChooseCitySonsAdapter mAdapter;
	private String city;
	/**
	 * The initializer is always overwritten in initView, where a missing extra gives false.
	 */
	private boolean isUpload = true;

	@Override
	public void initView() {
		setView(R.layout.activity_choose_city);
		registerOnBack();
		setHeaderTitle("地区");

		// The extra must be an ArrayList of CityBean.Sons. The adapter and the click handler share
		// this list.
		mBeans = (ArrayList<CityBean.Sons>) getIntent().getSerializableExtra(
				"list");
		city = getIntent().getStringExtra("city");
		isUpload = getIntent().getBooleanExtra("isupload", false);
		mAdapter = new ChooseCitySonsAdapter(ChooseCitySonsActivity.this,
				mBeans);

		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(mAdapter);
		listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int position, long arg3) {
						commit(position);

					}
				});

	}

	/**
	 * position is final because the server callback reads it to pick the entry to return.
	 */
	private void commit(final int position) {

		if (isUpload) {

			Map<String, String> map = new HashMap<>();
			// The district id is sent as a string built by concatenation.
			map.put("district_id", mBeans.get(position).getDistrict_id() + "");

			VolleyRequestUtil.RequestPost(this, UrlUtils.EDIT_USER, map,
					new VolleyListenerInterface(this,
							VolleyListenerInterface.mListener,
							VolleyListenerInterface.mErrorListener) {

						@Override
						public void onSuccess(String result) {
							BaseBean bean = GsonUtils.parseJsons(result,
									BaseBean.class);
							// On any other code, the server's message is shown and the screen
							// stays open so another entry can be picked.
							if (bean.getCode() == 1000) {

								ToastUtils.showOK(ChooseCitySonsActivity.this,
										"修改地区成功");

								Intent intent = new Intent();
								// The id is sent as a string because ChooseCityActivity reads it
								// with getStringExtra.
								intent.putExtra("city_2_id",
										mBeans.get(position).getDistrict_id()
												+ "");
								intent.putExtra("city_2_name",
										mBeans.get(position).getName());

								setResult(RESULT_OK, intent);
								finish();
							} else {

								DialogUtils
										.showCustomDialog(
												ChooseCitySonsActivity.this,
												bean.getMessage());
							}

						}

					});

		} else {
			// Without a server call, the result carries the same two extras as the upload path.
			Intent intent = new Intent();
			intent.putExtra("city_2_id", mBeans.get(position).getDistrict_id()
					+ "");
			intent.putExtra("city_2_name", mBeans.get(position).getName());

			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
	}
}
