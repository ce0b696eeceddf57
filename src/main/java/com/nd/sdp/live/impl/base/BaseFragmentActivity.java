package com.nd.sdp.live.impl.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the component's screens. onCreate sets the content view from getLayoutResID, then runs
 * initDataUponLoadXML and, when that succeeds, initComponent, so subclasses never override onCreate.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        if (initDataUponLoadXML(savedInstanceState)) {
            initComponent(savedInstanceState);
        }
    }

    public abstract int getLayoutResID();

    /**
     * Prepares data before the views are bound.
     *
     * @return false to skip initComponent
     */
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        return true;
    }

    public abstract void initComponent(Bundle savedInstanceState);

    public abstract String getThisActivityName();

    public abstract boolean hasInnerFragment();
}
