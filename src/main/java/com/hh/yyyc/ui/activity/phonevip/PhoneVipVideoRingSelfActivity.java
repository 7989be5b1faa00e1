/*
 * Runs a phone sign-up screen for a video ring membership. The user enters a number, requests a
 * verification code, confirms in a dialog, and submits the code with the order id returned by the
 * code request. The profile is then refreshed, and PhoneVideoRingSuccessSelfActivity opens once
 * the profile reports VIP. State shared across these calls is the order id, a 60-second countdown
 * that locks the code button, and the profile subscription that onDestroy disposes.
 */
package com.hh.yyyc.ui.activity.phonevip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.hh.yyyc.R;
import com.hh.yyyc.databinding.ActivityPhoneVipVideoRingSelfBinding;
import com.hh.yyyc.dialog.PhoneViewSureDialog;
import com.hh.yyyc.entity.BaseRequestEntity;
import com.hh.yyyc.entity.InfoResponseEntity;
import com.hh.yyyc.net.RetrofitManager;
import com.hh.yyyc.net.interceptor.OnResponseListener;
import com.hh.yyyc.net.migu.MiguApi;
import com.hh.yyyc.ui.activity.signvip.JsonParser;
import com.hh.yyyc.ui.activity.signvip.MyApplication;
import com.hh.yyyc.ui.activity.signvip.bean.UserInfo;
import com.hh.yyyc.ui.activity.web.WebActivity;
import com.hh.yyyc.utils.ToastUtil;
import com.hh.yyyc.utils.UIUtils;
import com.hh.yyyc.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVipVideoRingSelfActivity extends AppCompatActivity {
    /**
     * Binding set in onCreate; all view access goes through it.
     */
    ActivityPhoneVipVideoRingSelfBinding binding;
    /**
     * Built in initView, started by each successful code request, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Latest profile-fetch subscription, disposed in onDestroy so a late result cannot open a new
     * screen after this one is gone.
     */
    private Disposable userInfoDisposable;
    /**
     * Filled only by a successful code request and sent with the typed code in commit, so a code
     * must be requested before submitting.
     */
    private String orderid;
    /**
     * Cached screen y of the scroll view's top; 0 means not measured yet.
     */
    int nestedScrollViewTop = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, content draws under a transparent status bar, with stable layout
        // insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        binding = ActivityPhoneVipVideoRingSelfBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps ticks from touching views after destroy; this relies on initView having
        // run in onCreate.
        countDownTimer.cancel();
        if (userInfoDisposable != null) {
            userInfoDisposable.dispose();
        }
    }

    /**
     * Turns 《用户隐私协议》 in the service text into an underlined link that opens the agreement URL in
     * WebActivity. start + 8 spans the title's eight characters, brackets included, and
     * LinkMovementMethod is needed for taps to reach the span.
     */
    private void handlerUrlStr() {
        String serviceText = getString(R.string.vip_video_ring_service);
        SpannableString spannableString = new SpannableString(serviceText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("loadUrl", Utils.getUserServiceUrl(PhoneVipVideoRingSelfActivity.this));
                bundle.putString("title", "用户协议");
                Intent intent =
                        new Intent(PhoneVipVideoRingSelfActivity.this, WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        int start = serviceText.indexOf("《用户隐私协议》");
        spannableString.setSpan(clickableSpan, start, start + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvService.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvService.setText(spannableString);
    }

    private void initView() {
        handlerUrlStr();
        // Prefills the phone field when the stored profile has a number.
        if (!TextUtils.isEmpty(MyApplication.getUserInfo().getPhoneNo()))
            binding.etPhone.setText(MyApplication.getUserInfo().getPhoneNo());
        countDownTimer = new CountDownTimer(60000, 1000) {//进行60秒的倒计时,间隔1秒
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds remain on the label; for example, 12800 ms left shows "12s". The
                // button stays disabled until onFinish re-enables it.
                binding.tvGetCode.setText((millisUntilFinished / 1000) + "s");
                binding.tvGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                binding.tvGetCode.setText("获取验证码");
                binding.tvGetCode.setEnabled(true);
            }
        };

        binding.tvRule.setOnClickListener(v -> {
            // Posting defers reading the rule block's position until pending layout has run.
            binding.clRule.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    binding.clRule.getLocationOnScreen(location);
                    scrollByDistance(location[1]);
                }
            });
        });
        binding.tvGetCode.setOnClickListener(v -> {
            getCode();
        });
        binding.imgCommit.setOnClickListener(v -> {
            commit();
        });
        binding.imgBack.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Scrolls by the gap between the target's screen y and the scroll view's top; for example,
     * 1500 − 240 = 1260 px. Because the gap is measured each time, a repeat tap scrolls by 0 once
     * the block is aligned.
     */
    public void scrollByDistance(int y) {
        if (nestedScrollViewTop == 0) {
            int[] location = new int[2];
            binding.scrollView.getLocationOnScreen(location);
            nestedScrollViewTop = location[1];
        }
        y = y - nestedScrollViewTop;
        // fling receives the distance as a velocity value; smoothScrollBy moves the exact
        // distance.
        binding.scrollView.fling(y);//滑动
        binding.scrollView.smoothScrollBy(0, y);//滑动多少

    }

    /**
     * An empty number shows the field hint and sends nothing. A reply counts as success only when
     * it carries orderid; otherwise a retry toast appears, and the timer is left alone.
     */
    private void getCode() {
        String phone = binding.etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(binding.etPhone.getHint().toString());
            return;
        }
        MiguApi.getMiguCode(1, phone, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject data = (JSONObject) response;
                if (null != data && data.has("orderid")) {
                    try {
                        orderid = data.getString("orderid");
                        countDownTimer.start();
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    ToastUtil.showToast("请稍后重试");
                }
            }

            @Override
            public void onError(String code, String message, String originResponse) {
                // Uses a generic retry text when the server message is empty.
                ToastUtil.showToast(TextUtils.isEmpty(message) ? "请稍后重试" : message);
            }
        });
    }

    /**
     * After both fields pass, only the dialog's confirm action sends the code with orderid, and a
     * successful submit leads to getUserInfo.
     */
    private void commit() {
        String phone = binding.etPhone.getText().toString();
        String code = binding.etCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(binding.etPhone.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(binding.etCode.getHint().toString());
            return;
        }
        new PhoneViewSureDialog(this, getString(R.string.phone_vip_sure_tip)).show(() -> {
            MiguApi.commitMigu(1, orderid, code, new OnResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    getUserInfo();
                }

                @Override
                public void onError(String code, String message, String originResponse) {
                    // The error code and message are shown back to back with no separator.
                    ToastUtil.showToast(code + message);
                }
            });
        });
    }

    /**
     * Fetches the profile on an IO thread and handles it on the main thread. Code 100 is treated
     * as success: the content is turned into a UserInfo by a JSON round trip and stored in
     * MyApplication. A VIP profile opens the success screen and finishes this one; otherwise the
     * screen stays and logs the non-member result.
     */
    final void getUserInfo() {
        RetrofitManager.INSTANCE.getService().getInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRequestEntity<InfoResponseEntity>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        userInfoDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull BaseRequestEntity<InfoResponseEntity> response) {
                        System.out.println("DEVUSER========commit " + response.getContent());
                        if (response.getCode() == 100) {
                            UserInfo userEntity =
                                    JsonParser.fromJson(JsonParser.toJson(response.getContent()),
                                            UserInfo.class);
                            Log.d("dev", "onNext: " + userEntity.toString());
                            MyApplication.setUserInfo(userEntity);
                            if (userEntity.isVip()) {
                                Intent intent = new Intent(PhoneVipVideoRingSelfActivity.this,
                                        PhoneVideoRingSuccessSelfActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Log.d("dev", "onNext: 非会员");
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The "" prefix makes a null message show as the text "null".
                        ToastUtil.showToast("" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Endless up-and-down motion: a random rise of 40 to 59 dp per view, and 2000 ms linear legs
     * chained by their end listeners. Fill-after keeps each leg starting where the last one ended,
     * and isUP picks the first leg.
     */
    private void startAnim(View view, boolean isUP) {
        int riseDp = new Random().nextInt(20) + 40;
        //Y轴，由0到riseDp  :Y轴向上移动
        TranslateAnimation upAnimation = new TranslateAnimation(0.0f, 0.0f, 0f,
                -UIUtils.dp2px(this, riseDp));
        upAnimation.setInterpolator(new LinearInterpolator());
        upAnimation.setRepeatCount(0);//动画重复执行的次数
        upAnimation.setDuration(2000);//动画的执行时间
        upAnimation.setFillAfter(true);

        TranslateAnimation downAnimation = new TranslateAnimation(0.0f, 0.0f, -UIUtils.dp2px(this, riseDp),
                0f);
        downAnimation.setInterpolator(new LinearInterpolator());
        downAnimation.setRepeatCount(0);//动画重复执行的次数
        downAnimation.setDuration(2000);//动画的执行时间
        downAnimation.setFillAfter(true);
        upAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(downAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        downAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(upAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (isUP) {
            view.startAnimation(upAnimation);
        } else {
            view.startAnimation(downAnimation);
        }

    }
}
