/*
 * Builds the last start-page screen, whose image, title and description depend on Bean.ROLE. It
 * also carries a button that asks the hosting StartPageActivity to continue through startIntent.
 * The view and the button's listener are set up once in onCreate. onCreateView detaches the cached
 * view from any old parent, fills in its content and returns it.
 */
package cn.jalrilix.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.StartPageActivity;
import cn.jalrilix.android.bean.Bean;

public class Page3Fragment extends Fragment {

    private View mMainView;
    private TextView text_top;
    private TextView text_des_start;
    ImageView page;
    private Button imv_start_app;
    private String start_t_title = "随时联系创业者";
    private String start_t_des = "可查看创业者BP\n随时微信、电话联系创业者";
    private String start_c_title = "更多服务";
    private String start_c_des = "针对优质项目\n提供免费媒体报道、项目曝光等服务";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the ViewPager only for layout params; the view is not attached to it.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_page3, (ViewGroup) getActivity().findViewById(R.id.viewPager), false);
        text_top = mMainView.findViewById(R.id.text_top);
        text_des_start = mMainView.findViewById(R.id.text_des_start);
        imv_start_app = mMainView.findViewById(R.id.imv_start_app);
        // The click casts the host activity to StartPageActivity, so this fragment must be hosted
        // by that activity or the cast throws ClassCastException.
        imv_start_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StartPageActivity) getActivity()).startIntent();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the old parent's children lets the same cached view be returned again.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        page = mMainView.findViewById(R.id.page);
        // Bean.ROLE equal to 111 picks the start_c image and texts, and any other value picks
        // start_t. Both branches give the button the same label.
        if (111 == Bean.ROLE) {
            page.setBackgroundResource(R.drawable.start_c_3);
            text_top.setText(start_c_title);
            text_des_start.setText(start_c_des);
            imv_start_app.setText("立即体验");
        } else {
            page.setBackgroundResource(R.drawable.start_t_3);
            text_top.setText(start_t_title);
            text_des_start.setText(start_t_des);
            imv_start_app.setText("立即体验");
        }
        return mMainView;
    }
}
