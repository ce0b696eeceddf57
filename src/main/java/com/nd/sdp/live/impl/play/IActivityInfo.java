/*
 * Declares one query that returns a host's current screen orientation.
 */
package com.nd.sdp.live.impl.play;

public interface IActivityInfo {

    int getScreenOrientation();
}
