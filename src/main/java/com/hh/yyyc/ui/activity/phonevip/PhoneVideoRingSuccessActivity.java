/*
 * Shows a confirmation screen with a short bundled video. A still frame taken from the clip covers
 * the video view until the play button is tapped, and it comes back when playback ends so the clip
 * can be replayed. The back button closes the screen, the commit button hands a web link to an
 * outside app, and the bottom image only shows a toast. All view state lives in the binding
 * created in onCreate.
 */
package com.hh.yyyc.ui.activity.phonevip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.hh.yyyc.R;
import com.hh.yyyc.databinding.ActivityPhoneVipVideoRingSuccessBinding;
import com.hh.yyyc.utils.ToastUtil;

import java.io.IOException;

public class PhoneVideoRingSuccessActivity extends AppCompatActivity {

    ActivityPhoneVipVideoRingSuccessBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen plus stable layout flags and a transparent status bar let the layout draw
        // under the status bar; setStatusBarColor only exists from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //21------- >= android 5.0
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        binding = ActivityPhoneVipVideoRingSuccessBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // An android.resource URI built from the package name and raw resource id lets the
        // retriever and the VideoView read the same bundled clip.
        Uri uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.vip_video_ring_tip);


        MediaMetadataRetriever retriever = new MediaMetadataRetriever();//创建MediaMetadataRetriever对象
        retriever.setDataSource(this, uri);//setDataSource

        // The frame must be taken before release, because a released retriever cannot be queried;
        // the bitmap itself stays usable afterwards as the placeholder image.
        Bitmap bitmap = retriever.getFrameAtTime();//获得第一帧图片
        try {
            // release is declared to throw IOException, so it is caught and printed and setup
            // continues either way.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        binding.imgFrame.setImageBitmap(bitmap);
        // Setting the URI only prepares playback; nothing plays until imgPlay is tapped.
        binding.videoView.setVideoURI(uri);

        binding.imgBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("打开微信搜索'公众号'示例订阅号");
            }
        });
        // Hiding the frame and play button uncovers the video; the completion listener is set
        // again on every tap, replacing the previous one, and restores both views for the next
        // replay.
        binding.imgPlay.setOnClickListener(v->{
            binding.imgFrame.setVisibility(View.GONE);
            binding.imgPlay.setVisibility(View.GONE);
            binding.videoView.start();
            binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    binding.imgFrame.setVisibility(View.VISIBLE);
                    binding.imgPlay.setVisibility(View.VISIBLE);
                }
            });
        });
        binding.imgBack.setOnClickListener(v->{
            onBackPressed();
        });
        binding.imgCommit.setOnClickListener(v->{
            // ACTION_VIEW with an https URI leaves this app and opens whatever app handles web
            // links.
            Intent intent= new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://v.example/video/#/wxgzh"));
            startActivity(intent);
        });
    }


}
