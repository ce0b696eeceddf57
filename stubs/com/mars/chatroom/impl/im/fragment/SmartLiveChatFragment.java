// Stand-in for the mars chat-room SDK's chat fragment (plain stand-in): a message list and an input
// row. The fragment keeps its messages and shows them again when its view is rebuilt. Sent messages
// go to the in-process room of SmartLiveChatRoomEngine; the host activity hears of each message sent
// and received through ChatUIInterface.
package com.mars.chatroom.impl.im.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mars.chatroom.SmartLiveChatRoomEngine;

import java.util.ArrayList;
import java.util.List;

public class SmartLiveChatFragment extends Fragment {

    /** READ_MODE: list only; INPUT_MODE: input row only; FULL_MODE: both. */
    public enum MODE {
        INPUT_MODE, FULL_MODE, READ_MODE
    }

    public interface ChatUIInterface {
        void onChatError();

        void onMessageSend(CharSequence message);

        void onMessageReceived(CharSequence message);

        void onLoginSuccess();
    }

    public interface SmartLiveMainCallback {
        void forceExit();
    }

    private final List<CharSequence> messages = new ArrayList<>();
    private MODE mode = MODE.FULL_MODE;
    private String chatRoomId;
    private ScrollView listScroll;
    private LinearLayout list;
    private LinearLayout inputRow;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        listScroll = new ScrollView(inflater.getContext());
        listScroll.addView(list);
        root.addView(listScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        for (CharSequence message : messages) {
            showLine(message);
        }

        inputRow = new LinearLayout(inflater.getContext());
        input = new EditText(inflater.getContext());
        input.setHint("Say something");
        if (SmartLiveChatRoomEngine.getMaxInput() > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(SmartLiveChatRoomEngine.getMaxInput())});
        }
        Button send = new Button(inflater.getContext());
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(input.getText().toString().trim());
            }
        });
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(send);
        root.addView(inputRow);
        applyMode();
        return root;
    }

    public void setShowMode(MODE mode) {
        this.mode = mode;
        applyMode();
    }

    /**
     * Joins the room; the host hears onLoginSuccess when the engine lets it in.
     */
    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
        if (SmartLiveChatRoomEngine.join(chatRoomId, this) && getActivity() instanceof ChatUIInterface) {
            ((ChatUIInterface) getActivity()).onLoginSuccess();
        }
    }

    public void onFinish() {
        SmartLiveChatRoomEngine.leave(this);
    }

    /** Touches are never taken from the host. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    /** Back is never taken from the host. */
    public boolean onBackPressed() {
        return false;
    }

    /** A message from another member of the room. */
    public void receive(CharSequence message) {
        addLine(message);
        if (getActivity() instanceof ChatUIInterface) {
            ((ChatUIInterface) getActivity()).onMessageReceived(message);
        }
    }

    private void send(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        input.setText("");
        addLine(message);
        SmartLiveChatRoomEngine.send(chatRoomId, message, this);
        if (getActivity() instanceof ChatUIInterface) {
            ((ChatUIInterface) getActivity()).onMessageSend(message);
        }
    }

    private void addLine(CharSequence message) {
        messages.add(message);
        int limit = SmartLiveChatRoomEngine.getMessageLimit();
        while (limit > 0 && messages.size() > limit) {
            messages.remove(0);
        }
        if (list != null) {
            showLine(message);
            while (list.getChildCount() > messages.size()) {
                list.removeViewAt(0);
            }
        }
    }

    private void showLine(CharSequence message) {
        TextView line = new TextView(list.getContext());
        line.setText(message);
        list.addView(line);
    }

    private void applyMode() {
        if (listScroll != null) {
            listScroll.setVisibility(mode == MODE.INPUT_MODE ? View.GONE : View.VISIBLE);
            inputRow.setVisibility(mode == MODE.READ_MODE ? View.GONE : View.VISIBLE);
        }
    }
}
