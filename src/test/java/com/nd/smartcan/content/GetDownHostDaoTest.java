/*
 * Runs every test once for each of the two GetDownHostDao classes and calls their methods by
 * reflection. The tests cover the host record cached in the CS_HOSTS preferences and the
 * HOST_KEYS_CACHE key set that lists the cached keys. Mobile networks share one key, while Wi-Fi
 * uses one key per BSSID and caches nothing without one. A record expires after its service-given
 * seconds, and the oldest keys are pruned. The last test covers isHttpOk. Before each test, setUp
 * starts the stub server and rereads the preferences; each test sets the shadowed network before
 * its first getHost.
 */
package com.nd.smartcan.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

/** Both GetDownHostDao copies: the host cache per network and the host check. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GetDownHostDaoTest {
    /**
     * The second value of each row is catchesAnyException, which sets the expected outcome of the
     * bad-host check in the isHttpOk test.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{index}: catches any exception = {1}")
    public static Collection<Object[]> daos() {
        return Arrays.asList(new Object[][]{
                {com.nd.smartcan.content.base.dao.GetDownHostDao.class, true},
                {com.nd.smartcan.content.dao.GetDownHostDao.class, false},
        });
    }

    private final Class<?> daoClass;
    private final boolean catchesAnyException;
    private SharedPreferences sp;

    public GetDownHostDaoTest(Class<?> daoClass, boolean catchesAnyException) {
        this.daoClass = daoClass;
        this.catchesAnyException = catchesAnyException;
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        sp = AppContextUtils.getContext().getSharedPreferences("CS_HOSTS", Context.MODE_PRIVATE);
    }

    /** Calls a public method of a new DAO of the copy under test. */
    private Object call(String method, Object... args) throws Exception {
        // Every parameter type is String, so only methods taking strings alone can be called;
        // getHost, with no arguments, looks up an empty signature.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        try {
            // A new DAO is made for each call, so only what lands in SharedPreferences carries
            // from one call to the next. newInstance needs a public no-argument constructor.
            return daoClass.getMethod(method, types).invoke(daoClass.newInstance(), args);
        } catch (InvocationTargetException e) {
            // The DAO's own exception is rethrown so that tests can catch it, for example the
            // IllegalArgumentException below. A checked cause would fail this cast with
            // ClassCastException.
            throw (RuntimeException) e.getCause();
        }
    }

    private JsonNode getHost() throws Exception {
        // Turning the result into a Jackson tree lets fields be read by path and compared as text
        // with the stored JSON.
        return Json2Std.getObectMapper().valueToTree(call("getHost"));
    }

    private boolean isHttpOk(String url) throws Exception {
        return (Boolean) call("isHttpOk", url);
    }

    private JsonNode cached(String key) throws Exception {
        return Json2Std.getObectMapper().readTree(sp.getString(key, null));
    }

    private void network(int type, String bssid) {
        Context ctx = AppContextUtils.getContext();
        // Sets the active network to a connected one of the given type and, separately, sets the
        // Wi-Fi connection's BSSID; a null BSSID is the case with no Wi-Fi identity.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void mobileHostIsCachedUntilItExpires() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, null);
        long before = System.currentTimeMillis();
        JsonNode host = getHost();
        long expires = host.path("data").path("expires").asLong();
        assertTrue(expires > 0);
        assertEquals("4G_HOST_CACHE", host.path("host_key").asText());
        assertTrue(host.path("update_at").asLong() >= before);
        // expires is in seconds. With update_at 1000 and expires 3600, expire_at must be 1000 +
        // 3600 × 1000 = 3,601,000.
        assertEquals(host.path("update_at").asLong() + expires * 1000, host.path("expire_at").asLong());
        // The stored string equals the returned JSON, so the whole record is cached, keys
        // included, not just data.
        assertEquals(host.toString(), cached("4G_HOST_CACHE").toString());
        assertEquals(new HashSet<>(Arrays.asList("4G_HOST_CACHE")), sp.getStringSet("HOST_KEYS_CACHE", null));

        // A live entry is served from the cache, without asking the service.
        ObjectNode entry = (ObjectNode) cached("4G_HOST_CACHE");
        ((ObjectNode) entry.path("data")).putArray("hosts").add("cached.example");
        sp.edit().putString("4G_HOST_CACHE", entry.toString()).commit();
        // The hosts edited into the cache come back unchanged, which shows that the live entry was
        // read rather than fetched.
        assertEquals(entry.toString(), getHost().toString());

        // Once expired, the host is fetched again.
        entry.put("expire_at", System.currentTimeMillis() - 1);
        sp.edit().putString("4G_HOST_CACHE", entry.toString()).commit();
        JsonNode fresh = getHost();
        // After expiry, the hosts match the first fetch because the stub server answers the same.
        assertEquals(host.path("data").path("hosts"), fresh.path("data").path("hosts"));
        assertTrue(fresh.path("expire_at").asLong() > System.currentTimeMillis());
        assertEquals(fresh.toString(), cached("4G_HOST_CACHE").toString());
    }

    @Test
    public void wifiCachesPerBssidAndNotWithoutOne() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, "aa:bb:cc:dd:ee:ff");
        JsonNode host = getHost();
        assertEquals("WIFI_HOST_CACHE_aa:bb:cc:dd:ee:ff", host.path("host_key").asText());
        assertEquals(host.toString(), cached("WIFI_HOST_CACHE_aa:bb:cc:dd:ee:ff").toString());

        // With the preferences cleared and no BSSID, hosts still come back, but nothing at all is
        // stored, not even HOST_KEYS_CACHE.
        sp.edit().clear().commit();
        network(ConnectivityManager.TYPE_WIFI, null);
        assertTrue(getHost().path("data").path("hosts").size() > 0);
        assertTrue(sp.getAll().isEmpty());
    }

    @Test
    public void past100KeysThe20OldestAreRemoved() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, null);
        SharedPreferences.Editor editor = sp.edit();
        Set<String> keys = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            keys.add("K" + i);
            // Makes K0 to K99, already expired, with update_at 1 to 100, so K0 is the oldest.
            editor.putString("K" + i, "{\"host_key\":\"K" + i + "\",\"update_at\":" + (i + 1)
                    + ",\"expire_at\":1,\"data\":{\"expires\":1}}");
        }
        editor.putStringSet("HOST_KEYS_CACHE", keys).commit();

        assertEquals("4G_HOST_CACHE", getHost().path("host_key").asText());
        Set<String> left = sp.getStringSet("HOST_KEYS_CACHE", null);
        // Adding 4G_HOST_CACHE makes 101 keys. The 20 with the smallest update_at, K0 to K19, go,
        // leaving 80 plus the new key, 81.
        assertEquals(81, left.size());
        assertTrue(left.contains("4G_HOST_CACHE") && left.contains("K20") && !left.contains("K19"));
        // Pruned keys leave both the key set and the preferences themselves. K19 (update_at 20) is
        // removed, while K20 (update_at 21) stays.
        assertFalse(sp.contains("K0") || sp.contains("K19"));
        assertTrue(sp.contains("K20"));
    }

    @Test
    public void isHttpOkAddsSchemeAndSlashAndAnswersWhetherTheRequestCompletes() throws Exception {
        String host = getHost().path("data").path("hosts").get(0).asText();
        assertTrue(isHttpOk(host));
        // Port 1 on localhost refuses the request, so the answer is false rather than an
        // exception.
        assertFalse(isHttpOk("127.0.0.1:1/cs"));
        assertFalse(isHttpOk(""));
        try {
            // Only the base copy catches more than PerformException.
            assertFalse(isHttpOk("bad host"));
            assertTrue(catchesAnyException);
        } catch (IllegalArgumentException e) {
            if (catchesAnyException) {
                fail(e.toString());
            }
        }
    }
}
