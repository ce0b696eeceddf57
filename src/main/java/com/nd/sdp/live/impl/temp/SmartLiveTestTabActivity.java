/*
 * A debug activity with an id field and three buttons. One button opens SmartLivePlayActivity and
 * passes a fragment class as the "type" extra. The other two build cmp URIs for a live or replay
 * detail page from the id field and open them through AppFactory.
 */
package com.nd.sdp.live.impl.temp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.sdp.live.impl.play.fragment.LivePlayChatFragment;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.sdp.live.R;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.smartcan.appfactory.AppFactory;

public class SmartLiveTestTabActivity extends BaseFragmentActivity {
    /**
     * A context that is not an Activity has no task of its own, so FLAG_ACTIVITY_NEW_TASK is added
     * before starting.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, SmartLiveTestTabActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_smart_live_test_tab;
    }

    EditText idEdit ;
    @Override
    public void initComponent(Bundle savedInstanceState) {
         idEdit = (EditText) findViewById(R.id.et_s_id);
         findViewById(R.id.btn_open_im_test).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(SmartLiveTestTabActivity.this, SmartLivePlayActivity.class);

                 if (ChatRoomType.getType(0) == ChatRoomType.ANONYMOUS) {
                     // The Class object goes into the intent as a Serializable extra.
                     intent.putExtra("type", LivePlayChatFragment.class);
                 } else {
                     intent.putExtra("type", LivePlayChatFragment.class);
                 }
                 startActivity(intent);
             }
         });


        findViewById(R.id.btn_jump_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gives "bid=-1" and "42" gives "bid=42". The text is not trimmed,
                // so a field holding only a space is sent as it is.
                String cmp = "cmp://com.nd.sdp.component.videolive/live_detail?bid=" +
                        (TextUtils.isEmpty(idEdit.getText().toString())?-1: idEdit.getText().toString());
                AppFactory.instance().goPage(getApplicationContext(),cmp);
            }
        });

        findViewById(R.id.btn_jump_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built the same way as the live link, with the id under "rid" on the replay page.
                String cmp = "cmp://com.nd.sdp.component.videolive/replay_detail?rid=" +
                        (TextUtils.isEmpty(idEdit.getText().toString())?-1: idEdit.getText().toString());
                AppFactory.instance().goPage(getApplicationContext(),cmp);
            }
        });

    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public String getThisActivityName() {
        return "直播测试Tab";
    }
}
