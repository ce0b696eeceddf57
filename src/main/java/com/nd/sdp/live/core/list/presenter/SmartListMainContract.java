package com.nd.sdp.live.core.list.presenter;

import com.nd.sdp.live.core.list.bean.Product;

import java.util.List;

/**
 * The live list's main screen: which tabs it shows and the products it knows.
 */
public interface SmartListMainContract {

    interface View {
        /**
         * False once the screen is finishing; results are dropped then.
         */
        boolean canOperateView();

        void loadFragmentSuccess(boolean liveEnable, boolean replayEnable);

        void loadFragmentFail(String msg);

        void setProducts(List<Product> products);
    }

    interface Presenter {
        void getProducts();

        /**
         * Finds the tabs to show: the live tab unless watching lives is closed by RBAC or by the
         * organisation's config, likewise the replay tab.
         */
        void getRbacLayout();
    }
}
