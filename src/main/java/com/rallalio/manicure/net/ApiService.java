/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, whose implementation is generated
 * at runtime and called through HttpEngine. Every method returns an RxJava Observable of
 * BaseResponse wrapping a payload type, so no request is sent until something subscribes. POST
 * methods marked FormUrlEncoded send each @Field argument as a form field in the request body,
 * under the key given in the annotation. The GET methods take no parameters. The endpoints cover
 * login by WeChat code, phone code or QQ profile, payment, user and service details, nail
 * listings, advertising and device statistics.
 */
package com.rallalio.manicure.net;

import com.rallalio.manicure.bean.AdvertingResponse;
import com.rallalio.manicure.bean.HomeListResponse;
import com.rallalio.manicure.bean.HomeTabResponse;
import com.rallalio.manicure.bean.MakeResponse;
import com.rallalio.manicure.bean.PhoneLoginResponse;
import com.rallalio.mylibrary.bean.AgreeMentResponse;
import com.rallalio.mylibrary.bean.AliPayResponse;
import com.rallalio.mylibrary.bean.CustomerServiceResponse;
import com.rallalio.mylibrary.bean.LoginResponse;
import com.rallalio.mylibrary.bean.PayConfigResponse;
import com.rallalio.mylibrary.bean.PayType;
import com.rallalio.mylibrary.bean.UserInfoResponse;
import com.rallalio.mylibrary.bean.WeChartPayResponse;
import com.rallalio.mylibrary.net.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * pay and aliPay post the same three fields to the same path. The server learns the channel only
 * from the pay_type value the caller passes, and the two methods differ only in the type the reply
 * body is parsed into. Retrofit resolves paths that start with a slash from the host root of the
 * base URL. get-agreement, nail-video and advertising have no leading slash, so they resolve
 * against the base URL's own path, and the two forms reach the same place only when that path is
 * empty. Arguments typed int are sent as decimal text, e.g. page 3 is sent as page=3.
 */
public interface ApiService {
    /**
     * 微信登录
     */
    @POST("/api/v1/wx-login")
    @FormUrlEncoded
    Observable<BaseResponse<LoginResponse>> getAccessToken(@Field("code") String code);

    /**
     * 微信支付
     */
    @POST("/api/v1/pay")
    @FormUrlEncoded
    Observable<BaseResponse<WeChartPayResponse>> pay(@Field("amount") String code,
                                                     @Field("pay_type") String pay_type,
                                                     @Field("vip") int vip);


    /**
     * 支付宝支付
     */
    @POST("/api/v1/pay")
    @FormUrlEncoded
    Observable<BaseResponse<AliPayResponse>> aliPay(@Field("amount") String code,
                                                    @Field("pay_type") String pay_type,
                                                    @Field("vip") int vip);

    /**
     * 充值
     */
    @GET("/api/v1/get-pay-config")
    Observable<BaseResponse<PayConfigResponse>> getPayConfig();


    /**
     * 支付渠道
     */
    @GET("/api/v1/get-pay-type")
    Observable<BaseResponse<List<PayType>>> getPayType();


    /**
     * 用户信息
     */
    @GET("/api/v1/user-info")
    Observable<BaseResponse<UserInfoResponse>> getUserInfo();


    /**
     * 获取用户服务协议
     */
    @GET("api/v1/get-agreement")
    Observable<BaseResponse<AgreeMentResponse>> getAgreementInfo();



    /**
     * 客服信息
     */
    @GET("/api/v1/get-customer-service")
    Observable<BaseResponse<CustomerServiceResponse>> getCustomerService();


    /**
     * 主页顶部tab
     */
    @POST("/api/v1/nail-class")
    @FormUrlEncoded
    Observable<BaseResponse<HomeTabResponse>> getHomeCompositionTab(@Field("pid") int pid);


    /**
     * 视频 gif 列表
     */
    @POST("/api/v1/nail-list")
    @FormUrlEncoded
    Observable<BaseResponse<HomeListResponse>> getVideoList(
                                                             @Field("page") int page,
                                                             @Field("class_id") int pid);

    /**
     * 教程列表
     */
    @POST("api/v1/nail-video")
    @FormUrlEncoded
    Observable<BaseResponse<MakeResponse>> getMakeList(
                                                             @Field("page") int page);


    /**
     * 获取验证码
     */
    @POST("/api/v1/sms")
    @FormUrlEncoded
    Observable<BaseResponse<List<Object>>> getCode(
            @Field("mobile") String mobile);


    /**
     * 手机号验证码登录
     */
    @POST("/api/v1/mobile-login")
    @FormUrlEncoded
    Observable<BaseResponse<PhoneLoginResponse>> mobileLogin(
            @Field("mobile") String mobile,@Field("code") String code);


    /**
     * 用户使用QQ授权
     */
    @POST("/api/v1/qq-login")
    @FormUrlEncoded
    Observable<BaseResponse<LoginResponse>> qqLogin(
            @Field("username") String username,
            @Field("avatar") String avatar,
            @Field("openid") String openid);



    /**
     * 广告配置
     */
    @GET("api/v1/advertising")
    Observable<BaseResponse<AdvertingResponse>> getAdverting();



    /**
     * 统计数据
     */
    @POST("/api/v1/advertising-statistical")
    @FormUrlEncoded
    Observable<BaseResponse<List<Object>>> statistical(
            @Field("type") int type,
            @Field("model") String model,
            @Field("brand") String brand,
            @Field("sdkInt") int sdkInt,
            @Field("release") String release);

}
