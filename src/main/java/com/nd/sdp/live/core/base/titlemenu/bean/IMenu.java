/*
 * Title-bar menu item contract; implementations such as Menu_SubAction supply display data and
 * click handling.
 */
package com.nd.sdp.live.core.base.titlemenu.bean;

import android.content.Context;

/**
 * 标题栏菜单项
 */
public interface IMenu {
    int getId();

    CharSequence getTitle(Context context);

    int getIcon();

    int getShowAsAction();

    void onClick(Context context);
}
