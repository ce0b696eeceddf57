// Stand-in for the virtual-organisation SDK: the virtual org id is "vorgId" of the settings
// asset's "user" section (0 when absent: no virtual organisation).
package com.nd.android.smartcan.vorg;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

public class VORGManager {
    private static final VORGManager INSTANCE = new VORGManager();

    public static VORGManager getInstance() {
        return INSTANCE;
    }

    public long getVOrganizationId() throws DaoException {
        return AppFactory.instance().getSettings("user").optLong("vorgId", 0);
    }
}
