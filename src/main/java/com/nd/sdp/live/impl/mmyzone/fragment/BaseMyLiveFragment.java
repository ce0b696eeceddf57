package com.nd.sdp.live.impl.mmyzone.fragment;

import com.mars.smartbaseutils.utils.TimeUtils;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.list.dao.BroadcastListDao;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.list.fragment.SmartLivePartFragment;

import java.text.ParseException;

import rx.Observable;

/**
 * A page of my zone: the current user's broadcasts, those the page accepts, shown as in the live list.
 */
public abstract class BaseMyLiveFragment extends SmartLivePartFragment {

    /**
     * The tab title, a string resource; each page has its own.
     */
    public abstract int getFragmentNameRes();

    public void callRefresh() {
        reload();
    }

    /**
     * A broadcast ends one validity period after its begin time, as the list shows it; one whose
     * begin time can't be read counts as ended.
     */
    protected static boolean isEnded(VideoLiveBroadcast broadcast) {
        try {
            return TimeUtils.getMillis(broadcast.getBegin_time(), SmartLiveComConfig.SERVER_TIME_FORMAT)
                    + SmartLiveComConfig.LIVE_VALIDITY_DURING <= System.currentTimeMillis();
        } catch (ParseException e) {
            return true;
        }
    }

    @Override
    protected Observable<BroadcastListDao.Resp> load(int offset) {
        return new BroadcastListDao().get(offset, SmartLiveComConfig.PAGE_LIMIT,
                SmartLiveSDPManager.instance.getCurrentUserID());
    }
}
