package com.nd.pbl.startup.splash.domain;

/**
 * One splash picture of the alert service and the period it is shown in.
 */
public class SplashPicInfo {
    public String id;
    /** Picture address. */
    public String url;
    /** Period (epoch milliseconds) in which the picture is live: begin_time <= now < end_time. */
    public long begin_time;
    public long end_time;
    /** Seconds the splash shows; zero or less skips the splash. */
    public double time;
    /** Local file of the downloaded picture; null until it is downloaded. */
    public String path;
}
