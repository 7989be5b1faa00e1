/*
 * Runs a phone-number subscription flow: the user requests an SMS code, confirms in a dialog, and
 * commits the code. The orderid returned by the code request is shared state that the commit and
 * the follow-up sub-order request both send, so a code request must succeed before commit. After a
 * successful commit, the sub-order and user-info requests run side by side, and a user reported as
 * vip is sent to the success screen. A 60-second countdown locks the code button, and decorative
 * views bob up and down in an endless loop.
 */
package com.hh.yyyc.ui.activity.phonevip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.hh.yyyc.R;
import com.hh.yyyc.databinding.ActivityPhoneVipBinding;
import com.hh.yyyc.dialog.PhoneViewSureDialog;
import com.hh.yyyc.entity.BaseRequestEntity;
import com.hh.yyyc.entity.InfoResponseEntity;
import com.hh.yyyc.net.RetrofitManager;
import com.hh.yyyc.net.interceptor.OnResponseListener;
import com.hh.yyyc.net.migu.MiguApi;
import com.hh.yyyc.ui.activity.signvip.JsonParser;
import com.hh.yyyc.ui.activity.signvip.MyApplication;
import com.hh.yyyc.ui.activity.signvip.bean.UserInfo;
import com.hh.yyyc.utils.ToastUtil;
import com.hh.yyyc.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVipActivity extends AppCompatActivity {

    ActivityPhoneVipBinding binding;

    /**
     * Created in initView and cancelled in onDestroy so ticks stop touching views once the screen
     * is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds only the user-info subscription, disposed in onDestroy so a late reply cannot start
     * another screen after this one is destroyed.
     */
    private Disposable userInfoDisposable;

    /**
     * Set only by a getCode response that contains "orderid". It is sent with commit and
     * getSubOrderId, and stays null until such a response arrives.
     */
    private String orderid;

    /**
     * Screen Y of the scroll view, measured lazily; 0 means it has not been measured yet.
     */
    int nestedScrollViewTop = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //21------- >= android 5.0
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        binding = ActivityPhoneVipBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // initView needs the binding, so it runs after setContentView.
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        if (userInfoDisposable != null) {
            userInfoDisposable.dispose();
        }
    }

    private void initView() {
        // Prefills the phone field from the app-wide user info when a number is already stored.
        if(!TextUtils.isEmpty(MyApplication.getUserInfo().getPhoneNo())){
            binding.etPhone.setText(MyApplication.getUserInfo().getPhoneNo());
        }
        // 60000 ms with 1000 ms ticks; each tick shows whole seconds left, e.g. 59990 ms left
        // gives 59990 / 1000 = 59 and the label "59s", and the button stays disabled until
        // onFinish restores the label and enables it.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
            // Posting defers the measurement until after layout, so getLocationOnScreen returns
            // the rule section's current position.
            binding.clRule.post(new Runnable() {
                @Override
                public void run() {
                    int [] locations = new int[2];
                    binding.clRule.getLocationOnScreen(locations);
                    scrollByDistance(locations[1]);
                }
            });

        });
        binding.tvGetCode.setOnClickListener(v -> {
            getCode();
        });
        binding.imgCommit.setOnClickListener(v -> {
            commit();
        });
        binding.tvVipService.setOnClickListener(v->{
        });

        binding.tvVipRule.setOnClickListener(v->{
        });

        binding.imgBack.setOnClickListener(v->{
            onBackPressed();
        });

        // The first view starts at once and the others after a random delay of 0 to 999 ms each,
        // so they move out of step.
        startAnim(binding.imgButtle0);
        new Handler().postDelayed(() -> {startAnim(binding.imgButtle1);}, new Random().nextInt(1000));
        new Handler().postDelayed(() -> {startAnim(binding.imgButtle2);}, new Random().nextInt(1000));
        new Handler().postDelayed(() -> {startAnim(binding.imgButtle3);}, new Random().nextInt(1000));

    }


    /**
     * Takes an absolute screen Y and scrolls the content so that point moves to the top of the
     * scroll view.
     */
    public void scrollByDistance(int distance) {
        // The scroll view's own screen position does not change when its content scrolls, so it is
        // measured only once.
        if(nestedScrollViewTop==0){
            int [] locations = new int[2];
            binding.scrollView.getLocationOnScreen(locations);
            nestedScrollViewTop = locations[1];
        }

        // E.g. the rule section at screen Y 1500 with the scroll view top at 200 gives an offset
        // of 1300 pixels to scroll down.
        int offset =distance-nestedScrollViewTop;
        binding.scrollView.fling(offset);
        binding.scrollView.smoothScrollBy(0, offset);
    }

    /**
     * An empty phone field shows its hint as the message. A reply without "orderid" counts as
     * failure, and the countdown starts only after orderid is stored. On error, message is
     * shown, or generic text if it is empty.
     */
    private void getCode(){
        String phone =  binding.etPhone.getText().toString();
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showToast(binding.etPhone.getHint().toString());
            return;
        }

        // A reply counts as success only if it carries orderid; the stored value is what commit
        // later sends.
        MiguApi.getMiguCode(0, phone, new OnResponseListener(){
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = (JSONObject)data;
                if(jsonObject==null || !jsonObject.has("orderid")){
                    ToastUtil.showToast("请稍后重试");
                    return;
                }

                try {
                    orderid = jsonObject.getString("orderid");
                    countDownTimer.start();
                } catch (JSONException e) {
                    // JSONException is rethrown unchecked, and the countdown does not start.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(String code, String message, String originResponse) {
                ToastUtil.showToast(TextUtils.isEmpty(message)?"请稍后重试":message);
            }
        });

    }
    /**
     * Checks the phone field first and then the code field, each empty field showing its own hint,
     * and sends nothing until the user confirms the dialog. On success it starts the sub-order and
     * user-info requests without waiting for either; on error the code and message are shown
     * joined together.
     */
    private void commit(){

        String phone =  binding.etPhone.getText().toString();
        String code =  binding.etCode.getText().toString();
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showToast(binding.etPhone.getHint().toString());
            return;
        }
        if(TextUtils.isEmpty(code)){
            ToastUtil.showToast(binding.etCode.getHint().toString());
            return;
        }

        PhoneViewSureDialog phoneViewSureDialog = new PhoneViewSureDialog(this, getString(R.string.phone_vip_sure_tip));
        phoneViewSureDialog.show(()->{
            // The orderid stored by getCode is sent together with the typed code.
            MiguApi.commitMigu(0, orderid, code, new OnResponseListener(){
                @Override
                public void onSuccess(Object data) {
                    getSubOrderId();
                    getUserInfo();

                }

                @Override
                public void onError(String code, String message, String originResponse) {
                    ToastUtil.showToast(code +message);
                }
            });
        });


    }

    /**
     * Sends the stored orderid and current phone number; the reply is only printed, and any error
     * shows its message as a toast.
     */
    final void getSubOrderId(){
        String phone =  binding.etPhone.getText().toString();
        RetrofitManager.INSTANCE.getService().getSubOrderId(orderid,phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRequestEntity<InfoResponseEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final BaseRequestEntity<InfoResponseEntity> baseRequestEntity) {
                        System.out.println("TRACE========commit "+baseRequestEntity.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(""+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * A reply code of 100 is treated as success; any other code is ignored silently. On success
     * the user info is stored app-wide, and a vip user is sent to PhoneSuccessActivity while this
     * screen finishes so back does not return to the form.
     */
    final void getUserInfo(){
        RetrofitManager.INSTANCE.getService().getInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRequestEntity<InfoResponseEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel this request.
                        userInfoDisposable = d;
                    }
                    @Override
                    public void onNext(final BaseRequestEntity<InfoResponseEntity> baseRequestEntity) {
                        System.out.println("TRACE========commit "+baseRequestEntity.getContent());
                        if (baseRequestEntity.getCode()==100){
                            // The generic content is serialized back to JSON and parsed again to
                            // turn it into a typed UserInfo.
                            UserInfo userInfo=JsonParser.fromJson(JsonParser.toJson(baseRequestEntity.getContent()),UserInfo.class);
                            Log.d("vip", "onNext: "+userInfo.toString());

                            //用户信息处理
                            MyApplication.setUserInfo(userInfo);

                            if (userInfo.isVip()){
                                //跳转成功页面
                                startActivity(new Intent(PhoneVipActivity.this,PhoneSuccessActivity.class));
                                finish();
                            }else {
                                Log.d("vip", "onNext: 非会员");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(""+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Loops a view up and down forever: each animation's end listener starts the other. The height
     * is 40 dp plus a random 0 to 19 dp, the same for both directions so the view returns to where
     * it started; e.g. random 12 makes the view rise 52 dp over 2 s and then fall back over 2 s.
     */
    private void startAnim(View view) {
        int baseMove = 40;
        int random = new Random().nextInt(20);
        // A negative Y delta moves the view up the screen.
        TranslateAnimation upAnimation = new TranslateAnimation(0,0,0,-UIUtils.dp2px(PhoneVipActivity.this,baseMove+random));
        upAnimation.setInterpolator(new LinearInterpolator());
        upAnimation.setRepeatCount(0);
        upAnimation.setDuration(2000);
        // Fill-after holds the view at its end position between the two animations, so it does not
        // snap back before the next one starts.
        upAnimation.setFillAfter(true);


        TranslateAnimation downAnimation = new TranslateAnimation(0,0,-UIUtils.dp2px(PhoneVipActivity.this,baseMove+random),0);
        downAnimation.setInterpolator(new LinearInterpolator());
        downAnimation.setRepeatCount(0);
        downAnimation.setDuration(2000);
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
        view.startAnimation(upAnimation);
    }
}
