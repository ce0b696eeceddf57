/*
 * Wraps platform calls that the live component needs: current-user and organization lookups
 * through UCManager, a contact picker opened by a component page URI, the photo picker and
 * cropper, and a jump to the live-push edit page. One enum constant holds the shared instance, and
 * its methods keep no state between calls.
 */
package com.nd.sdp.live.core.base.model;

import android.app.Activity;
import android.content.Context;

import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

/**
 * SDP 支持管理类
 */
public enum SmartLiveSDPManager {
    instance;

    SmartLiveSDPManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Follows the current-user chain with no null checks, so it needs a logged-in user.
     */
    public String getCurrentUserNickName() {
        return UCManager.getInstance().getCurrentUser().getUser().getNickName();
    }

    public long getCurrentUserID() {
        return UCManager.getInstance().getCurrentUser().getUser().getUid();
    }

    /**
     * Tries the user's own organization first, then the organization on the user info. It returns
     * 0 when neither exists or when either lookup throws DaoException or AccountException, so 0
     * means "no organization" to callers.
     */
    public long getOrgID() {
        long orgId = 0;
        try {
            Organization organization = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
            if(organization == null) {
                organization = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
            }

            if(organization != null) {
                orgId = organization.getOrgId();
            }
        } catch (DaoException | AccountException e) {
            orgId = 0;
        }
        return orgId;
    }

    public void queryUser(String title, int isShowVOrg, int isFocusOnSearch, ICallBackListener listener) {
        // Positional %1$s, %2$d and %3$d, with no padding in the values.
        String cmp = "cmp://com.nd.social.im/contact_choose?title=%1$s&showVOrg=%2$d&focusOnSearch=%3$d";
        // For title "Pick", 1 and 0 this gives
        // "...contact_choose?title=Pick&showVOrg=1&focusOnSearch=0". The title goes in as is,
        // without URL encoding.
        cmp = String.format(cmp, title, isShowVOrg, isFocusOnSearch);
        PageUri pageUri = new PageUri(cmp);
        AppFactory.instance().goPageForResult(pageUri, listener);
    }

    public void startPhotoPicker(Activity activity, int maxSelect, ArrayList<String> images, int requestCode) {
        // The picker opens with the given paths preselected, camera shown, video excluded and
        // originals requested, and caps selection at maxSelect.
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(maxSelect)
                .setChooseImages(images)
                .setNeedOriginal(true)
                .setSelectImagesOriginal(true)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.live_common_confirm)
                .build();
        PhotoPickerManger.startPhotoPicker(activity, requestCode, config);
    }

    public void startCropImage(Activity activity, int requestCode) {
        PhotoPickerManger.startCropImage(activity, requestCode, 4, 3);
    }

    public String getLocalDisplayPath(String localString) {
        return "file://" + localString;
    }

    public void startEditLive(Context context, String bid) {
        // The bid is appended without encoding, so it must already be safe in a query string.
        AppFactory.instance().goPage(context, "cmp://com.nd.sdp.component.videolivepush/live_push_editinfo?bid=" + bid);
    }
}
