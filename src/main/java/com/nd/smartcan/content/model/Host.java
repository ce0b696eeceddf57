package com.nd.smartcan.content.model;

/**
 * Download hosts of the content service, as GetDownHostDao of this package caches them: the same
 * fields as {@link com.nd.smartcan.content.base.bean.Host}.
 */
public class Host extends com.nd.smartcan.content.base.bean.Host {
}
