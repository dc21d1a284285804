/*
 * Drives ServerInfoActivity under Robolectric by building it from an intent that carries the found
 * servers, the save-dialog flag and the connection type, then clicking its views and reading the
 * result it sets. The open helper makes one ServerEntry per given address, using that address as
 * both the first and the third constructor argument. The tap helper clicks a row of the server
 * list. A result comes back as a ServerEntry parcelled under the NEW_SERVER_OBJECT key, so the
 * tests check both the result code and that entry's fields.
 */
package com.bellarex.droidjoy_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.IntentMsg;
import com.bellarex.droidjoy_demo.model.ServerEntry;
import com.markrein.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The server-info screen's branches: Bluetooth addresses, several found servers, cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerInfoActivityTest {

    @Test
    public void bluetoothRefusesAnIpAndSavesADashedMacInCapitals() {
        // No addresses are passed, so the found list is empty and the test works with the edit
        // form only.
        ServerInfoActivity info = open(ConnectionType.BLUETOOTH, true);
        TextView address = info.findViewById(R.id.editTextAddress);
        address.setText("192.168.0.10");
        info.findViewById(R.id.btnSave).performClick();
        // Runs the work posted to the main looper before the view tree is searched for the error
        // text. The activity must still be open because the address was rejected.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isFinishing());
        assertTrue(ConnectActivityTest.shows(info.getWindow().getDecorView(),
                info.getString(R.string.enterValidAddress)));

        // A lower-case, dash-separated MAC is accepted, and the saved entry holds it upper-cased
        // with colons, so the activity normalises the address before returning it.
        address.setText("aa-bb-cc-00-11-22");
        info.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        ServerEntry saved = shadowOf(info).getResultIntent().getParcelableExtra(IntentMsg.NEW_SERVER_OBJECT.toString());
        assertEquals("AA:BB:CC:00:11:22", saved.getAddress());
        assertEquals(ConnectionType.BLUETOOTH, saved.getConnectionType());
    }

    @Test
    public void severalFoundServersAreListedAndATapEditsOrReturnsThem() {
        // With two found servers and the save dialog on, the found layout is shown and the edit
        // layout stays hidden until a row is tapped.
        ServerInfoActivity edit = open(ConnectionType.WiFi, true, "10.0.0.1", "10.0.0.2");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.foundLayout).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.editLayout).getVisibility());
        tap(edit, 1);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editLayout).getVisibility());
        assertEquals("10.0.0.2", ((TextView) edit.findViewById(R.id.editTextAddress)).getText().toString());
        assertFalse(edit.isFinishing());

        // Without the save dialog the tapped server is returned at once.
        ServerInfoActivity pick = open(ConnectionType.WiFi, false, "10.0.0.1", "10.0.0.2");
        tap(pick, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        ServerEntry picked = shadowOf(pick).getResultIntent().getParcelableExtra(IntentMsg.NEW_SERVER_OBJECT.toString());
        assertEquals("10.0.0.2", picked.getAddress());
    }

    @Test
    public void cancelClosesWithoutAResult() {
        ServerInfoActivity info = open(ConnectionType.WiFi, true);
        info.findViewById(R.id.btnCancel).performClick();
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());
    }

    /**
     * Runs the full create, start and resume sequence from the intent. The connection type travels
     * as its string form, not as the enum.
     */
    private static ServerInfoActivity open(ConnectionType type, boolean showSaveDialog, String... addresses) {
        ArrayList<ServerEntry> found = new ArrayList<>();
        for (String address : addresses)
            found.add(new ServerEntry(address, "Server", address, type));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerInfoActivity.class)
                .putParcelableArrayListExtra(IntentMsg.FOUND_SERVERS.toString(), found)
                .putExtra(IntentMsg.SHOW_SAVE_DIALOG.toString(), showSaveDialog)
                .putExtra(IntentMsg.CONNECTION_TYPE.toString(), type.toString());
        return Robolectric.buildActivity(ServerInfoActivity.class, intent).setup().get();
    }

    private static void tap(ServerInfoActivity info, int position) {
        ListView list = info.findViewById(R.id.serverListView);
        // Passes the row view at that position and uses the position as the row id too. getChildAt
        // relies on the list having laid out its rows during setup.
        list.performItemClick(list.getChildAt(position), position, position);
    }
}
