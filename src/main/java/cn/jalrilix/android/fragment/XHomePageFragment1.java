/*
 * Shows one category's paginated article list, and for category 0 also a banner carousel header
 * and a "new today" project count. onCreateView builds the views, wires the adapter and the
 * XRecyclerView loading listener, then calls refresh() on the list and getNewProject(). onRefresh
 * resets Page to 0 and sets clearFlag so that the next successful article response replaces
 * mBeans; onLoadMore increments Page so that the response is appended. getArticles also requests
 * the banner ads while adBeans is still empty on category 0. The lifecycle callbacks start and
 * stop the carousel, and setUserVisibleHint reports the category to analytics.
 */
package cn.jalrilix.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.ArticleInfoActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.adapter.new_adapter.Atcile11Adapter;
import cn.jalrilix.android.bean.ADBean;
import cn.jalrilix.android.bean.Article_Bean;
import cn.jalrilix.android.bean.ArticlesBean;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.adbanner.AbOnItemClickListener;
import cn.jalrilix.android.widget.adbanner.AbSlidingPlayView;
import cn.jalrilix.android.xrecycleview.XRecyclerView;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * The platform recreates fragments through the public no-argument constructor, so cate_id and name
 * must also come from the arguments bundle, which onCreate reads back.
 */
@SuppressLint("ValidFragment")
public class XHomePageFragment1 extends Fragment {

    /**
     * Filled from the focus endpoint's "main" list, in the same order as the carousel pages, so a
     * carousel click position indexes straight into it; while it is empty, getArticles keeps
     * requesting it.
     */
    private List<ADBean> adBeans;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ArticlesBean> mBeans;
    private AbSlidingPlayView mSlidingPlayView = null;
    private XRecyclerView xRecyclerView;
    private Atcile11Adapter myAdapter;
    private TextView jinrishangxin;
    private ArrayList<String> listData;
    private View headerView;
    private RelativeLayout rel_shangxin;

    /**
     * Set by onRefresh and read when the article response arrives; the onFinish of both the
     * article and the project-count requests clears it.
     */
    private boolean clearFlag = false;
    /**
     * Zero-based page index sent as the "page" query value; 0 also tells the response handler that
     * a refresh, not a load-more, is completing.
     */
    private int Page =0;
    private int PageSize =20;

    /**
     * Category 0 gets the banner header and ad request, and its URL carries no cate_id parameter.
     */
    int cate_id = 0;
    String name;
    /**
     * Stores index and name both in the fields, through the constructor, and in the bundle, so the
     * values survive recreation; "label" is written but never read here.
     */
    public static XHomePageFragment1 newInstance(int index,String cateName){
        XHomePageFragment1 xHomePageFragment=new XHomePageFragment1(index,cateName);
        Bundle bundle = new Bundle();
        bundle.putCharSequence("label", "1");
        bundle.putInt("cate_id", index);
        bundle.putString("name", cateName);
        xHomePageFragment.setArguments(bundle);
        return xHomePageFragment;
    }
    private XHomePageFragment1(int index,String cateName){
        super();
        cate_id = index;
        name=cateName;
    }
    public XHomePageFragment1(){
        super();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults are the current field values, so a missing key keeps whatever the
            // constructor set.
            cate_id = args.getInt("cate_id", cate_id);
            name = args.getString("name", name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        adBeans = new ArrayList<>();
        mBeans = new ArrayList<>();
        // Both lists are recreated with each view, so a rebuilt view starts from empty data and
        // refetches ads.
        View  view =  inflater.inflate(R.layout.x_fragment_home, container, false);
        // Inflated without a parent because XRecyclerView adds it as a header row.
        headerView = inflater.inflate(R.layout.fragment_home_header, null, false);

        mSlidingPlayView = (AbSlidingPlayView) headerView.findViewById(R.id.ad_playview);
        //设置指示器的位置。
        mSlidingPlayView.setPageLineHorizontalGravity(Gravity.CENTER);
        jinrishangxin = (TextView) headerView.findViewById(R.id.jinrishangxin);
        rel_shangxin = (RelativeLayout) headerView.findViewById(R.id.rel_shangxin);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);

        mSlidingPlayView.setParentScrollView(xRecyclerView);
        //设置点击监听
        mSlidingPlayView.setOnItemClickListener(new AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                StatService.onEvent(getActivity(),"LB1","自动轮播窗点击情况",1);

                try {
                    JSONObject properties = new JSONObject();
                    properties.put("bannerType", "大焦点");
                    properties.put("bannerIndex", position+"");
                    // The same adBeans index is used for the analytics properties and the intent
                    // extras, so a click whose position has no ad would throw
                    // IndexOutOfBoundsException here.
                    properties.put("articleTitle", adBeans.get(position).getArticle().getTitle());
                    properties.put("articleID1", adBeans.get(position).getArticle_id()+"");//文章id
                    // Sent twice: articleID1 as a string and articleID as the raw value.
                    properties.put("articleID",adBeans.get(position).getArticle_id());
                    SensorsDataAPI.sharedInstance().track("articleBanner", properties);
                }catch(JSONException e){
                    e.printStackTrace();
                }

                Intent intent = new Intent(getActivity(),ArticleInfoActivity.class);
                intent.putExtra("title",adBeans.get(position).getArticle().getTitle());
                intent.putExtra("img",adBeans.get(position).getArticle().getCover_img());
                intent.putExtra("ID",adBeans.get(position).getArticle_id() + "");
                intent.putExtra("way","大焦点");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
            }
        });
        // The multiply runs before the integer divide, keeping the 85:44 aspect ratio; a 1080 px
        // wide screen gives 1080*44/85 = 559 px.
        FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) mSlidingPlayView.getLayoutParams();
        int h = CommenUtils.getDisplayWidth(getActivity())*44/85;
        params.height = h;
        mSlidingPlayView.setLayoutParams(params);

        if(cate_id == 0){
            xRecyclerView.addHeaderView(headerView);
            // Stays hidden until a non-empty article page arrives in getArticles.
            headerView.setVisibility(View.GONE);//默认不显示
        }
        // The event id is shifted by one, so cate_id 2 reports as "AT3".
        StatService.onEvent(getActivity(),"AT" + (cate_id + 1),"文章类型：" + cate_id,1);
        rel_shangxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.onEvent(getActivity(),"YX1","优选项目点击情况",1);
                ((Main2Activity)getActivity()).setYouZhi();
            }
        });
        myAdapter = new Atcile11Adapter(getActivity(),mBeans);
        myAdapter.setClickCallBack(new Atcile11Adapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int position, String title, String img) {
                // The "position" argument is used as the article id: it is the LitePal lookup key
                // and the "ID" extra, so a first-open row with a timestamp is saved only when none
                // exists yet.
                List<Article_Bean> bean = DataSupport.where("article_id=?", position+"").find(Article_Bean.class);
                if(bean!=null&&bean.size()<=0){
                    Article_Bean article_bean = new Article_Bean();
                    article_bean.setArticle_id(""+position);
                    article_bean.setTime(System.currentTimeMillis());
                    article_bean.save();
                }
                Intent intent = new Intent(getActivity(), ArticleInfoActivity.class);
                intent.putExtra("ID",position+"");
                intent.putExtra("way","文章列表");
                intent.putExtra("title",title);
                intent.putExtra("img",img);
                startActivity(intent);

                StatService.onEvent(getActivity(),"AT_CLC_1","文章点击量",1);

                getActivity().overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
            }
        });
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(ms);
        xRecyclerView.setAdapter(myAdapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The flag makes the response clear mBeans before adding, so a pull-to-refresh
                // replaces the list instead of appending page 0 again.
                clearFlag = true;
                Page = 0;
                getArticles();
            }

            @Override
            public void onLoadMore() {
                // Page is incremented before the request, so the URL asks for the next page.
                Page++;
                getArticles();
            }
        });
        // Triggers the first article load through the list's own refresh path rather than calling
        // getArticles directly.
        xRecyclerView.refresh();
        getNewProject();
        return view;
    }

    /**
     * On code 1000 it replaces adBeans with data.main, stops the carousel, inflates one
     * image-and-title page per ad and restarts playback; any parse or view error is caught and
     * only logged.
     */
    private void getAdList() {
        VolleyRequestUtil.RequestGet(getActivity(), UrlUtils.ArticleFocus(), new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try{
                    com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSONObject.parseObject(result);
                    int code = jo.getIntValue("code");
                    if(code == 1000){
                        com.alibaba.fastjson.JSONObject data = jo.getJSONObject("data");
                        List<ADBean> adBeanList = GsonUtils.fromJsonList(data.getString("main"),ADBean.class);
                        adBeans.clear();
                        adBeans.addAll(adBeanList);

                        //添加视图---布局数据
                        LogUtils.i("msg", "--------stopPlay------------");
                        mSlidingPlayView.stopPlay();
                        // Each page's title comes from the ad's nested article, so an ad without
                        // one throws and is caught below.
                        for (Object adBean : adBeanList) {
                            ADBean ad = (ADBean)adBean;
                            RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).
                                    inflate(R.layout.image_item,null);
                            ImageView mImageView = (ImageView) mRelativeLayout.findViewById(R.id.imageview);
                            ImageLoaderUtils.displayBanner(ad.getFocus_img(),mImageView);

                            TextView text = (TextView) mRelativeLayout.findViewById(R.id.textview);
                            text.setText(ad.getArticle().getTitle());
                            mSlidingPlayView.addView(mRelativeLayout);

                            LogUtils.i("msg", "--------startPlay------------");
                        }
                        mSlidingPlayView.startPlay();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.i("msg", "--------Exception:" + e.toString());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果停止了，就启动播放
        if(!mSlidingPlayView.isPlaying()){
            mSlidingPlayView.startPlay();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible sends the articleCategory event, with the category name as
        // given to newInstance.
        if (isVisibleToUser) {
            try {
                JSONObject properties = new JSONObject();
                properties.put("category", name);//所属页面
                SensorsDataAPI.sharedInstance().track("articleCategory", properties);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        //如果播放，就停止
        if(mSlidingPlayView.isPlaying()){
            mSlidingPlayView.stopPlay();
        }
    }
    /**
     * Fetches today's new-project count and, when it is neither "" nor "0", shows it in the header
     * with the number in red.
     */
    private void getNewProject() {
        String url = UrlUtils.HTTP_DOMAIN + "/pay-project/project-total";
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSONObject.parseObject(result);
                int code = jo.getIntValue("code");
                if (code == 1000) {
                    com.alibaba.fastjson.JSONObject dataObject = jo.getJSONObject("data");
                    String total = dataObject.getString("total");
                    if (!total.equals("") && !total.equals("0")) {
                        String text = "今日上新 " + total + " 个";
                        jinrishangxin.setVisibility(View.VISIBLE);
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        // The span starts at index 4, the space after the four-character prefix,
                        // and ends after the number; for total "12" the text is "今日上新 12 个" and
                        // the span covers indices 4 to 6, the space and "12".
                        style.setSpan(new ForegroundColorSpan(Color.RED),4,4 + total.length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        jinrishangxin.setText(style);
                    }
                }
            }

            @Override
            public void onFinish() {
                clearFlag = false;
            }

            @Override
            public void onStart() {

            }
        });
    }
    /**
     * Builds a URL such as ARTICLE?page_size=20&page=0&cate_id=3, using the shared Page and
     * clearFlag to decide whether the response replaces or extends the list.
     */
    private void getArticles() {
        LogUtils.i("msg", "--------size:" + adBeans.size());
        // Ads are requested on every refresh and load-more of category 0 until a response fills
        // adBeans.
        if(adBeans != null && adBeans.size()<1 && cate_id == 0){
            getAdList();
        }
        StringBuilder url = new StringBuilder(UrlUtils.ARTICLE);
        url.append("?page_size=" + PageSize);
        url.append("&page="+Page);
        // Omitted for category 0, which asks the server for articles from every category.
        if(cate_id>0)
            url.append("&cate_id="+cate_id);

        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try{

                    com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSONObject.parseObject(result);
                    int code = jo.getIntValue("code");
                    // Stays 0 unless code is 1000, which controls whether loadMoreComplete runs
                    // below.
                    int size = 0 ;
                    if(code == 1000){
                        com.alibaba.fastjson.JSONObject data = jo.getJSONObject("data");
                        List<ArticlesBean> articlesBeens = GsonUtils.fromJsonList(data.getString("articles"),ArticlesBean.class);
                        if(clearFlag){
                            mBeans.clear();
                        }
                        mBeans.addAll(articlesBeens);
                        size = articlesBeens.size();
                        // The first non-empty page reveals the header and turns the list
                        // background white; an empty page ends a refresh when Page is 0, or marks
                        // the list as having no more when it is a later page.
                        if(articlesBeens.size()>0){
                            headerView.setVisibility(View.VISIBLE);
                            xRecyclerView.setBackgroundColor(Color.WHITE);
                        }else{
                            if(Page == 0)
                                xRecyclerView.refreshComplete();
                            else
                                xRecyclerView.setNoMore(true);
                        }
                    }
                    // A refresh is completed regardless of the result; a load-more is completed
                    // only when it added items, since an empty later page was already marked as no
                    // more above.
                    if(Page == 0)
                        xRecyclerView.refreshComplete();
                    else if(size>0)
                        xRecyclerView.loadMoreComplete();
                    // The adapter shares mBeans, so this redraws the changed list.
                    myAdapter.notifyDataSetChanged();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Runs after the response, so a later load-more appends unless onRefresh sets the
                // flag again.
                clearFlag = false;
            }

            @Override
            public void onStart() {

            }
        });
    }
}
