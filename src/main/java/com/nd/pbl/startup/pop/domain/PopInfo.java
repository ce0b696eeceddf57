package com.nd.pbl.startup.pop.domain;

import java.io.Serializable;

/**
 * One pop window of the alert service, as PopActivity shows it.
 */
public class PopInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String push_id;
    /** Picture or video address. */
    public String url;
    /** "Image" or "Video". */
    public String type;
    /** Seconds before the window closes by itself; 0 or less keeps it open. */
    public int display_time;
    public String button_name;
    /** "Campaign" (no close button) or "Activity" (a background tap opens the link). */
    public String window_type;
    /** Page address opened by the link button. */
    public String link;
}
