// Stand-in for the IM chat-room SDK's room types.
package com.nd.android.im.chatroom_sdk.sdk.enumConst;

public enum ChatRoomType {
    NORMAL(0), ANONYMOUS(1);

    private final int value;

    ChatRoomType(int value) {
        this.value = value;
    }

    /**
     * The type with this code; unknown codes give NORMAL.
     */
    public static ChatRoomType getType(int value) {
        for (ChatRoomType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return NORMAL;
    }
}
