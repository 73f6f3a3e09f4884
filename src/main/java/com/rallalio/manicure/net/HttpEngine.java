/*
 * Turns each ApiService call into a fire-and-forget request. A static wrapper builds the
 * Observable, then setSubscribe runs it on RxJava's IO scheduler and hands the result to the
 * caller's observer on the Android main thread. The Retrofit implementation is created once, when
 * the class is first used, and every wrapper shares it. Wrappers return nothing, so a caller
 * learns the outcome only through its observer, which is also what unpacks the BaseResponse.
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
import com.rallalio.mylibrary.net.RetrofitServiceManager;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.net.observer.MyObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HttpEngine {

    /**
     * Created during class initialisation through the shared RetrofitServiceManager instance, so
     * all wrappers reuse one generated implementation.
     */
    private static ApiService apiService = RetrofitServiceManager.getInstance().create(ApiService.class);
    private static CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * subscribeOn moves the network call off the main thread, and observeOn switches back so the
     * observer's callbacks may update views. The shared type T ties the Observable's payload to
     * the observer's, so a wrapper compiles only when the two agree.
     */
    private static <T> void  setSubscribe(Observable<BaseResponse<T>> observable,BaseObserver<T> baseObserver){
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    public static void  getAccessToken(String code,BaseObserver<LoginResponse> baseObserver){
        Observable<BaseResponse<LoginResponse>> observable = apiService.getAccessToken(code);
        setSubscribe(observable,baseObserver);
    }

    public static void  pay(String amount,int vip,BaseObserver<WeChartPayResponse> baseObserver){
        // The channel is fixed here: this wrapper always sends pay_type wechat, and aliPay below
        // always sends alipay to the same endpoint.
        Observable<BaseResponse<WeChartPayResponse>> observable = apiService.pay(amount,"wechat",vip);
        setSubscribe(observable,baseObserver);
    }

    public static void  aliPay(String amount,int vip,BaseObserver<AliPayResponse> baseObserver){
        Observable<BaseResponse<AliPayResponse>> observable = apiService.aliPay(amount,"alipay",vip);
        setSubscribe(observable,baseObserver);
    }

    /**
     * Takes a MyObserver. setSubscribe accepts it only because MyObserver is a BaseObserver
     * subtype, and getCode, phoneLogin and qqLogin rely on the same thing.
     */
    public static void  getPayConfig(MyObserver<PayConfigResponse> baseObserver){
        Observable<BaseResponse<PayConfigResponse>> observable = apiService.getPayConfig();
        setSubscribe(observable,baseObserver);
    }

    public static void  getPayType(BaseObserver<List<PayType>> baseObserver){
        Observable<BaseResponse<List<PayType>>> observable = apiService.getPayType();
        setSubscribe(observable,baseObserver);
    }


    public static void  getUserInfo(BaseObserver<UserInfoResponse> baseObserver){
        Observable<BaseResponse<UserInfoResponse>> observable = apiService.getUserInfo();
        setSubscribe(observable,baseObserver);
    }

    public static void  getAgreementInfo(BaseObserver<AgreeMentResponse> baseObserver){
        Observable<BaseResponse<AgreeMentResponse>> observable = apiService.getAgreementInfo();
        setSubscribe(observable,baseObserver);
    }


    public static void  getCustomerService(BaseObserver<CustomerServiceResponse> baseObserver){
        Observable<BaseResponse<CustomerServiceResponse>> observable = apiService.getCustomerService();
        setSubscribe(observable,baseObserver);
    }


    public static void  getHomeCompositionTab(int pid,BaseObserver<HomeTabResponse> baseObserver){
        Observable<BaseResponse<HomeTabResponse>> observable = apiService.getHomeCompositionTab(pid);
        setSubscribe(observable,baseObserver);
    }


    /**
     * pid goes out as the class_id form field next to the page number, e.g. page 2 of category 5
     * posts page=2 and class_id=5.
     */
    public static void  getVideoList(int pageIndex,int pid, BaseObserver<HomeListResponse> baseObserver){
        Observable<BaseResponse<HomeListResponse>> observable = apiService.getVideoList(pageIndex,pid);
        setSubscribe(observable,baseObserver);
    }



    public static void  getMakeList(int pageIndex, BaseObserver<MakeResponse> baseObserver){
        Observable<BaseResponse<MakeResponse>> observable = apiService.getMakeList(pageIndex);
        setSubscribe(observable,baseObserver);
    }



    /**
     * The payload is typed as a list of Object, so the observer gets no structured fields from the
     * reply.
     */
    public static void  getCode(String mobile, MyObserver<List<Object>> baseObserver){
        Observable<BaseResponse<List<Object>>> observable = apiService.getCode(mobile);
        setSubscribe(observable,baseObserver);
    }


    /**
     * The caller's phone argument becomes the mobile field of the mobile-login endpoint.
     */
    public static void  phoneLogin(String phone,String code, MyObserver<PhoneLoginResponse> baseObserver){
        Observable<BaseResponse<PhoneLoginResponse>> observable = apiService.mobileLogin(phone,code);
        setSubscribe(observable,baseObserver);
    }


    /**
     * Sends the QQ profile name, avatar and openid as form fields, and parses the reply into the
     * same LoginResponse type that the WeChat code login uses.
     */
    public static void  qqLogin(String username,String avatar,String openId, MyObserver<LoginResponse> baseObserver){
        Observable<BaseResponse<LoginResponse>> observable = apiService.qqLogin(username,avatar,openId);
        setSubscribe(observable,baseObserver);
    }


    public static void  getAdverting(BaseObserver<AdvertingResponse> baseObserver){
        Observable<BaseResponse<AdvertingResponse>> observable = apiService.getAdverting();
        setSubscribe(observable,baseObserver);
    }


    /**
     * Arguments are forwarded in the order type, model, brand, sdkInt, release, which must match
     * ApiService.statistical. Three of them are strings, so swapping two of those would still
     * compile and would simply send the wrong field.
     */
    public static void  statistical(int type,String model,String brand,int sdkInt,String release, BaseObserver<List<Object>> baseObserver){
        Observable<BaseResponse<List<Object>>> observable = apiService.statistical(type,model,brand,sdkInt,release);
        setSubscribe(observable,baseObserver);
    }


}
