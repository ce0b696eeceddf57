/*
 * Shows a full-screen promotional popup described by a PopInfo passed as the "PopInfo" intent
 * extra. onCreate binds the views and reads the extra; onResume renders it through setData, which
 * chooses image or video, starts an optional countdown that closes the screen, and shows or hides
 * the link and close buttons. onPause cancels the countdown, so each resume restarts it from the
 * full display time. Taps may open the popup's link through AppFactory before closing, and every
 * close path uses the fade transition set in finish.
 */
package com.nd.pbl.startup.pop;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nd.pbl.startup.R;
import com.nd.pbl.startup.pop.domain.PopInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;

import javax.inject.Singleton;

@Singleton
public class PopActivity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener {
    private ImageView picView;
    private VideoView videoView;
    private TextView timeView;
    private TextView linkButton;
    private View closeButton;

    private CountDownTimer timer;

    /**
     * Read in onCreate and kept for onClick; null when the intent carries no extra.
     */
    private PopInfo popInfo;

    public PopActivity() {
        // never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup_activity_pop);

        picView = (ImageView) findViewById(R.id.picView);
        videoView = (VideoView) findViewById(R.id.videoView);
        timeView = (TextView) findViewById(R.id.timeView);
        linkButton = (TextView) findViewById(R.id.linkButton);
        closeButton = findViewById(R.id.closeButton);

        popInfo = (PopInfo) getIntent().getSerializableExtra("PopInfo");

        findViewById(R.id.background).setOnClickListener(this);
        linkButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so media reloads and the countdown restarts each time the screen
        // returns to the foreground.
        setData(popInfo);
    }

    @Override
    protected void onPause() {
        if (timer != null) {
            timer.cancel();
        }
        super.onPause();
    }

    private void setData(PopInfo popInfo) {
        this.popInfo = popInfo;

        // A missing PopInfo or empty push_id closes the screen at once.
        if (popInfo != null && !TextUtils.isEmpty(popInfo.push_id)) {
            // With an empty url no media loads, but the countdown and buttons are still set up; a
            // type other than "Image" or "Video" leaves both views as the layout defines them.
            if (!TextUtils.isEmpty(popInfo.url)) {
                if ("Image".equals(popInfo.type)) {
                    picView.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);

                    GlideImageLoader.with(PopActivity.this)
                            .loadImage(popInfo.url, ImagePreProcessUtils.getWidthPixels(getBaseContext()), picView);
                } else if ("Video".equals(popInfo.type)) {
                    picView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);

                    GlideImageLoader.with(this)
                            .loadFile(popInfo.url, new GlideImageLoader.SimpleLoadFileListener() {
                                {
                                    // never runs; keeps a reference to Hack
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onSuccess(File resource) {
                                    videoView.setOnPreparedListener(PopActivity.this);
                                    videoView.setVideoURI(Uri.fromFile(resource));
                                    videoView.start();
                                }
                            });
                }
            }

            if (popInfo.display_time > 0) {
                timeView.setVisibility(View.VISIBLE);
                // Drops a timer left from an earlier setData call so only one countdown can close
                // the screen.
                if (timer != null) {
                    timer.cancel();
                }
                // display_time is in seconds; ticks every 500 ms so the label stays current.
                timer = new CountDownTimer(popInfo.display_time * 1000, 500) {
                    {
                        // never runs; keeps a reference to Hack
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Adds one to the whole seconds left: at 2500 ms the label reads "3s", at
                        // 900 ms it reads "1s", so it never shows "0s" before closing.
                        timeView.setText((millisUntilFinished / 1000 + 1) + "s");
                    }

                    @Override
                    public void onFinish() {
                        finish();
                    }
                };
                timer.start();
            } else {
                timeView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(popInfo.button_name)) {
                linkButton.setVisibility(View.VISIBLE);
                linkButton.setText(popInfo.button_name);
            } else {
                linkButton.setVisibility(View.GONE);
            }

            // Campaign popups have no close button, so they end only by timer, the link button or
            // a background tap that opens a link.
            if (!"Campaign".equals(popInfo.window_type)) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Avoids restarting playback if preparation completes after the screen has begun closing.
        if (!isFinishing()) {
            videoView.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.background && popInfo != null) {
            // Background taps act only for "Activity" popups with a link; otherwise they are
            // ignored and the popup stays open.
            if ("Activity".equals(popInfo.window_type)
                    && !TextUtils.isEmpty(popInfo.link)) {
                AppFactory.instance().goPage(PopActivity.this, popInfo.link);
                finish();
            }
        } else if (v.getId() == R.id.linkButton && popInfo != null) {
            // The link button always closes the popup and opens the link first when one is set.
            if (!TextUtils.isEmpty(popInfo.link)) {
                AppFactory.instance().goPage(PopActivity.this, popInfo.link);
            }
            finish();
        } else if (v.getId() == R.id.closeButton) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every close, including the timer ending and missing data in setData.
        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
