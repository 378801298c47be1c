/*
 * Shows a static explanation screen for uploading a BP from a phone, with a fixed layout, a title
 * and a back arrow.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.view.View;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;

public class BPExplainActivity extends BaseActivity
{

	@Override
	public void initView()
	{
		setView(R.layout.activity_bpexplain);
		setHeaderTitle("手机上传BP");
	}

	@Override
	public void initListener()
	{
		// The back arrow simply finishes, since no data is loaded.
		registerOnBack(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		},R.drawable.fanhui_1);
	}

	@Override
	public void initData()
	{

	}
}
