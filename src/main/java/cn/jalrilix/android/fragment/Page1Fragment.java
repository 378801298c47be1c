/*
 * Builds the first start-page screen and chooses its image, title and description by Bean.ROLE.
 * The view is inflated once in onCreate. Each onCreateView detaches it from any old parent, fills
 * it in and returns it, so the same view is reused each time the page view is recreated.
 */
package cn.jalrilix.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.Bean;

public class Page1Fragment extends Fragment {
    private View mMainView;

    private TextView text_top;
    private TextView text_des_start;
    private String start_t_title = "独家项目报道";
    private String start_t_des = "了解创始人的心路历程\n获悉项目详细资料";
    private String start_c_title = "便捷的BP管理";
    private String start_c_des = "BP一键投递给意向机构\n实时追踪BP是否被浏览";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ViewPager serves only as the layout-params reference here; the view is not attached
        // to it.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_page1, (ViewGroup) getActivity().findViewById(R.id.viewPager), false);
        text_top = mMainView.findViewById(R.id.text_top);
        text_des_start = mMainView.findViewById(R.id.text_des_start);
    }

    private ImageView page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing the old parent's children frees the cached view so it can be returned again.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        page = mMainView.findViewById(R.id.page);
        // When Bean.ROLE equals 111, the start_c texts and image are used; any other value selects
        // the start_t set.
        if (111 == Bean.ROLE) {
            page.setBackgroundResource(R.drawable.start_c_1);
            text_top.setText(start_c_title);
            text_des_start.setText(start_c_des);
        } else {
            page.setBackgroundResource(R.drawable.start_t_1);
            text_top.setText(start_t_title);
            text_des_start.setText(start_t_des);
        }
        return mMainView;
    }

}
