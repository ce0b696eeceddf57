/*
 * A full-screen image viewer. startThisActivity passes the image path in an extra, and onCreate
 * builds a single black ImageView, loads that path into it with Universal Image Loader, and
 * finishes on a tap.
 */
package com.nd.sdp.live.impl.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one image over the whole screen; a tap closes it.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    private static final String EXTRA_DISPLAY_PATH = "display_path";

    public static void startThisActivity(Context context, String displayPath) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_DISPLAY_PATH, displayPath);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK; otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        // FIT_CENTER keeps the whole image visible at its aspect ratio, with black around it.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra(EXTRA_DISPLAY_PATH), image);
    }
}
