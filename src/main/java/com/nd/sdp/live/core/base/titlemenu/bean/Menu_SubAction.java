/*
 * Menu item whose fields come only from the JSON that Gson parses; a click hands the stored page
 * to AppFactory.goPage.
 */
package com.nd.sdp.live.core.base.titlemenu.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * KV数据提供者给出的子菜单项 (Gson), 点击时打开它的页面
 */
public class Menu_SubAction implements IMenu {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    /**
     * A drawable resource id.
     */
    @SerializedName("icon")
    private int icon;
    @SerializedName("showAsAction")
    private int showAsAction;
    /**
     * The cmp:// page opened on click.
     */
    @SerializedName("page")
    private String page;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public CharSequence getTitle(Context context) {
        // The context is not used; the result is the parsed title, or null if the JSON had none.
        return title;
    }

    @Override
    public int getIcon() {
        // 0 when the JSON gives no icon.
        return icon;
    }

    @Override
    public int getShowAsAction() {
        return showAsAction;
    }

    @Override
    public void onClick(Context context) {
        AppFactory.instance().goPage(context, page);
    }
}
