/*
 * Implements a two-tab submission screen: one tab collects a financing report (company, date,
 * amount, investors, phone, WeChat) and the other a tip-off (event, name, company, phone, WeChat).
 * The whole view tree is inflated once in onCreate and handed back from onCreateView, so the field
 * references stay valid when the view is recreated. Every click goes through onClick, which
 * switches tabs by toggling selection and visibility and sends the commit button to report or
 * tipoff depending on which tab label is selected. Each submit checks its required fields, posts a
 * form map with Volley and clears its form when the response code is 1000.
 */
package cn.jalrilix.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDatePickerDialog;
import cn.jalrilix.android.widget.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the layout inflated in onCreate and returned by every onCreateView call; all the
     * view fields below are looked up from it.
     */
    private View mMainView;

    private TextView mTvReportTab;

    private TextView mTvTipoff;

    private TextView mTvCommit;

    private ImageView mLineReport;

    private ImageView mLineTipoff;

    private LinearLayout mLyReport;

    private EditText mEdtCompany;

    private TextView mTvTime;

    private EditText mEdtMoney;

    private EditText mEdtInvestors;

    private EditText mEdtWeichat;

    private EditText mEdtPhone;

    private TextView mTvFilter;

    private LinearLayout mLyTipoff;

    private EditText mEdtTipoffEvent;

    private EditText mEdtTipoffName;

    private EditText mEdtTipoffCompany;

    private EditText mEdtTipoffWeichat;

    private EditText mEdtTipoffPhone;

    /**
     * Activity captured in onCreate and used for toasts, requests, dialogs and preferences, so it
     * is null until onCreate has run.
     */
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Passes the activity's viewPager as root with attachToRoot false, so the layout gets that
        // container's layout params without being added to it; if that id is not found the root is
        // null and the root element's layout attributes are not applied.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_report, (ViewGroup) getActivity()
                .findViewById(R.id.viewPager), false);
        mTvReportTab = (TextView) mMainView.findViewById(R.id.tv_report_tab);
        mTvTipoff = (TextView) mMainView.findViewById(R.id.tv_tipoff);
        mTvCommit = (TextView) mMainView.findViewById(R.id.tv_commit);
        mLineReport = (ImageView) mMainView.findViewById(R.id.line_report);
        mLineTipoff = (ImageView) mMainView.findViewById(R.id.line_tipoff);
        mLyReport = (LinearLayout) mMainView.findViewById(R.id.ly_report);
        mEdtCompany = (EditText) mMainView.findViewById(R.id.edt_company);
        mTvTime = (TextView) mMainView.findViewById(R.id.tv_time);
        mEdtMoney = (EditText) mMainView.findViewById(R.id.edt_money);
        mEdtInvestors = (EditText) mMainView.findViewById(R.id.edt_investors);
        mEdtPhone = (EditText) mMainView.findViewById(R.id.edt_phone);
        mEdtWeichat = (EditText) mMainView.findViewById(R.id.edt_weichat);
        mTvFilter = (TextView) mMainView.findViewById(R.id.tv_filter);
        mLyTipoff = (LinearLayout) mMainView.findViewById(R.id.ly_tipoff);
        mEdtTipoffEvent = (EditText) mMainView.findViewById(R.id.edt_tipoff_event);
        mEdtTipoffName = (EditText) mMainView.findViewById(R.id.edt_tipoff_name);
        mEdtTipoffCompany = (EditText) mMainView.findViewById(R.id.edt_tipoff_company);
        mEdtTipoffPhone = (EditText) mMainView.findViewById(R.id.edt_tipoff_phone);
        mEdtTipoffWeichat = (EditText) mMainView.findViewById(R.id.edt_tipoff_weichat);
        // Listeners are attached before the initial state is set, and that state matches what a
        // click on the report tab produces, so the report tab is the default.
        initLister();
        mTvReportTab.setSelected(true);
        mLineReport.setVisibility(View.VISIBLE);
        mLyReport.setVisibility(View.VISIBLE);
        mTvTipoff.setSelected(false);
        mLyTipoff.setVisibility(View.GONE);
        mLineTipoff.setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same view instance is returned every time and may still be inside the container from
        // an earlier creation; a view that has a parent cannot be added again, so the old parent's
        // children are removed first.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mMainView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initLister() {
        mTvReportTab.setOnClickListener(this);
        mTvTipoff.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvFilter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the five views registered in initLister reach this method; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.tv_report_tab:
                mTvReportTab.setSelected(true);
                mLineReport.setVisibility(View.VISIBLE);
                mLyReport.setVisibility(View.VISIBLE);
                mTvTipoff.setSelected(false);
                mLyTipoff.setVisibility(View.GONE);
                mLineTipoff.setVisibility(View.INVISIBLE);
                break;
            // The hidden tab's underline becomes INVISIBLE rather than GONE so it keeps its space
            // and the tab row does not shift, while the hidden form becomes GONE.
            case R.id.tv_tipoff:
                mTvReportTab.setSelected(false);
                mLyReport.setVisibility(View.GONE);
                mLineReport.setVisibility(View.INVISIBLE);
                mTvTipoff.setSelected(true);
                mLyTipoff.setVisibility(View.VISIBLE);
                mLineTipoff.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_commit:
                // The report label's selected state is the only record of the active tab, so the
                // tab cases above must keep it in step.
                if (mTvReportTab.isSelected()) {
                    report();
                } else {
                    tipoff();
                }
                break;
            case R.id.tv_time:
                chooseDate();
                break;
            case R.id.tv_filter:
                showFilterDialog();
                break;
        }
    }

    /**
     * Trims all six inputs and stops at the first empty one, in the order company, time, amount,
     * investors, phone, WeChat, with a toast. Example: company filled but no date picked shows
     * only the date prompt and sends no request.
     */
    private void report() {
        String company = mEdtCompany.getText().toString().trim();
        String investors = mEdtInvestors.getText().toString().trim();
        String money = mEdtMoney.getText().toString().trim();
        String weichat = mEdtWeichat.getText().toString().trim();
        String phone = mEdtPhone.getText().toString().trim();
        // The date comes from a TextView that only chooseDate fills, so this stays empty until a
        // date has been confirmed.
        String time = mTvTime.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            ToastUtils.show(context, "请输入需要报道的公司名称");
            return;
        }
        if (TextUtils.isEmpty(time)) {
            ToastUtils.show(context, "请输入融资时间");
            return;
        }
        if (TextUtils.isEmpty(money)) {
            ToastUtils.show(context, "请输入融资金额");
            return;
        }
        if (TextUtils.isEmpty(investors)) {
            ToastUtils.show(context, "请输入投资方");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context, "请输入您的电话号码，以便联系");
            return;
        }
        if (TextUtils.isEmpty(weichat)) {
            ToastUtils.show(context, "请输入您的微信号码，以便联系");
            return;
        }
        // Keys are the request field names; the WeChat input is sent under "wechat" and the picked
        // date under "financing_time".
        Map<String, String> map = new HashMap<>();
        map.put("company", company);
        map.put("company", company);
        map.put("financing_time", time);
        map.put("financing_amount", money);
        map.put("phone", phone);
        map.put("wechat", weichat);
        map.put("investor", investors);
        // Only onSuccess is overridden, so what happens on a failed request is left to
        // VolleyListenerInterface and the shared static listeners passed to it.
        VolleyRequestUtil.RequestPost(context, UrlUtils.REPORT_REQUEST, map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // Any exception while parsing or reading the bean is caught and only printed, so
                // the user gets no message in that case.
                try {
                    BaseBean mBase = GsonUtils.parseJsons(result, BaseBean.class);
                    // A code of 1000 counts as success: all inputs and the picked date are
                    // cleared, so tapping commit again stops at the first check; any other code
                    // shows the server's message in a dialog.
                    if (mBase.getCode() == 1000) {
                        ToastUtils.showOK(context, "求报道成功");
                        mEdtCompany.setText("");
                        mEdtInvestors.setText("");
                        mEdtMoney.setText("");
                        mEdtWeichat.setText("");
                        mEdtPhone.setText("");
                        mTvTime.setText("");
                    } else {
                        DialogUtils.showCustomDialog(context, mBase.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as report, but only event, phone and WeChat are required; name and company may be
     * empty and are still sent as empty strings, to the same URL constant as report.
     */
    private void tipoff() {
        String event = mEdtTipoffEvent.getText().toString().trim();
        String company = mEdtTipoffCompany.getText().toString().trim();
        String name = mEdtTipoffName.getText().toString().trim();
        String weichat = mEdtTipoffWeichat.getText().toString().trim();
        String phone = mEdtTipoffPhone.getText().toString().trim();
        if (TextUtils.isEmpty(event)) {
            ToastUtils.show(context, "请输入爆料事件");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context, "请输入您的电话号码，以便联系");
            return;
        }
        if (TextUtils.isEmpty(weichat)) {
            ToastUtils.show(context, "请输入您的微信号码，以便联系");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("event", event);
        map.put("name", name);
        map.put("company", company);
        map.put("phone", phone);
        map.put("wechat", weichat);
        VolleyRequestUtil.RequestPost(context, UrlUtils.REPORT_REQUEST, map, new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean mBase = GsonUtils.parseJsons(result, BaseBean.class);
                    if (mBase.getCode() == 1000) {
                        ToastUtils.showOK(context, "爆料成功");
                        mEdtTipoffEvent.setText("");
                        mEdtTipoffCompany.setText("");
                        mEdtTipoffName.setText("");
                        mEdtTipoffWeichat.setText("");
                        mEdtTipoffPhone.setText("");
                    } else {
                        DialogUtils.showCustomDialog(context, mBase.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void chooseDate() {
        // The builder is final so the positive-button listener can read the chosen date from it
        // after the user confirms.
        final CustomDatePickerDialog.Builder builder = new CustomDatePickerDialog.Builder(context);
        builder.setTitle("选择日期");
        builder.setPositiveButton(getResources().getString(R.string.certain), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The builder's date string is shown as it is and later sent unchanged as
                // "financing_time".
                mTvTime.setText(builder.getDate());
                dialog.dismiss();
            }
        });

        // Cancel has no listener, so the time field keeps whatever value it had.
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.create().show();

    }

    /**
     * Builds a new themed Dialog from the filter layout on each call; the only listener set on it
     * is the close icon's.
     */
    private void showFilterDialog() {
        //设置dialog的布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载布局
        View layout = inflater.inflate(R.layout.dialog_report_filter, null);
        // 创建Diaolog并设置样式主题
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        ImageView iv_close = (ImageView) layout.findViewById(R.id.imv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The content takes the full width of the dialog window and only the height its layout
        // needs.
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.show();

    }

    /**
     * Shows the filter dialog once: while the "report" preference reads true it opens the dialog
     * and stores false, so later calls do nothing. It uses context, so it must be called after
     * onCreate.
     */
    public void isFirstShow() {
        if (ShareUtils.getBoolValue(context, "report")) {
            showFilterDialog();
            ShareUtils.setValue(context, "report", false);
        }
    }
}
