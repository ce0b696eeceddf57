/*
 * Jackson-bound replay of a broadcast, also written to and read from a Parcel. The Parcel
 * constructor and writeToParcel must keep the same field order. CREATOR is how Android rebuilds
 * single instances and arrays from a Parcel. Only the replay id has a setter; the other fields are
 * read-only after parsing.
 */
package com.nd.sdp.live.core.play.entity;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.base.BaseEntity;

/**
 * 回放
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplayEntity extends BaseEntity {
    @JsonProperty("replay_id")
    private int replay_id;
    @JsonProperty("name")
    private String name;
    /**
     * In seconds.
     */
    @JsonProperty("duration")
    private int duration;
    /**
     * In the server time format.
     */
    @JsonProperty("record_time")
    private String recordTime;
    @JsonProperty("presenter")
    private String presenter;
    @JsonProperty("banner_path")
    private String bannerPath;
    /**
     * The chat room (group) of the replay.
     */
    @JsonProperty("gid")
    private int gid;
    @JsonProperty("play_url")
    private String playUrl;

    /**
     * Jackson needs this no-arg constructor to build the entity before filling its annotated
     * fields.
     */
    public ReplayEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, string, int, string,
     * string, string, int, string. A field added on one side must be added at the same place on
     * the other, or every later field is misread.
     */
    protected ReplayEntity(Parcel in) {
        replay_id = in.readInt();
        name = in.readString();
        duration = in.readInt();
        recordTime = in.readString();
        presenter = in.readString();
        bannerPath = in.readString();
        gid = in.readInt();
        playUrl = in.readString();
    }

    public static final Creator<ReplayEntity> CREATOR = new Creator<ReplayEntity>() {
        @Override
        public ReplayEntity createFromParcel(Parcel in) {
            return new ReplayEntity(in);
        }

        @Override
        public ReplayEntity[] newArray(int size) {
            return new ReplayEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(replay_id);
        dest.writeString(name);
        dest.writeInt(duration);
        dest.writeString(recordTime);
        dest.writeString(presenter);
        dest.writeString(bannerPath);
        dest.writeInt(gid);
        dest.writeString(playUrl);
    }

    public int getReplay_id() {
        return replay_id;
    }

    public void setReplay_id(int replay_id) {
        this.replay_id = replay_id;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getPresenter() {
        return presenter;
    }

    public String getBannerPath() {
        return bannerPath;
    }

    public int getGid() {
        return gid;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
