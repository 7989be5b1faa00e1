/*
 * Lists three runtime permissions (read storage, phone state, write storage) with a label, a tip
 * and whether each is currently granted. The list is rebuilt by initAdapter on every onResume and
 * again when the system app-details screen returns through launcher. Tapping any row's status icon
 * opens that screen, so the user changes grants there and the list reflects them on return. The
 * adapter is created once and afterwards only receives fresh data.
 */
package com.hh.yyyc.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hh.yyyc.R;
import com.hh.yyyc.base.recyclerviewbase.BaseQuickAdapter;
import com.hh.yyyc.base.recyclerviewbase.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PermissionSettingActivity extends AppCompatActivity {

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity starts, which registerForActivityResult requires. The result code is only logged;
     * the list is rebuilt regardless because the user may have changed grants in system settings.
     */
    private ActivityResultLauncher launcher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            Log.d("TAG", "onActivityResult: "+result.getResultCode());
                            // On return from settings, both this callback and onResume call
                            // initAdapter; each call only replaces the adapter's data, so running
                            // twice leaves the same list.
                            initAdapter();
                        }
                    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content is laid out under the status bar, and the status bar itself is fully transparent.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The status bar is made transparent on the next line, so the head view sits under it.
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_permission_setting);

        View head = findViewById(R.id.ll_head);
        // The back control lives inside the included head view, so it is looked up within head
        // rather than the whole window.
        head.findViewById(R.id.rl_titleBack).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here, not only in onCreate, keeps the granted flags current whenever the
        // screen comes back to the foreground.
        initAdapter();
    }

    /**
     * Stays null until the first initAdapter call; that null check decides between creating the
     * adapter and replacing its data.
     */
    private PermissionAdapter permissionAdapter;

    /**
     * Builds a new list each call, reading the current grant state through checkPermission, so no
     * PermissionInfo is reused between refreshes. Example: if phone state was denied and the user
     * grants it in settings, the next call produces isOpen true for that row.
     */
    private void initAdapter() {
        List<PermissionInfo> permissionInfos = new ArrayList<>();
        permissionInfos.add(new PermissionInfo(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                "读取外部存储",
                "用于读取外部存储。",
                checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)));

        permissionInfos.add(new PermissionInfo(
                Manifest.permission.READ_PHONE_STATE,
                "读取手机状态",
                "用于读取手机状态。",
                checkPermission(Manifest.permission.READ_PHONE_STATE)));

        permissionInfos.add(new PermissionInfo(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "写入外部存储",
                "用于写入外部存储。",
                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        for (int i = 0; i < permissionInfos.size(); i++) {
            Log.d("TAG", "permissionInfos: " + permissionInfos.get(i).toString());
        }

        // Only the first call looks up the RecyclerView and attaches the adapter and a vertical,
        // non-reversed layout manager; later calls hand the new list to the existing adapter.
        if (null == permissionAdapter) {
            permissionAdapter = new PermissionAdapter(permissionInfos);
            RecyclerView rv_permission = findViewById(R.id.rv_permission);
            rv_permission.setAdapter(permissionAdapter);
            rv_permission.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        } else {
            permissionAdapter.setNewData(permissionInfos);
        }

    }

    /**
     * Before API 23 permissions are granted at install time and checkSelfPermission does not
     * exist, so every permission is reported as granted; from API 23 on it is the live runtime
     * grant.
     */
    private boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Binds each PermissionInfo to one listitem_permission row.
     */
    private class PermissionAdapter extends BaseQuickAdapter<PermissionInfo, BaseViewHolder> {

        public PermissionAdapter(List<PermissionInfo> datas) {
            super(R.layout.listitem_permission, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, PermissionInfo item) {
            helper
                    .setText(R.id.tv_describe, item.getDescribe())
                    .setText(R.id.tv_tips, item.getTips());

            // The icon's selected state mirrors isOpen, so the row layout can draw granted and
            // not-granted differently. Every icon, granted or not, opens the settings screen.
            helper.getView(R.id.img_status).setSelected(item.isOpen);
            helper.getView(R.id.img_status).setOnClickListener(v -> {
                goToSetting();
            });
        }
    }

    /**
     * Opens the system details page for this app, addressed by a package URI built from this
     * package name. Going through launcher rather than startActivity is what makes the list
     * refresh when the user comes back.
     */
    private void goToSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));

        launcher.launch(intent);
    }

    /**
     * Inner (non-static) holder for one row: permission constant, label, tip and grant flag. Here
     * the name is read only by toString for logging.
     */
    class PermissionInfo {
        private String name, describe, tips;
        private boolean isOpen;

        @Override
        public String toString() {
            return "PermissionInfo{" +
                    "name='" + name + '\'' +
                    ", describe='" + describe + '\'' +
                    ", tips='" + tips + '\'' +
                    ", isOpen=" + isOpen +
                    '}';
        }

        public PermissionInfo(String name, String describe, String tips, boolean isOpen) {
            this.name = name;
            this.describe = describe;
            this.tips = tips;
            this.isOpen = isOpen;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }
    }
}
