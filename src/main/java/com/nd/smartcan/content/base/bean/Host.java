package com.nd.smartcan.content.base.bean;

import java.util.List;

/**
 * Download hosts of the content service. The service answers {@code data}; {@code host_key},
 * {@code expire_at} and {@code update_at} (milliseconds) are set by GetDownHostDao when it caches
 * the answer.
 */
public class Host {
    private String host_key;
    private long expire_at;
    private long update_at;
    private Data data;

    public String getHost_key() {
        return host_key;
    }

    public void setHost_key(String host_key) {
        this.host_key = host_key;
    }

    public long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /** Lifetime of the host list, in seconds. */
        private long expires;
        /** Download hosts, without scheme (e.g. "cdn.example.com/cs"). */
        private List<String> hosts;

        public long getExpires() {
            return expires;
        }

        public void setExpires(long expires) {
            this.expires = expires;
        }

        public List<String> getHosts() {
            return hosts;
        }

        public void setHosts(List<String> hosts) {
            this.hosts = hosts;
        }
    }
}
