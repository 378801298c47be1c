/*
 * Reuses MyDialogFragment and supplies only the article tip string as its "content" argument.
 */
package cn.jalrilix.android.fragment;

import android.os.Bundle;

import cn.jalrilix.android.R;

/**
 * 文章、项目详情页的提示弹窗
 */
public class TiShiDialogArtFragment extends MyDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh bundle is set on every onCreate, so it replaces any arguments a caller set.
        Bundle bundle = new Bundle();
        bundle.putString("content", getString(R.string.fragments_art_tip));
        setArguments(bundle);
    }
}
