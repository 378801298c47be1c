/*
 * Loads the paid packages of type qb_public and shows them in a three-column grid, reloading on
 * every resume. It then lets the user buy the selected one through Alipay or WeChat via the Ping++
 * SDK. The package id in packge_id is shared state: the list load sets it to the first package,
 * item clicks overwrite it, and putOrder sends it. Paying runs in a fixed order: a
 * certification-status check from the server, the agreement checkbox, invoice field validation
 * when invoicing is on, then the order POST. The host activity must implement
 * OnBuyFragmentListener and receives the coin amount from each successful list load.
 */
package cn.jalrilix.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EntrepreneurActivity.BuyMemberActivity;
import cn.jalrilix.android.adapter.entrepreneur_adapter.BuyRecycleAdapter;
import cn.jalrilix.android.bean.BuyItem;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;
import cn.jalrilix.android.widget.CustomProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the adapter's click listener, so tapping a package cell calls onItemClick here and
 * updates the shown prices and the id to order.
 */
public class Buy_Vip_Fragment extends Fragment implements BuyRecycleAdapter.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    private OnBuyFragmentListener mListener;
    private java.util.ArrayList<BuyItem> buyItemArrayList;
    private RecyclerView recycle_buy;
    private BuyRecycleAdapter buyRecycleAdapter;
    /**
     * Holds this fragment so the anonymous network callback can hand it to the adapter, since
     * inside that callback this means the listener object.
     */
    private Buy_Vip_Fragment buy_vip_fragment;
    private TextView text_money_zhifubao;
    private TextView text_money_weixin;
    private Button btn_zhifubao;
    private Button btn_weixin;
    private TextView text_reword;
    private Switch switch_invoice;
    private LinearLayout li_invoice;
    /**
     * Empty until the package list loads or a cell is tapped; it is sent as suite_id when an order
     * is created.
     */
    private String packge_id = "";
    private EditText edit_fp_number;//公司税号
    private EditText edit_fp_top;//发票抬头
    private EditText edit_fp_addr;//邮寄地址
    private EditText edit_fp_recevier;//收件人
    private EditText edit_fp_contont;//联系方式
    /**
     * Created lazily in putOrder and set back to null once payment starts, so the next order
     * builds a fresh dialog.
     */
    private CustomProgressDialog mProgressDialog;
    private TextView tv_pro;
    private CheckBox box;

    public Buy_Vip_Fragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings into the arguments bundle, so they survive fragment recreation; onCreate
     * reads them back under the same keys.
     */
    public static Buy_Vip_Fragment newInstance(String param1, String param2) {
        Buy_Vip_Fragment fragment = new Buy_Vip_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the adapter can be given this fragment as its listener from inside the nested
        // callback in getBuyList.
        buy_vip_fragment = this;
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager.
        View view = inflater.inflate(R.layout.fragment_buy_vip, container, false);
        tv_pro = view.findViewById(R.id.tv_pro);
        box = view.findViewById(R.id.box);
        recycle_buy = view.findViewById(R.id.recycle_buy);
        // Three columns, so packages are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        text_money_zhifubao = view.findViewById(R.id.text_money_zhifubao);
        text_money_weixin = view.findViewById(R.id.text_money_weixin);
        text_reword = view.findViewById(R.id.text_reword);
        switch_invoice = view.findViewById(R.id.switch_invoice);
        btn_zhifubao = view.findViewById(R.id.btn_zhifubao);
        btn_weixin = view.findViewById(R.id.btn_weixin);
        li_invoice = view.findViewById(R.id.li_invoice);
        edit_fp_top = view.findViewById(R.id.edit_fp_top);
        edit_fp_number = view.findViewById(R.id.edit_fp_number);
        edit_fp_addr = view.findViewById(R.id.edit_fp_addr);
        edit_fp_recevier = view.findViewById(R.id.edit_fp_recevier);
        edit_fp_contont = view.findViewById(R.id.edit_fp_contont);
        //绘制原始字符串
        String string = "我同意《用户充值协议》中的条款";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        // End is exclusive, so indices 3 to 10 get coloured: in 我同意《用户充值协议》中的条款 that is the text
        // from 《 through 》, and 中 at index 11 stays plain.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xff2f7dff), 3, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_pro.setText(spannableStringBuilder);


        recycle_buy.setLayoutManager(gridLayoutManager);

        // The whole text view is clickable, not only the coloured span, and it opens the agreement
        // URL in the in-app web page.
        tv_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("myurl", UrlUtils.USERAGREEMENT);
                startActivity(intent);
                // Called right after startActivity, so the new screen slides in from the left.
                getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });


        // Only toggles visibility; createOrder checks this same switch to decide whether the
        // invoice fields are required.
        switch_invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    li_invoice.setVisibility(View.VISIBLE);
                } else {
                    li_invoice.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the certification screen or the payment,
        // so certification status and balance are fresh. It also resets the selection to the first
        // package.
        getBuyList();
    }

    /**
     * Channel flag is "alipay" or "wx". With the invoice switch on, the fields are checked in a
     * set order: title, tax number, address, receiver, contact. The first empty one shows a toast
     * and stops the order. With the switch off, nothing is checked and the flag stays "0".
     */
    private void createOrder(String flag) {
        String s_top = edit_fp_top.getText().toString();
        String s_num = edit_fp_number.getText().toString();
        String s_addr = edit_fp_addr.getText().toString();
        String s_recv = edit_fp_recevier.getText().toString();
        String s_contont = edit_fp_contont.getText().toString();
        String invoice_flag = "0";
        if (switch_invoice.isChecked()) {
            invoice_flag = "1";
            //走到这里说明发票是选定了，那么不能为空的字段就要先做处理
            if (s_top.equals("")) {
                Toast.makeText(getActivity(), "发票抬头不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (s_num.equals("")) {
                Toast.makeText(getActivity(), "公司税号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (s_addr.equals("")) {
                Toast.makeText(getActivity(), "邮寄地址不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (s_recv.equals("")) {
                Toast.makeText(getActivity(), "收件人不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (s_contont.equals("")) {
                Toast.makeText(getActivity(), "联系方式不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Empty invoice strings are still passed when invoicing is off; invoice_flag tells the two
        // cases apart.
        putOrder(packge_id, invoice_flag, s_num, s_top, s_addr, s_recv, s_contont, flag);

    }

    /**
     * Forwards the balance only while attached; after onDetach the listener is null and a late
     * network reply is dropped here.
     */
    public void getMoney(String money) {
        if (mListener != null) {
            mListener.onBuyFragment(money);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface throws at once, so mListener is non-null
        // for the whole attached period.
        if (context instanceof OnBuyFragmentListener) {
            mListener = (OnBuyFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a reply arriving after detach cannot call into the departed activity.
        mListener = null;
    }

    @Override
    public void onItemClick(String s, String id) {
        // The adapter passes the price text and the package id. For example, s = "30" shows "￥30"
        // under both buttons, and the id becomes the suite_id of the next order.
        packge_id = id;
        text_money_zhifubao.setText("￥" + s);
        text_money_weixin.setText("￥" + s);
    }

    /**
     * 充值列表
     */
    private void getBuyList() {
        String url = UrlUtils.QB_BUY + "?type=qb_public";
        VolleyRequestUtil.RequestGet(getActivity(), url,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.i("msg", "----" + result);
                            JSONObject res_msg = JSONObject.parseObject(result);
                            // Only code 1000 is handled. Any other code leaves the screen as it
                            // was, with the previous adapter and button listeners.
                            int code = res_msg.getIntValue("code");

                            if (code == 1000) {
                                String qb_list = res_msg.getJSONObject("data").getString("qb_list");//笔数套餐列表
                                String first_change_reward = res_msg.getJSONObject("data").getString("first_change_reward");//首充奖励
                                // A reward of "0" hides the line; any other value, for example
                                // "50", shows 首充奖励50铅币.
                                if (first_change_reward.equals("0")) {
                                    text_reword.setVisibility(View.GONE);
                                } else {
                                    text_reword.setVisibility(View.VISIBLE);
                                    text_reword.setText("首充奖励" + first_change_reward + "铅币");
                                }
                                String amount = res_msg.getJSONObject("data").getString("amount");//铅币数量
                                // Status 0 allows paying, 1 requires certification, 2 means
                                // certification is in progress. The value is captured by the two
                                // button listeners below, which are replaced on each load.
                                String is_cert_button = res_msg.getJSONObject("data").getJSONObject("auth").getString("is_cert_button");//0：可充值，1：需要认证，2：正在认证中
                                // The coin amount goes to the host activity through the listener.
                                getMoney(amount);
                                buyItemArrayList = GsonUtils.fromJsonList(qb_list.toString(), BuyItem.class);
                                if (buyItemArrayList != null && buyItemArrayList.size() > 0) {
                                    // The first package starts checked and its id is the default
                                    // order target, so paying without a tap buys it.
                                    buyItemArrayList.get(0).setChecked(true);//默认让第一个套餐为选中状态
                                    packge_id = buyItemArrayList.get(0).getId();
                                }

                                // A new adapter is built on each load, so the checked state always
                                // comes from this reply.
                                buyRecycleAdapter = new BuyRecycleAdapter(getActivity(), buyItemArrayList);
                                buyRecycleAdapter.setOnClickListener(buy_vip_fragment);
                                recycle_buy.setAdapter(buyRecycleAdapter);

                                // Shows the first package's price, matching the default selection
                                // made above.
                                text_money_zhifubao.setText("￥" + buyItemArrayList.get(0).getPrice());
                                text_money_weixin.setText("￥" + buyItemArrayList.get(0).getPrice());
                                btn_zhifubao.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only "0" can lead to an order. Any status outside 0, 1
                                        // and 2 makes the button do nothing.
                                        if (is_cert_button.equals("0")) {
                                            // The agreement checkbox must be ticked before invoice
                                            // validation or any request happens.
                                            if(box.isChecked()){
                                                createOrder("alipay");
                                            }else{
                                                ToastUtils.show(getActivity(), "请同意隐私条款及用户协议");
                                            }
                                        } else if (is_cert_button.equals("1")) {
                                            //去认证
                                            showTishi();
                                        } else if (is_cert_button.equals("2")) {
                                            ToastUtils.show(getActivity(), "您正在认证中，成功后可购买");
                                        }
                                    }
                                });

                                btn_weixin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (is_cert_button.equals("0")) {
                                            if(box.isChecked()){
                                                createOrder("wx");
                                            }else{
                                                ToastUtils.show(getActivity(), "请同意隐私条款及用户协议");
                                            }
                                        } else if (is_cert_button.equals("1")) {
                                            showTishi();
                                        } else if (is_cert_button.equals("2")) {
                                            ToastUtils.show(getActivity(), "您正在认证中，成功后可购买");
                                        }
                                    }
                                });

                            }
                        } catch (Exception e) {
                            // Parse failures and missing keys are only printed, so a malformed
                            // reply leaves the screen unchanged without a message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        super.onMyError(error);
                    }
                });
    }

    /**
     * Asks the user to certify first. The positive button opens BuyMemberActivity, and on
     * returning, onResume reloads the status.
     */
    private void showTishi() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("");
        builder.setMessage("请完成认证后再进行充值哦～");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), BuyMemberActivity.class);
                // Passed as the string "false", not a boolean extra, so the receiver must read it
                // with getStringExtra.
                intent.putExtra("is_cert", "false");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                dialog.dismiss();
            }
        });

        builder.create().show();
    }


    /**
     * 创建订单
     */
    private void putOrder(String id, String invoice_flag, String s_num, String s_top, String s_addr, String s_recv, String s_contont, String flag) {
        // Reuses a dialog left from an earlier attempt, or creates one. It is shown before the
        // request so the user sees the order in progress.
        if (mProgressDialog == null) mProgressDialog = CustomProgressDialog.create(getActivity());
        mProgressDialog.show();
        String url = UrlUtils.QB_CREATE_ORDER;
        HashMap<String, String> map = new HashMap<>();
        // The request body holds suite_id, taken from the packge_id field, and channel, the
        // payment flag.
        map.put("suite_id", packge_id);
        map.put("channel", flag);
        VolleyRequestUtil.RequestPost(getActivity(), url, map,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.i("msg", "----" + result);
                            JSONObject res_msg = JSONObject.parseObject(result);
                            int code = res_msg.getIntValue("code");
                            if (code == 1000) {
                                String charge = res_msg.getJSONObject("data").getString("charge");
                                // Hands the server's charge string to the Ping++ SDK, which starts
                                // the payment in the channel chosen when the order was created.
                                Pingpp.createPayment(getActivity(), charge);
                                mProgressDialog.dismiss();
                                // Dropped after a successful start so the next purchase creates a
                                // new progress dialog.
                                mProgressDialog = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        super.onMyError(error);
                    }

                    @Override
                    public void ondiss() {
                        super.ondiss();
                        mProgressDialog.dismiss();
                    }
                });
    }


    /**
     * Implemented by the host activity, which receives the coin amount string from each successful
     * list load.
     */
    public interface OnBuyFragmentListener {
        void onBuyFragment(String s);
    }
}
