/*
 * Shows a web page in a WebView under a title bar, taking both the title and the page address from
 * the starting Intent, with a back button that closes the screen.
 */
package com.nd.cloud.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.cloud.base.R;
import com.nd.sdp.imapp.fix.Hack;

public class CoSimpleWebActivity extends AbstractActivity {

    /**
     * Intent extra keys: callers put the title under "title" and the page address under "uri".
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "uri";

    public CoSimpleWebActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_base_activity_web);
        ImageButton back = (ImageButton) findViewById(R.id.btn_left);
        TextView title = (TextView) findViewById(R.id.tv_title);
        WebView web = (WebView) findViewById(R.id.wv_web);

        String titleText = getIntent().getStringExtra(KEY_TITLE);
        // An empty or absent title leaves whatever text the layout gives tv_title.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }

        String url = getIntent().getStringExtra(KEY_URL);
        // Without a non-empty address, loadUrl is never called and the WebView loads nothing.
        if (!TextUtils.isEmpty(url)) {
            web.loadUrl(url);
        }

        back.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Back only finishes the Activity; it does not step back through the WebView's
                // history first.
                finish();
            }
        });
    }

}
