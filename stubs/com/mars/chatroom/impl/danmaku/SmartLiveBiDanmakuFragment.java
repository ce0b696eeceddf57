// Stand-in for the mars chat-room SDK's danmaku (bullet comment) fragment (plain stand-in): shows the
// latest lines over the video, the user's own in yellow.
package com.mars.chatroom.impl.danmaku;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmartLiveBiDanmakuFragment extends Fragment {
    private static final int MAX_LINES = 5;
    private LinearLayout lines;

    public static SmartLiveBiDanmakuFragment newInstance(String param1, String param2) {
        return new SmartLiveBiDanmakuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lines = new LinearLayout(inflater.getContext());
        lines.setOrientation(LinearLayout.VERTICAL);
        return lines;
    }

    public void addDanmaku(CharSequence message, boolean isSelf) {
        if (lines == null) {
            return;
        }
        TextView line = new TextView(lines.getContext());
        line.setText(message);
        line.setTextColor(isSelf ? Color.YELLOW : Color.WHITE);
        line.setShadowLayer(2, 1, 1, Color.BLACK);
        lines.addView(line);
        if (lines.getChildCount() > MAX_LINES) {
            lines.removeViewAt(0);
        }
    }
}
