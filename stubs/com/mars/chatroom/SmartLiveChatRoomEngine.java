// Stand-in for the mars chat-room SDK's engine (plain stand-in: there is no chat server here). Rooms
// live in this process: a message sent to a room reaches the other chat fragments that joined it.
package com.mars.chatroom;

import com.mars.chatroom.impl.im.fragment.SmartLiveChatFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SmartLiveChatRoomEngine {
    private static boolean enable;
    private static int messageLimit;
    private static int maxInput;
    private static final Map<String, List<SmartLiveChatFragment>> rooms = new HashMap<>();

    private SmartLiveChatRoomEngine() {
    }

    /**
     * @param chatRoomEnable false keeps every fragment out of its room, so nothing is received
     * @param messageLimit   the most messages a chat list keeps
     * @param maxInput       the longest message that can be typed
     */
    public static void init(boolean chatRoomEnable, int messageLimit, int maxInput) {
        enable = chatRoomEnable;
        SmartLiveChatRoomEngine.messageLimit = messageLimit;
        SmartLiveChatRoomEngine.maxInput = maxInput;
    }

    public static int getMessageLimit() {
        return messageLimit;
    }

    public static int getMaxInput() {
        return maxInput;
    }

    /**
     * @return whether the fragment is now in the room
     */
    public static boolean join(String roomId, SmartLiveChatFragment member) {
        leave(member);
        if (!enable || roomId == null) {
            return false;
        }
        List<SmartLiveChatFragment> members = rooms.get(roomId);
        if (members == null) {
            rooms.put(roomId, members = new ArrayList<>());
        }
        members.add(member);
        return true;
    }

    public static void leave(SmartLiveChatFragment member) {
        for (List<SmartLiveChatFragment> members : rooms.values()) {
            members.remove(member);
        }
    }

    public static void send(String roomId, CharSequence message, SmartLiveChatFragment from) {
        List<SmartLiveChatFragment> members = rooms.get(roomId);
        if (members == null) {
            return;
        }
        for (SmartLiveChatFragment m : new ArrayList<>(members)) {
            if (m != from) {
                m.receive(message);
            }
        }
    }
}
