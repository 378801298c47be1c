/*
 * First step of a two-level region picker. It loads the top-level districts from DISTRICT_CITY,
 * and tapping one opens ChooseCitySonsActivity with that entry's children, name and the forwarded
 * "isupload" flag. When the child returns OK, this screen either stores the top-level entry as the
 * province in ShareUtils or passes both levels' ids and names back to its own caller. Then it
 * finishes.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.ChooseCityAdapter;
import cn.jalrilix.android.bean.CityBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * 选择城市界面
 */
public class ChooseCityActivity extends BaseActivity {

	private ListView listview;
	private ArrayList<CityBean> mBeans;

	/**
	 * Index of the last tapped entry. onActivityResult uses it to know which top-level district
	 * the child's result belongs to.
	 */
	int SelectedId = 0;
	private ChooseCityAdapter mAdapter;

	@Override
	public void initView() {
		setView(R.layout.activity_choose_city);
		registerOnBack();
		setHeaderTitle("地区");

		mBeans = new ArrayList<CityBean>();
		mAdapter = new ChooseCityAdapter(ChooseCityActivity.this, mBeans);

		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(mAdapter);
		listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						SelectedId = position;
						Intent intent = new Intent(ChooseCityActivity.this,
								ChooseCitySonsActivity.class);
						intent.putExtra("list", mBeans.get(position).getSons());
						intent.putExtra("city", mBeans.get(position).getName());
						// Forwards the flag from this screen's own intent, defaulting to false, so
						// the child decides whether to save the choice on the server.
						intent.putExtra("isupload", getIntent()
								.getBooleanExtra("isupload", false));
						startActivityForResult(intent, 1);

					}
				});

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		queryData();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			String city_2_id = data.getStringExtra("city_2_id");
			String city_2_name = data.getStringExtra("city_2_name");
			// An empty or missing second-level name is handled as a choice of the province alone.
			// For example, with city_2_name "" only province_id and province_name are saved. With
			// a name, the caller receives the four city_1/city_2 extras instead.
			if (city_2_name == null||city_2_name.equals("")) {

				ShareUtils.setValue(this, "province_id",
						mBeans.get(SelectedId).getDistrict_id());
				ShareUtils.setValue(this, "province_name",
						mBeans.get(SelectedId).getName());

				// This branch returns no data, so the caller must read the choice from ShareUtils.
				setResult(RESULT_OK);
			} else {
				Intent intent = new Intent();
				intent.putExtra("city_2_id", city_2_id);
				intent.putExtra("city_2_name", city_2_name);
				intent.putExtra("city_1_id",
						mBeans.get(SelectedId).getDistrict_id());
				intent.putExtra("city_1_name", mBeans.get(SelectedId).getName());
				setResult(RESULT_OK, intent);
			}
			// Finishes only after an OK result; a cancelled child leaves this list open.
			finish();
		}
	}

	private void queryData() {

		VolleyRequestUtil.RequestGet(ChooseCityActivity.this,
				UrlUtils.DISTRICT_CITY, new VolleyListenerInterface(this,
						VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {

					@Override
					public void onSuccess(String result) {

						JSONObject object = JSONObject
								.parseObject(result);
						// A code other than 1000 leaves the list as it was, though the adapter is
						// still notified.
						if (object.getIntValue("code") == 1000) {

							String articles = object.getJSONObject("data")
									.getString("districts");
							LogUtils.i("msg", "articles:" + articles);

							ArrayList<CityBean> temp = GsonUtils.fromJsonList(articles,
									CityBean.class);
							// The list is refilled in place because the adapter was built around
							// this same mBeans instance; assigning a new list would not reach the
							// adapter.
							mBeans.clear();
							mBeans.addAll(temp);
						}
						mAdapter.notifyDataSetChanged();

					}

				});
	}
}
