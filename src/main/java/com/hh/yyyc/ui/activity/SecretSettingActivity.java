/*
 * Privacy settings hub with a back control and three rows. One row opens
 * PermissionSettingActivity; the other two open WebActivity with the same two extras, a page
 * address under "loadUrl" and a heading under "title", differing only in their values.
 */
package com.hh.yyyc.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.hh.yyyc.R;
import com.hh.yyyc.ui.activity.web.WebActivity;

public class SecretSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same window setup as the permission screen: layout extends under a transparent status
        // bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_secret_setting);

        View head = findViewById(R.id.ll_head);
        // The back control is found inside the head view and simply finishes this screen.
        head.findViewById(R.id.rl_titleBack)
                .setOnClickListener(v -> finish());

        findViewById(R.id.rl_permission)
                .setOnClickListener(v ->
                    startActivity(new Intent(SecretSettingActivity.this, PermissionSettingActivity.class)));

        findViewById(R.id.rl_sdk)
                .setOnClickListener(v -> {
                    // The extras go in a Bundle that is copied onto the Intent; WebActivity
                    // receives them under the keys loadUrl and title.
                    Bundle bundle = new Bundle();
                    bundle.putString("loadUrl", "https://docs.example/util/sdk.html");
                    bundle.putString("title", "第三方SDK清单");
                    Intent intent = new Intent(SecretSettingActivity.this, WebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });

        findViewById(R.id.rl_secret)
                .setOnClickListener(v -> {
                    // Same launch as the SDK row, with this row's own address and title.
                    Bundle bundle = new Bundle();
                    bundle.putString("loadUrl", "https://docs.example/util/info.html");
                    bundle.putString("title", "个人信息收集清单");
                    Intent intent = new Intent(SecretSettingActivity.this, WebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });
    }
}
