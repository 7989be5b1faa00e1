/*
 * Requests and submits verification codes for a billing service through Retrofit calls built by
 * MiguNet, and reports each outcome to an OnResponseListener. getMiguCode first looks up the
 * device's public IPv4 address on an RxJava IO thread, then builds the code request with that
 * address on the main thread. commitMigu sends the order id and entered code without that lookup.
 * Both go through request, which enqueues the call asynchronously, and then dealMiguResponse,
 * which turns an HTTP 200 body into a JSONObject and any other result into a string error code.
 */
package com.hh.yyyc.net.migu;

import com.hh.yyyc.R;
import com.hh.yyyc.net.interceptor.OnResponseListener;
import com.hh.yyyc.ui.activity.signvip.MyApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MiguApi {
    public static final int SUCCESS_CODE = 100;
    /**
     * Listeners receive these codes as strings, so API_NET_ERROR arrives as "-3" and
     * API_RESULT_ERROR as "-2".
     */
    public static final int API_NET_ERROR = -3;//网络问题
    public static final int API_RESULT_ERROR = -2;//数据返回结果异常


    /**
     * Enqueues the call so the network work runs off the calling thread; with a null listener both
     * outcomes are dropped.
     */
    private static void request(Call<ResponseBody> call, OnResponseListener onResponseListener) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (onResponseListener != null) {
                    dealMiguResponse(response, onResponseListener);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (onResponseListener != null) {
                    // Transport failures such as no connection, a timeout or a cancelled call all
                    // map to API_NET_ERROR with a fixed message and a null payload.
                    onResponseListener.onError(API_NET_ERROR + "", "网络错误", null);
                }
            }
        });
    }

    /**
     * Only HTTP 200 is parsed; any other status, for example 404, yields API_RESULT_ERROR with the
     * server's status message.
     */
    private static void dealMiguResponse(Response<ResponseBody> response, OnResponseListener onResponseListener) {

        try {
            if (response.code() == 200) {
                // string() reads and closes the body, so the body can be consumed only once.
                String s = response.body().string();
                // A 200 body that is not a JSON object throws JSONException and ends in the catch
                // below.
                JSONObject jsonObject = new JSONObject(s);
                onResponseListener.onSuccess(jsonObject);
            } else {
                onResponseListener.onError(API_RESULT_ERROR + "", response.message(), null);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // Read and parse failures share API_RESULT_ERROR with non-200 responses but carry an
            // empty message.
            onResponseListener.onError(API_RESULT_ERROR + "", "", null);
        }
    }

    /**
     * An isTwo of 0 selects the first appid and feeid pair; any other value selects the second.
     */
    public static void getMiguCode(int isTwo, String phone, OnResponseListener onResponseListener) {
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // This is a blocking HTTP lookup and runs on the IO scheduler set below.
                        // If it throws, the error reaches the empty onError, so no request is sent
                        // and the listener is not called.
                        String ip = getIpv4NetIP();
                        emitter.onNext(ip);
                    }
                })
                .subscribeOn(Schedulers.io())//指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())//指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // cpParam is cut to the first 16 characters of a random UUID: 8 hex
                        // digits, a hyphen, 4 hex digits, a hyphen and 2 hex digits, for example
                        // "3f2a9c10-7d4e-4b".
                        String cpParam = UUID.randomUUID().toString();
                        if (isTwo == 0) {
                            // ip is an empty string when the lookup found no IPv4 address. ua
                            // comes from the http.agent system property, and the app name is
                            // URL-encoded with the platform default charset.
                            request(MiguNet.api().getMiguVerifyCode("pay", "CHA_AHHH", "YOUR_APP_ID_1", "PIT_HQJCYY10ZQAHHH", s, phone, cpParam.substring(0, 16), System.getProperty("http.agent"), URLEncoder.encode(MyApplication.getmInstance().getResources().getString(R.string.app_name))), onResponseListener);

                        } else {
                            request(MiguNet.api().getMiguVerifyCode("pay", "CHA_AHHH", "YOUR_APP_ID_2", "PIT_WDSP2XSS6YHHY000", s, phone, cpParam.substring(0, 16), System.getProperty("http.agent"), URLEncoder.encode(MyApplication.getmInstance().getResources().getString(R.string.app_name))), onResponseListener);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void commitMigu(int isTwo, String orderId, String code, OnResponseListener onResponseListener) {
        if (isTwo == 0) {
            // Picks the pair by the same isTwo rule as getMiguCode; no IP lookup is needed, so the
            // call is enqueued directly from the caller's thread.
            request(MiguNet.api().commitMiguVerifyCode("verify", "CHA_AHHH", "YOUR_APP_ID_1", "PIT_HQJCYY10ZQAHHH", orderId, code), onResponseListener);

        } else {
            request(MiguNet.api().commitMiguVerifyCode("verify", "CHA_AHHH", "YOUR_APP_ID_2", "PIT_WDSP2XSS6YHHY000", orderId, code), onResponseListener);

        }
    }

    public static String getIpv4NetIP() {
        try {
            // The yyyc.ipUrl system property can override the lookup URL, and only the first line
            // of the response is read.
            URL url = new URL(System.getProperty("yyyc.ipUrl", "https://checkip.amazonaws.com/"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String ipAddress = reader.readLine();
            reader.close();
            connection.disconnect();

            // 判断是否为IPv4地址
            Pattern ipv4Pattern = Pattern.compile("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b");
            Matcher matcher = ipv4Pattern.matcher(ipAddress);
            if (matcher.find()) {
                return matcher.group();
            } else {
                return "";
            }
        } catch (IOException e) {
            // Checked IO errors become unchecked, so the Rx subscribe in getMiguCode routes them
            // to onError.
            throw new RuntimeException(e);
        }

    }
}
