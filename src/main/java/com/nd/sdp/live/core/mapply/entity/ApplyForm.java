/*
 * Jackson-bound live application with its id, name, review status, live period and pictures.
 * Status is compared against four constants by the is...State checks. The period strings stay in
 * the server format until getLiveDuring or isOutOfDateState parse them. Each parse builds its own
 * SimpleDateFormat, which is not thread-safe, so no formatter is shared between calls.
 */
package com.nd.sdp.live.core.mapply.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 直播申请单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplyForm {
    /**
     * Values of status as sent by the server; a status outside 0..3 makes every is...State check
     * false.
     */
    public static final int STATE_WAITING = 0;
    public static final int STATE_PASS = 1;
    public static final int STATE_REFUSE = 2;
    public static final int STATE_ABANDON = 3;

    private static final String DISPLAY_FORMAT = "yyyy-MM-dd HH:mm";

    @JsonProperty("aid")
    private long aid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("status")
    private int status;
    @JsonProperty("begin_time")
    private String beginTime;
    @JsonProperty("end_time")
    private String endTime;
    /**
     * Addresses of the application's pictures.
     */
    @JsonProperty("pictures")
    private List<String> pictures;

    public long getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }

    /**
     * The live period in local time, e.g. "2024-05-01 10:00 ~ 2024-05-01 12:00".
     */
    public String getLiveDuring() throws ParseException {
        if (beginTime == null || endTime == null) {
            // A missing time is reported as a parse failure at offset 0, so callers handle it like
            // an unreadable time.
            throw new ParseException("no begin_time or end_time", 0);
        }
        // The server format is parsed with a fixed US locale, independent of the device, while the
        // display text uses the device's locale.
        SimpleDateFormat server = new SimpleDateFormat(SmartLiveComConfig.SERVER_TIME_FORMAT, Locale.US);
        SimpleDateFormat display = new SimpleDateFormat(DISPLAY_FORMAT, Locale.getDefault());
        return display.format(server.parse(beginTime)) + " ~ " + display.format(server.parse(endTime));
    }

    public List<String> getPictures() {
        return pictures;
    }

    public boolean isWattingState() {
        return status == STATE_WAITING;
    }

    public boolean isPassState() {
        return status == STATE_PASS;
    }

    public boolean isRefuseState() {
        return status == STATE_REFUSE;
    }

    public boolean isAbandonState() {
        return status == STATE_ABANDON;
    }

    /**
     * True when the live period ended before serverMillis; false when its end can't be read.
     */
    public boolean isOutOfDateState(long serverMillis) {
        if (endTime == null) {
            return false;
        }
        try {
            // Example: an end parsing to 1000 ms with serverMillis 1500 gives true; an end equal
            // to serverMillis gives false.
            return new SimpleDateFormat(SmartLiveComConfig.SERVER_TIME_FORMAT, Locale.US).parse(endTime).getTime() < serverMillis;
        } catch (ParseException e) {
            return false;
        }
    }
}
