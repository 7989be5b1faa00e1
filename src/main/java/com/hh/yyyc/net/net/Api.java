/*
 * Retrofit endpoint declarations used through BaseNet subclasses. Each method returns a raw
 * Call<ResponseBody>, so callers parse the body themselves, and each relative path resolves
 * against the base URL of the instance that created the Api. MiguApi calls the two getThird.do
 * methods through MiguNet.
 */
package com.hh.yyyc.net.net;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

    /**
     * This POST is declared without a body, so Retrofit sends an empty body.
     */
    @POST("user/deleteMyself")
    Call<ResponseBody> deleteUser();

    @POST("caiyun/realtime")
    Call<ResponseBody> getRealtimeWeather(@Body RequestBody realTimeWeatherBean);

    @POST("caiyun/locationInfo")
    Call<ResponseBody> getServeLocationInfo();

    @POST("caiyun/airPollutionReality")
    Call<ResponseBody> getAirQualityListInfo(@Body RequestBody realTimeAirBean);

    @POST("caiyun/airQualityRanking")
    Call<ResponseBody> getAirQualityRank();

    @POST("caiyun/fifteenDaily")
    Call<ResponseBody> get15DaysHoursWeather(@Body RequestBody weatherBean);

    @POST("caiyun/daily")
    Call<ResponseBody> get15DaysWeather(@Body RequestBody weatherBean);

    @POST("caiyun/manyHours")
    Call<ResponseBody> getHoursWeather(@Body RequestBody weatherBean);

    @POST("caiyun/realCity")
    Call<ResponseBody> getCitiesWeather(@Body RequestBody weatherBean);

    @POST("play/fillLoad")
    Call<ResponseBody> uploadFile(@Body RequestBody file);

    /**
     * All four values go in the query string, and Retrofit leaves out any parameter whose value is
     * null.
     */
    @GET("reverse_geocoding/v3")
    Call<ResponseBody> getBaiduAddressDetails(@Query("ak") String ak,@Query("output") String output,@Query("coordtype") String coordType,
                                              @Query("location") String location);

    /**
     * applicationId is sent as a request header rather than in the body or the URL.
     */
    @POST("system/basicinfo")
    Call<ResponseBody> getBasicInfo(@Header("applicationId") String applicationId);

    @POST("wx/login")
    Call<ResponseBody> login(@Body RequestBody loginParamsBean);

    /**
     * Uses the same path and body type as login; the two differ only by name.
     */
    @POST("wx/login")
    Call<ResponseBody> loginByWx(@Body RequestBody loginParamsBean);

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    @GET("user/getInfo")
    Call<ResponseBody> getUserInfo(@Query("userId") String userId);

    @POST("member/getMemberDetail")
    Call<ResponseBody> getMemberDetail();

    @POST("member/aliUserSign")
    Call<ResponseBody> aliSign(@Body RequestBody body);

    @POST("aliperiodpay/userSignPay")
    Call<ResponseBody> aliPeriodSignPay(@Body RequestBody body);

    @POST("adStatistic/initAdinfo")
    Call<ResponseBody> postAdToServer(@Body RequestBody body);

    @GET("user/seeAdReport")
    Call<ResponseBody> seeAdReport();
    @GET("ali/authString")
    Call<ResponseBody> getAliAuth();

    @POST("qq/login")
    Call<ResponseBody> loginByQQ(@Body RequestBody loginParamsBean);

    @GET("user/getMakeMoneyRecord")
    Call<ResponseBody> getMoneyRecord();

    /**
     * money goes in the URL query of a POST that has no body.
     */
    @POST("pay/firstPay")
    Call<ResponseBody> firstPay(@Query("money") int money);

    @POST("ali/drawout")
    Call<ResponseBody> drawOutForAli(@Body RequestBody loginParamsBean);

    @POST("user/bubbleReward")
    Call<ResponseBody> getBubbleReward(@Body RequestBody rewardParam);

    @GET("user/clickSignIn")
    Call<ResponseBody> clickSignIn(@Query("signInType") String type);

    @GET("user/receiveTodayGoldReward")
    Call<ResponseBody> getTodayGoldReward();

    @GET("user/getSignList")
    Call<ResponseBody> getSignList();

    @GET("user/getBulletScreens")
    Call<ResponseBody> getSignBulletScreens();
    /**
     * Uses the same path as getSignBulletScreens.
     */
    @GET("user/getBulletScreens")
    Call<ResponseBody> getBulletScreens();

    @GET("system/getSwitch")
    Call<ResponseBody> getSystemSwitch(@Query("type") int type);

    /**
     * With action "pay", the phone number, the client IP, a 16-character cpparam and the user
     * agent request a verification code; Retrofit encodes the query values.
     */
    @GET("getThird.do")
    Call<ResponseBody> getMiguVerifyCode(@Query("action") String action, @Query("channel") String channel, @Query("appid") String appid,
                                         @Query("feeid") String feeid,
                                         @Query("ip") String ip,
                                         @Query("phone") String phone,
                                         @Query("cpparam") String cpparam,
                                         @Query("ua") String ua,
                                         @Query("data") String data);

    /**
     * Uses the same path as getMiguVerifyCode; with action "verify", orderid and verifycode submit
     * the entered code instead.
     */
    @GET("getThird.do")
    Call<ResponseBody> commitMiguVerifyCode(@Query("action") String action, @Query("channel") String channel, @Query("appid") String appid,
                                         @Query("feeid") String feeid,
                                         @Query("orderid") String orderid,
                                         @Query("verifycode") String verifycode);
}
