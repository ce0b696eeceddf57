/*
 * Checks the two reminder overlays. A ReplayRemindLayout built in code must hold no child for NONE
 * and exactly one for every other style. A UserRemindLayout inflated from the player layout shows
 * either the style's default text or a given message, and empties again on NONE.
 */
package com.nd.sdp.live.impl.play.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemindLayoutTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void replayOverlayHoldsOneReminderPerStyle() {
        ReplayRemindLayout overlay = new ReplayRemindLayout(ctx);
        // Styles are switched in enum order, and each switch replaces the previous reminder
        // instead of stacking another.
        for (ReplayRemindLayout.Style style : ReplayRemindLayout.Style.values()) {
            overlay.switchRemind(style);
            assertEquals(style, overlay.getCurrentPlayState());
            assertEquals(style == ReplayRemindLayout.Style.NONE ? 0 : 1, overlay.getChildCount());
        }
        overlay.switchRemind(ReplayRemindLayout.Style.NO_NETWORK);
        assertEquals(ctx.getString(R.string.live_remind_net_is_off_line), remindText(overlay));
    }

    @Test
    public void liveOverlayInPlayerLayoutShowsGivenMessage() {
        View page = LayoutInflater.from(ctx).inflate(R.layout.live_fragment_smart_live_player, null);
        UserRemindLayout overlay = (UserRemindLayout) page.findViewById(R.id.url_remind);
        // A null message shows the style's resource text; a non-null message replaces it.
        overlay.switchRemind(UserRemindLayout.Style.NET_IS_MOBILE, null);
        assertEquals(ctx.getString(R.string.live_remind_net_is_mobile), remindText(overlay));
        overlay.switchRemind(UserRemindLayout.Style.LOAD_FAIL, "Stream gone");
        assertEquals("Stream gone", remindText(overlay));
        assertEquals(1, overlay.getChildCount());
        overlay.switchRemind(UserRemindLayout.Style.NONE, null);
        assertEquals(0, overlay.getChildCount());
        assertEquals(UserRemindLayout.Style.NONE, overlay.getCurrentPlayState());
    }

    private static String remindText(View overlay) {
        // Both overlays put their text in tv_remind.
        return ((TextView) overlay.findViewById(R.id.tv_remind)).getText().toString();
    }
}
