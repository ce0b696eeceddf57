/*
 * Jackson-bound live broadcast used by the list and detail requests, Serializable so it can be
 * written whole. Status is compared against three constants. begin_time stays in the server format
 * until getBeginTime turns it into local display text. The watch-type fields say which products
 * the broadcast offers and which one play_url belongs to, with an absent current type mapped to
 * -1.
 */
package com.nd.sdp.live.core.play.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 直播
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoLiveBroadcast implements Serializable {
    /**
     * Fixed, so serialized copies stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Values of status; any other value makes isUnShow, isLiving and isPause all false.
     */
    public static final int STATUS_UNSHOW = 0;
    public static final int STATUS_LIVING = 1;
    public static final int STATUS_PAUSE = 2;

    private static final String DISPLAY_FORMAT = "yyyy-MM-dd HH:mm";

    @JsonProperty("bid")
    private int bid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("begin_time")
    private String begin_time;
    @JsonProperty("status")
    private int status;
    @JsonProperty("num")
    private int num;
    @JsonProperty("presenter")
    private String presenter;
    @JsonProperty("owner_id")
    private long owner_id;
    @JsonProperty("banner_path")
    private String bannerPath;
    /**
     * Product ids the broadcast can be watched with.
     */
    @JsonProperty("watch_type")
    private List<Integer> watch_type;
    /**
     * An Integer rather than int, so a missing or null value stays distinct from product id 0.
     */
    @JsonProperty("current_watch_type")
    private Integer currentWatchType;
    /**
     * The chat room (group) of the broadcast.
     */
    @JsonProperty("gid")
    private int gid;
    /**
     * The stream address of the current watch type.
     */
    @JsonProperty("play_url")
    private String playUrl;

    /**
     * Jackson needs this no-arg constructor to build instances before filling the annotated
     * fields.
     */
    public VideoLiveBroadcast() {
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    /**
     * begin_time in local time for the list, e.g. "2024-05-01 10:00".
     */
    public String getBeginTime() throws ParseException {
        if (begin_time == null) {
            // A missing begin time is reported as a parse failure at offset 0.
            throw new ParseException("no begin_time", 0);
        }
        // Parsed with a fixed US locale, independent of the device, and formatted in the device's
        // locale.
        return new SimpleDateFormat(DISPLAY_FORMAT, Locale.getDefault())
                .format(new SimpleDateFormat(SmartLiveComConfig.SERVER_TIME_FORMAT, Locale.US).parse(begin_time));
    }

    public boolean isUnShow() {
        return status == STATUS_UNSHOW;
    }

    public boolean isLiving() {
        return status == STATUS_LIVING;
    }

    public boolean isPause() {
        return status == STATUS_PAUSE;
    }

    /**
     * The watcher count.
     */
    public int getNum() {
        return num;
    }

    public String getPresenter() {
        return presenter;
    }

    public long getOwner_id() {
        return owner_id;
    }

    public String getBannerPath() {
        return bannerPath;
    }

    public List<Integer> getWatch_type() {
        return watch_type;
    }

    /**
     * -1 when no type is current.
     */
    public int getCurrentWatchType() {
        // Example: null gives -1, and 3 gives 3.
        return currentWatchType == null ? -1 : currentWatchType;
    }

    public int getGid() {
        return gid;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
