/*
 * On create it looks up the splash picture that is live now in SplashPicDb and shows its
 * downloaded file or the default drawable. It then posts goNext after the picture's time in
 * seconds, or after 3 seconds when no picture is live. goNext opens the page named by the alert
 * component's "startup-go-page" setting, or the login page, and finishes. onDestroy removes the
 * posted runnable, so a splash closed early does not open the next page.
 */
package com.nd.pbl.startup.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.nd.pbl.startup.BuildConfig;
import com.nd.pbl.startup.R;
import com.nd.pbl.startup.splash.db.SplashPicDb;
import com.nd.pbl.startup.splash.domain.SplashPicInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * Shows the live splash picture (or the default one) for its time, then opens the component's
 * "startup-go-page" and finishes.
 */
public class SplashActivity extends Activity {
    private static final long DEFAULT_SHOW_MILLIS = 3000;
    private static final String DEFAULT_GO_PAGE = "cmp://com.nd.sdp.uc_component/login";

    private final Handler handler = new Handler();
    private final Runnable goNext = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup_activity_splash);
        ImageView splashView = (ImageView) findViewById(R.id.splashView);

        // The current time in epoch milliseconds matches the units of begin_time and end_time.
        SplashPicInfo pic = new SplashPicDb(this).getLivingInfo(System.currentTimeMillis());
        // A live picture that is not downloaded yet shows the default picture for its time.
        Bitmap bitmap = pic != null && pic.path != null ? BitmapFactory.decodeFile(pic.path) : null;
        if (bitmap != null) {
            splashView.setImageBitmap(bitmap);
        } else {
            splashView.setImageResource(R.drawable.startup_splash_default);
        }
        // Seconds become milliseconds, so 2.5 becomes 2500; zero or less makes goNext run as soon
        // as the handler gets to it.
        handler.postDelayed(goNext, pic != null ? (long) (pic.time * 1000) : DEFAULT_SHOW_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goNext);
        super.onDestroy();
    }

    private void goNext() {
        String url = DEFAULT_GO_PAGE;
        // The component id is the application id followed by "-alert-component".
        ComponentBase component = AppFactory.instance().getComponent(BuildConfig.APPLICATION_ID + "-alert-component");
        if (component != null && component.getComponentConfigBean() != null) {
            url = component.getComponentConfigBean().getProperty("startup-go-page", DEFAULT_GO_PAGE);
        }
        AppFactory.instance().goPage(this, url);
        // finish removes the splash, so Back does not return to it.
        finish();
    }
}
