/*
 * Builds the second start-page screen and picks its image, title and description by Bean.ROLE. The
 * view is inflated once in onCreate. onCreateView detaches it from any previous parent, sets its
 * content and returns the same instance each time.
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

public class Page2Fragment extends Fragment {
    private View mMainView;
    private TextView text_top;
    private TextView text_des_start;
    ImageView page;
    private String start_t_title = "大量优质项目";
    private String start_t_des = "每月上新上千优质项目\n每个项目100多个维度呈现";
    private String start_c_title = "申请免费报道";
    private String start_c_des = "星河资讯报道的项目\n59.44%得到投资人接洽、10.26%拿到机构TS";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the ViewPager only as a layout-params reference; the view is not attached
        // to it.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_page2, (ViewGroup) getActivity().findViewById(R.id.viewPager), false);
        text_top = mMainView.findViewById(R.id.text_top);
        text_des_start = mMainView.findViewById(R.id.text_des_start);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view may still sit in an old parent, so that parent's children are removed
        // before the view is reused.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        page = mMainView.findViewById(R.id.page);
        // Bean.ROLE equal to 111 selects the start_c image and texts; any other value selects
        // start_t.
        if (111 == Bean.ROLE) {
            page.setBackgroundResource(R.drawable.start_c_2);
            text_top.setText(start_c_title);
            text_des_start.setText(start_c_des);
        } else {
            page.setBackgroundResource(R.drawable.start_t_2);
            text_top.setText(start_t_title);
            text_des_start.setText(start_t_des);
        }
        return mMainView;
    }
}
