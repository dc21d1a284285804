/*
 * Checks ServerStore against a Robolectric application: a saved server is read back with its
 * fields under its own connection type only and is gone after delete, and a product's purchase
 * flag reads false until stored and then follows the last value written.
 */
package com.bellarex.droidjoy_demo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.model.ServerEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ServerStoreTest {

    private ServerStore store;

    @Before
    public void setUp() {
        // Each test has a new application, so getInstance opens a new, empty database.
        store = ServerStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedServerComesBackOnlyUnderItsTypeUntilDeleted() {
        ServerEntry pc = new ServerEntry(UUID.randomUUID().toString(), "PC", "127.0.0.1", ConnectionType.WiFi);
        store.insertServer(pc);

        List<ServerEntry> wifi = store.getServers(ConnectionType.WiFi);
        assertEquals(1, wifi.size());
        assertEquals(pc.getId(), wifi.get(0).getId());
        assertEquals("PC", wifi.get(0).getName());
        assertEquals("127.0.0.1", wifi.get(0).getAddress());
        // An empty BLUETOOTH list shows that getServers filters by the stored type instead of
        // returning every row.
        assertTrue(store.getServers(ConnectionType.BLUETOOTH).isEmpty());

        // Removal goes by id alone; the WiFi list must then be empty because this entry was its
        // only row.
        store.delete(pc.getId());
        assertTrue(store.getServers(ConnectionType.WiFi).isEmpty());
    }

    @Test
    public void purchaseFlagIsFalseUntilStoredAndKeepsTheLastValue() {
        String product = "com.bellarex.droidjoy.ad.free";
        // A product id that was never stored reads false, not an error.
        assertFalse(store.getAppInfo(product));

        store.setAppInfo(product, true);
        assertTrue(store.getAppInfo(product));
        store.setAppInfo(product, false);
        assertFalse(store.getAppInfo(product));
    }
}
