package com.nd.sdp.live.core.base.dao;

import android.support.v4.util.ArrayMap;

import rx.Observable;

/**
 * A list resource of the live service, read in pages: $offset and $limit, optionally only the items
 * of one owner.
 */
public abstract class PageDao<T> extends RxDao<T> {

    /**
     * @param ownerId the owner whose items are asked for; 0 for everyone's
     */
    public Observable<T> get(int offset, int limit, long ownerId) {
        ArrayMap<String, String> query = new ArrayMap<>();
        query.put("$offset", String.valueOf(offset));
        query.put("$limit", String.valueOf(limit));
        if (ownerId > 0) {
            query.put("owner_id", String.valueOf(ownerId));
        }
        return super.get(query);
    }
}
