/*
 * Declares the Retrofit endpoints of the app's backend under /api/jsq. They cover verification
 * codes, one-click phone and WeChat login, account deletion, bullet screens, membership details,
 * purchase and sign-in, Alipay authorization and withdrawal, user info, order submission, signed
 * membership packages and feature switches. Every method returns an RxJava Observable of
 * BaseRequestEntity that wraps the typed payload. The request is sent when a caller subscribes,
 * and the caller then unwraps the data from the entity.
 */
package com.hh.yyyc.net

import com.hh.yyyc.entity.BaseRequestEntity
import com.hh.yyyc.entity.InfoResponseEntity
import com.hh.yyyc.entity.PayEntity
import com.hh.yyyc.entity.SwitchEntity
import com.hh.yyyc.entity.VipInfoDetailsEntity
import com.hh.yyyc.entity.VipInfoListEntity
import com.hh.yyyc.entity.WxLoginEntity
import com.hh.yyyc.ui.activity.signvip.bean.VipPackageInfo
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * GET methods send their arguments as URL query parameters; for example, getSubOrderId adds
 * orderId and phoneNo. POST methods send either no body or a prebuilt okhttp3 RequestBody, so the
 * caller chooses the body's content type and encoding. Every path begins with a slash, so Retrofit
 * resolves it against the host root of the base URL and drops any path segment that the base URL
 * carries.
 */
interface ApiService {
    /**
     * 校验验证码
     */
    @GET("/api/jsq/user/checkVerificationCode")
    fun checkVerifyCode(@Query("verificationCode") code: String): Observable<BaseRequestEntity<String>>

    /**
     * 获取验证码
     */
    @GET("/api/jsq/user/getVerificationCode")
    fun getVerifyCode(@Query("phone") phone: String): Observable<BaseRequestEntity<String>>

    /**
     * 获取音乐
     */
    @POST("/api/jsq/user/getMusic")
    fun getMusic(): Observable<BaseRequestEntity<Any>>

    /**
     * 一键登录
     */
    @POST("/api/jsq/oneClick/login")
    fun onPhoneLogin(@Body requestBody: RequestBody): Observable<BaseRequestEntity<WxLoginEntity>>

    /**
     * 微信登录
     */
    @POST("/api/jsq/wx/login")
    fun wxLogin(@Body requestBody: RequestBody): Observable<BaseRequestEntity<WxLoginEntity>>

    /**
     * 注销账号
     */
    @POST("/api/jsq/user/deleteMyself")
    fun deleteMyself(): Observable<BaseRequestEntity<String>>

    /**
     * 获取BulletScreens
     */
    @POST("/api/jsq/member/getBulletScreens")
    fun getBulletScreens(): Observable<BaseRequestEntity<VipInfoDetailsEntity>>

    /**
     * 获取会员详情
     */
    @POST("/api/jsq/member/getMemberDetail")
    fun getMemberDetail(): Observable<BaseRequestEntity<List<VipInfoListEntity>>>

    /**
     * 支付宝授权签名
     */
    @GET("/api/jsq/ali/authString")
    fun getAuthCode(): Observable<BaseRequestEntity<String>>

    /**
     * 购买会员
     */
    @POST("/api/jsq/member/buy")
    fun buyVip(@Body requestBody: RequestBody): Observable<BaseRequestEntity<PayEntity>>

    /**
     * 会员签到
     */
    @POST("/api/jsq/member/userSign")
    fun userSign(@Body requestBody: RequestBody): Observable<BaseRequestEntity<String>>

    /**
     * 支付宝提现
     */
    @POST("/api/jsq/ali/drawout")
    fun drawOut(@Body requestBody: RequestBody): Observable<BaseRequestEntity<Any>>

    /**
     * 获取信息
     */
    @GET("/api/jsq/user/getInfo")
    fun getInfo(): Observable<BaseRequestEntity<InfoResponseEntity>>

    /**
     * 提交订单id
     */
    @GET("/api/jsq/user/subOrderId")
    fun getSubOrderId(@Query("orderId") orderId: String, @Query("phoneNo") phoneNo: String): Observable<BaseRequestEntity<InfoResponseEntity>>

    /**
     * 获取签约会员套餐
     */
    @POST("/api/jsq/member/getSignMember")
    fun getSignMember(): Observable<BaseRequestEntity<List<VipPackageInfo>>>

    /**
     * 获取开关
     */
    @GET("/api/jsq/system/getSwitch")
    fun getSwitch(): Observable<BaseRequestEntity<SwitchEntity>>

}
