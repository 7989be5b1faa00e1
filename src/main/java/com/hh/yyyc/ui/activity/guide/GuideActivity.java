/*
 * Guide screen that shows five images in a banner and offers two exits. Closing records the guide
 * as closed and goes to MainActivity. The authorization button fetches an auth string from the
 * server, runs AuthTask on a worker thread, and hands the result back to the main thread through
 * mHandler. A successful authorization posts the auth code in drawOut, which on success shows a
 * dialog before leaving. Every failure path, network or authorization, also ends in
 * gotoMainActivity, so the screen never stays open after a request finishes.
 */
package com.hh.yyyc.ui.activity.guide;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.AuthTask;
import com.hh.yyyc.R;
import com.hh.yyyc.base.BaseActivity;
import com.hh.yyyc.dialog.WelfareTxDialog;
import com.hh.yyyc.entity.BaseRequestEntity;
import com.hh.yyyc.net.RetrofitManager;
import com.hh.yyyc.net.exception.RequestParams;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.main.MainActivity;
import com.hh.yyyc.ui.adapter.MyBannerViewPager;
import com.hh.yyyc.utils.AuthResult;
import com.hh.yyyc.utils.ToastUtil;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class GuideActivity extends BaseActivity {
    private LinearLayout mLlAuthorization;
    private BannerViewPager mBannerViewPager;
    private ImageView mIvClose;


    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * initData and initListener use the fields bound here, so they must run after this method.
     */
    @Override
    public void initView() {
        setStatusBarTransparent(findViewById(R.id.toolBar));

        mBannerViewPager = findViewById(R.id.mBannerViewPager);
        mLlAuthorization = findViewById(R.id.mLlAuthorization);
        mIvClose = findViewById(R.id.mIvClose);
    }

    @Override
    public void initData() {
        List<Integer> data = new ArrayList<>();
        data.add(R.mipmap.ic_guide_1);
        data.add(R.mipmap.ic_guide_2);
        data.add(R.mipmap.ic_guide_3);
        data.add(R.mipmap.ic_guide_4);
        data.add(R.mipmap.ic_guide_5);

        // Reveal width and page margin are given in dp and converted to pixels; the indicator is
        // hidden, and create(data) supplies the five image resources as pages.
        mBannerViewPager.setPageStyle(8)
                .setRevealWidth(BannerUtils.dp2px(45))
                .setPageMargin(BannerUtils.dp2px(20))
                .setAdapter(new MyBannerViewPager())
                .setScrollDuration(800)
                .setIndicatorVisibility(View.GONE)
                .create(data);
    }

    @Override
    public void initListener() {
        mLlAuthorization.setOnClickListener(v -> {
            getCode();
        });

        // Stores "1", which differs from getCloseGuide's default "0", then leaves the guide.
        mIvClose.setOnClickListener(v -> {
            UserInfoConstant.setCloseGuide("1");
            gotoMainActivity();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources along with the activity.
        mBannerViewPager.onDestroy();
    }

    /**
     * The loading dialog shown here is hidden in both onNext and onError. The request runs on the
     * io scheduler and its result is delivered on the main thread, so the UI calls in the observer
     * are made on the main thread.
     */
    private void getCode() {
        showLoadingDialog();
        RetrofitManager
                .INSTANCE
                .getService()
                .getAuthCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRequestEntity<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseRequestEntity<String> response) {
                        hideLoadingDialog();
                        // Only code 100 proceeds to authorization, using the response content as
                        // the auth string; any other code skips straight to MainActivity.
                        if (response.getCode() == 100) {
                            Runnable authRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // 构造AuthTask 对象
                                    AuthTask authTask = new AuthTask(GuideActivity.this);
                                    // 调用授权接口，获取授权结果
                                    Map<String, String> result = authTask.authV2(response.getContent(), true);
                                    // authV2 blocks until the user finishes, so its result map is
                                    // packed into a what=1 message and posted to mHandler rather
                                    // than handled on the worker thread.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread authThread = new Thread(authRunnable);
                            authThread.start();
                        } else {
                            gotoMainActivity();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoadingDialog();
                        gotoMainActivity();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Created by the no-argument Handler constructor during construction on the main thread, so it
     * binds to the main looper and handleMessage runs there. Only what=1 is acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Both the status "9000" and the code "200" must match; if either differs, the
                    // user is sent to MainActivity with a failure toast.
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        drawOut(authResult.getAuthCode());
                    } else {
                        // 显示失败
                        gotoMainActivity();
                        ToastUtil.showShort("授权失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the authorization code as the auth_code field of the request body; the response is
     * delivered on the main thread.
     */
    public void drawOut(String authCode) {
        RequestBody body = new RequestParams()
                .put("auth_code", authCode)
                .getBody();
        RetrofitManager.INSTANCE.getService().drawOut(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRequestEntity<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseRequestEntity<Object> entity) {
                        hideLoadingDialog();
                        // On code 100, navigation waits for the dialog: its click dismisses it,
                        // stores ZfbStatus "0", then leaves.
                        if (entity.getCode() == 100) {
                            WelfareTxDialog dialog = new WelfareTxDialog(GuideActivity.this);
                            dialog.setOnItemClickListener(() -> {
                                dialog.dismiss();
                                UserInfoConstant.setZfbStatus("0");
                                gotoMainActivity();
                            });
                            dialog.showPopupWindow();
                        } else {
                            // Only this exact server message stores ZfbStatus "0" without a toast;
                            // any other message is shown as a toast. Both branches then leave for
                            // MainActivity.
                            if (entity.getMessage().equals("你已提现过!")) {
                                UserInfoConstant.setZfbStatus("0");
                            } else {
                                ToastUtil.showShort(entity.getMessage());
                            }
                            gotoMainActivity();

                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoadingDialog();
                        gotoMainActivity();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Finishing after starting MainActivity removes the guide from the back stack, so Back does
     * not return to it.
     */
    private void gotoMainActivity() {
        gotoActivity(MainActivity.class);
        finish();
    }


    @Override
    public void initObserver() {

    }
}
