/*
 * Shows a fixed full-screen layout with two buttons and keeps no state beyond its view binding.
 */
package com.hh.yyyc.ui.activity.phonevip;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.hh.yyyc.databinding.ActivityPhoneVipSuccessBinding;

/**
 * Success screen of the phone-bill membership (opened by PhoneVipActivity once the user is VIP).
 * Back closes it; the follow button opens the same WeChat page as the video-ring success screens.
 */
public class PhoneSuccessActivity extends AppCompatActivity {

    ActivityPhoneVipSuccessBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the layout draws behind a transparent status bar; older versions keep the
        // themed bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The action bar is hidden because the layout supplies its own back button.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        binding = ActivityPhoneVipSuccessBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        binding.imgBack.setOnClickListener(v -> {
            onBackPressed();
        });
        binding.imgCommit.setOnClickListener(v -> {
            // The page opens outside the app through ACTION_VIEW, in whichever app handles that
            // address, while this screen stays beneath it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://v.example/video/#/wxgzh"));
            startActivity(intent);
        });
    }
}
