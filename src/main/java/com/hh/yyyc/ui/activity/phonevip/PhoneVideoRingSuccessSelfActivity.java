/*
 * Shows the same confirmation video screen as the non-self variant, but without the bottom image
 * hint. A still frame from the bundled clip covers the video until play is tapped and reappears
 * when playback ends. Back closes the screen and commit opens a web link in another app.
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
import com.hh.yyyc.databinding.ActivityPhoneVipVideoRingSuccessSelfBinding;

import java.io.IOException;

public class PhoneVideoRingSuccessSelfActivity extends AppCompatActivity {

    ActivityPhoneVipVideoRingSuccessSelfBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transparent status bar and layout flags let content draw behind the status bar; the
        // status bar color setter needs API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //21------- >= android 5.0
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        binding = ActivityPhoneVipVideoRingSuccessSelfBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // The same resource URI feeds both frame extraction and playback, so the placeholder
        // always matches the clip.
        Uri uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.vip_video_ring_tip);


        MediaMetadataRetriever retriever = new MediaMetadataRetriever();//创建MediaMetadataRetriever对象
        retriever.setDataSource(this, uri);//setDataSource

        // The still is read before the retriever is released, because a released retriever cannot
        // return frames.
        Bitmap bitmap = retriever.getFrameAtTime();//获得第一帧图片
        try {
            // release declares IOException; it is only printed, so a failed release does not stop
            // the screen from showing.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        binding.imgFrame.setImageBitmap(bitmap);
        binding.videoView.setVideoURI(uri);

        // Tapping play hides the cover views and starts playback; the completion listener
        // installed here undoes the hiding so the clip can be played again.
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
            // The link is handed to an outside app through ACTION_VIEW, taking the user out of
            // this screen.
            Intent intent= new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://v.example/video/#/wxgzh"));
            startActivity(intent);
        });
    }
}
