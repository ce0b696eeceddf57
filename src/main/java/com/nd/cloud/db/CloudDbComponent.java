/*
 * Copies a packaged database into place when the component starts. onInit checks for the database
 * file com.nd.cloud.org.db and, if it is absent, hands a CopyDb to ThreadUtil to run in the
 * background. CopyDb streams the asset of the same name into the database path. The page methods
 * do nothing, and getPage returns null, so the component exposes no pages.
 */
package com.nd.cloud.db;

import android.content.Context;

import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.Logger;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CloudDbComponent extends ComponentBase {
    public CloudDbComponent() {
        // Boolean.FALSE unboxes to false, so this block never runs; its only effect is that the
        // constructor refers to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override public void goPage(Context context, PageUri pageUri) {

    }

    @Override public PageWrapper getPage(Context context, PageUri pageUri) {
        // Every PageUri gets null here, so callers must not expect a page from this component.
        return null;
    }

    @Override public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override public void onInit() {
        // 如果云平台DB不存在则拷贝一份
        File file = getContext().getDatabasePath("com.nd.cloud.org.db");
        // The existence check runs on the calling thread, but the copy runs later, so onInit
        // returns before any bytes are written.
        if (file.exists() == false) {
            CopyDb copyDb = new CopyDb();
            ThreadUtil.runBackground(copyDb);
        }
    }

    @Override public void onDestroy() {

    }

    /**
     * 拷贝DB
     */
    class CopyDb implements Runnable {
        CopyDb() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Copies the bundled asset of the same name, byte for byte, to the app's database path. An
         * IOException is only logged and is never rethrown; the partial file is deleted, so the next
         * start copies again.
         */
        @Override public void run() {
            Context context = CloudDbComponent.this.getContext();
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                byte[] buffer = new byte[8192];
                int cnt = 0;

                // The output file is opened before the asset. If opening the asset fails, an empty
                // file already exists, and the catch block removes it.
                fos = new FileOutputStream(context.getDatabasePath("com.nd.cloud.org.db"));
                is = context.getAssets().open("com.nd.cloud.org.db");

                // read returns -1 only at end of stream, and each pass writes just the cnt bytes
                // read; a 20000-byte asset is written as 8192, 8192 and 3616.
                while (-1 != (cnt = is.read(buffer))) {
                    fos.write(buffer, 0, cnt);
                }
                fos.flush();
            } catch (IOException e) {
                Logger.e("CloudDbComponent", "CopyDb", e);
                context.getDatabasePath("com.nd.cloud.org.db").delete();
            } finally {
                // Both streams are closed whether or not the copy failed, and either may still be
                // null if an earlier open threw.
                BaseUtil.closeSilently(fos);
                BaseUtil.closeSilently(is);
            }
        }
    }
}
