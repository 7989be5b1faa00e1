package com.calsalix.lib_trackx;

import com.calsalix.lib_trackx.bean.BaseTrackResponse;
import com.calsalix.lib_trackx.bean.IPResponse;
import com.calsalix.lib_trackx.bean.OpenBean;
import com.calsalix.lib_trackx.bean.SwitchBean;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 数据采集服务接口，路径相对 {@link NetManager} 的 base URL。设备信息由 {@link NetManager} 统一放在请求头里。
 */
public interface AdService {

    /**
     * 请求 IP 详情（不带 BaseTrackResponse 外壳）
     */
    @GET("track/ip")
    Call<IPResponse> getIp();

    /**
     * 上报启动，返回广告配置
     */
    @POST("track/open")
    Call<BaseTrackResponse<OpenBean>> open();

    /**
     * 获取开关配置，body 为 {channel, codeVersion, packageName}
     */
    @POST("track/config")
    Call<BaseTrackResponse<SwitchBean>> getConfig(@Body RequestBody body);

    /**
     * 上报广告展示，body 为 {adId, adSource, adType, ecpm}
     */
    @POST("track/ad/show")
    Call<BaseTrackResponse<String>> showAd(@Body RequestBody body);

    /**
     * 上报广告点击，body 为 {adId, showId, adSource, adType, ecpm}
     */
    @POST("track/ad/click")
    Call<BaseTrackResponse<String>> clickAd(@Body RequestBody body);
}
