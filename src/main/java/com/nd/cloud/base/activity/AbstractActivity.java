package com.nd.cloud.base.activity;

import android.app.Activity;

/**
 * Base of the cloud-office screens.
 */
public abstract class AbstractActivity extends Activity {
}
