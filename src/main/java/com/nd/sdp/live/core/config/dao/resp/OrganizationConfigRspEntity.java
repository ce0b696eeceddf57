/*
 * Jackson body of an organisation's config: its id and a map of config values by key, from which
 * SmartListMainPresenter reads live_enable and replay_enable.
 */
package com.nd.sdp.live.core.config.dao.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * 企业配置 回执
 */
public class OrganizationConfigRspEntity {
    @JsonProperty("org_id")
    private long orgId;
    @JsonProperty("configs")
    private Map<String, Object> configs;

    public long getOrgId() {
        return orgId;
    }

    public Map<String, Object> getConfigs() {
        return configs;
    }
}
