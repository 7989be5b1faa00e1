/*
 * Runs a phone sign-up screen for a video ring membership. The user enters a phone number,
 * requests a verification code, confirms in a dialog, and the code is then submitted with the
 * order id that the code request returned. After a successful submit the user profile is fetched
 * again; if it now reports a VIP account, the success screen opens and this one closes. A
 * 60-second countdown locks the code button between requests, and the agreement text carries a
 * tappable link to a web page. Four decorative images bob up and down in an endless loop, and a
 * separate image opens the phone dialer after a call-permission check.
 */
package com.hh.yyyc.ui.activity.phonevip;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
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
import com.hh.yyyc.databinding.ActivityPhoneVipVideoRingBinding;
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

public class PhoneVipVideoRingActivity extends AppCompatActivity {
    /**
     * View binding inflated in onCreate; every view access in this class goes through it, so no
     * method may touch views before onCreate sets it.
     */
    ActivityPhoneVipVideoRingBinding binding;
    /**
     * Created once in initView and started by each successful code request; onDestroy cancels it,
     * which relies on onCreate having already run initView.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the subscription of the latest profile fetch so onDestroy can dispose it and no result
     * reaches a finished screen.
     */
    private Disposable userInfoDisposable;
    /**
     * Order id from the last successful code request; commit sends it with the typed code, so a
     * code must be requested before a submission can match it.
     */
    private String orderid;
    /**
     * Screen y of the scroll view's top, measured lazily on the first scroll; 0 marks it as not
     * yet measured.
     */
    int nestedScrollViewTop = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, lets the layout extend under a transparent status bar; the
        // layout-stable flag keeps insets steady when the system bars change.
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
        binding = ActivityPhoneVipVideoRingBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initView();
        // The image click starts the dial flow, which may first ask for the call permission.
        binding.imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they cannot update views after the screen is gone.
        countDownTimer.cancel();
        if (userInfoDisposable != null) {
            userInfoDisposable.dispose();
        }
    }

    /**
     * Makes the agreement title inside the service text a tappable, underlined link that opens the
     * user agreement URL in WebActivity.
     */
    private void handlerUrlStr() {
        String serviceText = getString(R.string.vip_video_ring_service);
        SpannableString spannableString = new SpannableString(serviceText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("loadUrl", Utils.getUserServiceUrl(PhoneVipVideoRingActivity.this));
                bundle.putString("title", "用户协议");
                Intent intent =
                        new Intent(PhoneVipVideoRingActivity.this, WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The span covers exactly the eight characters of 《用户隐私协议》, brackets included, starting at
        // the title's first occurrence in the string resource.
        int start = serviceText.indexOf("《用户隐私协议》");
        spannableString.setSpan(clickableSpan, start, start + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
        binding.tvService.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvService.setText(spannableString);
    }

    /**
     * 检查权限
     */
    private boolean checkPhonePermission() {
        return checkPermission(Manifest.permission.CALL_PHONE);
    }

    /**
     * 检查权限
     */
    private boolean checkPermission(String permission) {
        // Before Marshmallow, permissions are granted at install time, so the check passes without
        // asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        // On Marshmallow and later without the permission, this asks for it with request code
        // 1003; onRequestPermissionsResult calls back here once it is granted, so the dial happens
        // on that second pass.
        if (!checkPhonePermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //申请权限
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1003);
            }
        } else {
            Intent callIntent = new Intent();
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            callIntent.setAction(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + "400-000-0000"));
            startActivity(callIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1003:
                // Only the first result is read, matching the single permission requested; a
                // denial ends the flow with no message.
                if (permissions.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        handlerUrlStr();
        // Prefills the phone field from the stored profile when the profile has a number.
        if (!TextUtils.isEmpty(MyApplication.getUserInfo().getPhoneNo()))
            binding.etPhone.setText(MyApplication.getUserInfo().getPhoneNo());
        countDownTimer = new CountDownTimer(60000, 1000) {//进行60秒的倒计时,间隔1秒
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left; for example, 45300 ms remaining gives "45s". The
                // button stays disabled until onFinish restores the label.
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
            // Posting defers the position read until pending layout passes have run.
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

        // Adjacent images start on opposite legs, so neighbours move in opposite directions.
        startAnim(binding.imgButtle0, true);
        startAnim(binding.imgButtle1, false);
        startAnim(binding.imgButtle2, true);
        startAnim(binding.imgButtle3, false);
    }

    /**
     * Scrolls so that the given screen y lands at the scroll view's top. The offset is relative:
     * with the rule block at screen y 1800 and the scroll view top at 200, it scrolls by 1600.
     * Once the block sits at the top, another tap yields 0.
     */
    public void scrollByDistance(int y) {
        if (nestedScrollViewTop == 0) {
            int[] location = new int[2];
            binding.scrollView.getLocationOnScreen(location);
            nestedScrollViewTop = location[1];
        }
        y = y - nestedScrollViewTop;
        // fling takes the distance as a velocity value; smoothScrollBy then moves by the exact
        // distance.
        binding.scrollView.fling(y);//滑动
        binding.scrollView.smoothScrollBy(0, y);//滑动多少

    }

    /**
     * Asks the server for a verification code for the typed number; an empty field shows the
     * field's hint as a toast, and no request is sent.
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
                // A reply without orderid counts as a failure: the timer is not started, and the
                // user is told to retry.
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
                // Falls back to a generic retry message when the server gives none.
                ToastUtil.showToast(TextUtils.isEmpty(message) ? "请稍后重试" : message);
            }
        });
    }

    /**
     * Checks both fields, then shows a confirmation dialog. Only confirming sends the code with
     * the stored order id, and a successful submit triggers a profile refresh.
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
                    // Shows the server error code directly followed by its message.
                    ToastUtil.showToast(code + message);
                }
            });
        });
    }

    /**
     * Refetches the user profile on an IO thread and handles the result on the main thread. Code
     * 100 is treated as success: the content is turned into a UserInfo by serializing it to JSON
     * and parsing it back, then stored in MyApplication. If isVip() is true, the success screen
     * opens and this one finishes; any other code or a non-VIP result leaves the screen as it is.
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
                                Intent intent = new Intent(PhoneVipVideoRingActivity.this,
                                        PhoneVideoRingSuccessActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Log.d("dev", "onNext: 非会员");
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Prefixing "" turns a null message into the text "null" rather than
                        // passing null to the toast.
                        ToastUtil.showToast("" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Bobs the view up and down forever. The rise is a random 40 to 59 dp, chosen once per view;
     * each leg lasts 2000 ms at linear speed, and each animation's end listener starts the other.
     * isUP chooses which leg runs first.
     */
    private void startAnim(View view, boolean isUP) {
        int riseDp = new Random().nextInt(20) + 40;
        //Y轴，由0到riseDp  :Y轴向上移动
        TranslateAnimation upAnimation = new TranslateAnimation(0.0f, 0.0f, 0f,
                -UIUtils.dp2px(this, riseDp));
        upAnimation.setInterpolator(new LinearInterpolator());
        upAnimation.setRepeatCount(0);//动画重复执行的次数
        upAnimation.setDuration(2000);//动画的执行时间
        // Fill-after holds the end offset, so the next leg starts where this one stopped, without
        // a jump.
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
