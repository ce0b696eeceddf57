// Stand-in for the user centre SDK's sign-in manager: the signed-in user is the "user" section of
// the settings asset (uid, nickName, orgId, orgName), read on each call; no uid means nobody.
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONObject;

public class UCManager {
    private static final UCManager INSTANCE = new UCManager();

    public static UCManager getInstance() {
        return INSTANCE;
    }

    public CurrentUser getCurrentUser() {
        return new CurrentUser();
    }

    /** The signed-in session; its user is null when nobody is signed in. */
    public static class CurrentUser {
        public User getUser() {
            JSONObject u = AppFactory.instance().getSettings("user");
            if (!u.has("uid")) {
                return null;
            }
            Organization org = u.has("orgId") ? new Organization(u.optLong("orgId"), u.optString("orgName")) : null;
            return new User(u.optLong("uid"), u.optString("nickName"), org);
        }

        public User getUserInfo() throws DaoException, AccountException {
            return getUser();
        }
    }
}
