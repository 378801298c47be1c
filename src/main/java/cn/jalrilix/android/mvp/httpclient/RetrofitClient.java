/*
 * Lazily builds one Retrofit service for the whole app, with Gson conversion and RxJava2
 * Observables as return types. The service covers the ad list, raw downloads and ad counters.
 * Every caller shares the instance returned by getServiceApi.
 */
package cn.jalrilix.android.mvp.httpclient;

import cn.jalrilix.android.mvp.base.BaseResponse;
import cn.jalrilix.android.mvp.bean.AdList;
import cn.jalrilix.android.util.UrlUtils;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit 单例，地址取自服务器设置
 */
public class RetrofitClient {

    private static ServiceApi serviceApi;

    /**
     * synchronized so concurrent first calls create only one instance. HTTP_DOMAIN is read once,
     * at first creation.
     */
    public static synchronized ServiceApi getServiceApi() {
        if (serviceApi == null) {
            serviceApi = new Retrofit.Builder()
                    .baseUrl(UrlUtils.HTTP_DOMAIN + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ServiceApi.class);
        }
        return serviceApi;
    }

    public interface ServiceApi {

        @GET("v1/ads")
        Observable<BaseResponse<AdList>> getAds();

        @Streaming
        @GET
        Observable<ResponseBody> downloadPicFromNet(@Url String url);

        //广告展示、点击次数
        @FormUrlEncoded
        @POST("v1/ads/show")
        Observable<ResponseBody> updateShowNum(@Field("id") String id);

        /**
         * Both counter calls send the ad id as a form field and return the raw body, which the
         * caller has to close.
         */
        @FormUrlEncoded
        @POST("v1/ads/click")
        Observable<ResponseBody> updateClickNum(@Field("id") String id);
    }
}
