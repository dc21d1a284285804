/*
 * Dialog-like screen for choosing or entering one server address. onCreate reads the found
 * servers, the save-dialog flag and the connection type from the launching Intent, then shows
 * either the found-server list (more than one entry) or the edit form. updateAddressHint picks the
 * MAC or IPv4 pattern and the address hint for the connection type, and matchesAddress checks
 * input against that pattern. saveServer returns the chosen ServerEntry as the activity result and
 * finishes.
 */
package com.bellarex.droidjoy_demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputLayout;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.IntentMsg;
import com.bellarex.droidjoy_demo.gui.FoundServerAdapter;
import com.bellarex.droidjoy_demo.model.ServerEntry;
import com.markrein.tools.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Activity which shows information about an address and its server (i.e. IP
 * address, input type, server name and save button...)
 * 
 */
public class ServerInfoActivity extends Activity {

	private LinearLayout foundLayout, editLayout;
	private EditText addressInput, nameInput;
	private Button saveButton, cancelButton;
	private ListView serverListView;
	FoundServerAdapter serverAdapter;
	/**
	 * Read from the SHOW_SAVE_DIALOG extra with true as the default.
	 */
	boolean showSaveDialog;
	ConnectionType connectionType;

    /**
     * Compiled in updateAddressHint; matchesAddress needs onCreate to have run first.
     */
    private Pattern addressPattern;

    private String addressRegex;
    private final String ipRegex = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
            + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
            + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
            + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$",
            macRegex = "^([0-9A-Fa-f]{2}[:]){5}([0-9A-Fa-f]{2})$";

    private AdapterView.OnItemClickListener itemClickListener = new ServerItemClickListener(this);

    private View.OnClickListener saveClickListener = new ServerSaveClickListener(this);

    private View.OnClickListener cancelClickListener = new ServerCancelClickListener(this);

	final void showEditForm() {
		foundLayout.setVisibility(View.GONE);
		editLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The entry travels back as an Intent extra under NEW_SERVER_OBJECT with RESULT_OK.
	 */
	void saveServer(ServerEntry serverEntry) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra(IntentMsg.NEW_SERVER_OBJECT.toString(), serverEntry);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

    boolean matchesAddress(String input) {
        return addressPattern.matcher(input).matches();
    }

	/**
	 * For Bluetooth, dashes become colons and letters are uppercased, so "aa-bb-cc-dd-ee-ff" is
	 * returned as "AA:BB:CC:DD:EE:FF"; Wi-Fi input is returned as typed.
	 */
	final String getAddress() {
        String ret = addressInput.getText().toString();

        if (connectionType == ConnectionType.BLUETOOTH) {
            ret = ret.replace("-", ":").toUpperCase();
        }

        return ret;
    }

	final void fillFields(ServerEntry serverEntry) {
		addressInput.setText(serverEntry.getAddress());
		nameInput.setText(serverEntry.getName());
	}

	final String getServerName() {
		return nameInput.getText().toString();
	}

	private void updateAddressHint() {
        // One of the cases must set addressRegex before the compile below.
        switch (connectionType) {
            case BLUETOOTH:
                addressRegex = macRegex;
                ((TextInputLayout)findViewById(R.id.editTextAddressInputOverlay)).setHint(getString(R.string.macAddressHint));
                // Only Bluetooth switches the keyboard to capital letters; the Wi-Fi case leaves
                // the input type unchanged.
                addressInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                break;

            case WiFi:
                addressRegex = ipRegex;
                ((TextInputLayout)findViewById(R.id.editTextAddressInputOverlay)).setHint(getString(R.string.ipAddressHint));
                break;
        }

        addressPattern = Pattern.compile(addressRegex);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_info);

		// Taps outside the window do not finish this activity.
		setFinishOnTouchOutside(false);

		Intent intent = getIntent();

        ArrayList<ServerEntry> foundServers = intent.getParcelableArrayListExtra(IntentMsg.FOUND_SERVERS
				.toString());

		showSaveDialog = intent.getBooleanExtra(
				IntentMsg.SHOW_SAVE_DIALOG.toString(), true);

        // The caller must pass a CONNECTION_TYPE extra naming a ConnectionType constant, otherwise
        // valueOf throws.
        connectionType = ConnectionType.valueOf(getIntent().getStringExtra(
                IntentMsg.CONNECTION_TYPE.toString()));

        foundLayout = findViewById(R.id.foundLayout);
		editLayout = findViewById(R.id.editLayout);
		addressInput = findViewById(R.id.editTextAddress);
		nameInput = findViewById(R.id.editTextServerName);

		saveButton = findViewById(R.id.btnSave);
		cancelButton = findViewById(R.id.btnCancel);
		saveButton.setOnClickListener(saveClickListener);
		cancelButton.setOnClickListener(cancelClickListener);

		serverListView = findViewById(R.id.serverListView);

		serverAdapter = new FoundServerAdapter(this, R.layout.found_server_row, foundServers);
		serverListView.setAdapter(serverAdapter);
		serverListView.setOnItemClickListener(itemClickListener);

		// With more than one found server the list is shown and the form hidden; with zero or one,
		// the form is shown straight away.
		foundLayout
				.setVisibility(serverAdapter.getServerCount() > 1 ? View.VISIBLE: View.GONE);
		editLayout.setVisibility(serverAdapter.getServerCount() > 1 ? View.GONE: View.VISIBLE);

        // Runs after the views are looked up because it changes addressInput and the hint overlay.
        updateAddressHint();
	}

	@Override
	public void onStart() {
		super.onStart();
		// When there is at least one server, the form is prefilled from the first one, so a single
		// found server appears ready to save.
		if (serverAdapter.isEmpty() == false)
			fillFields(serverAdapter.getServer(0));



	}

}
