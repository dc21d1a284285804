/*
 * Shows a two-row list and hands taps on it to an AboutItemClickListener built with this activity.
 * The EULA row comes first and the open-source row second, so a row's position tells which one was
 * tapped. The two helpers below are package-visible and are not called from this class. One shows
 * the licence dialog. The other reads the EULA text from a raw resource and falls back to a
 * string.
 */
package com.bellarex.droidjoy_demo;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bellarex.droidjoy_demo.gui.PrivacyInfoAdapter;
import com.markrein.tools.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the EULA and the open-source licences; AboutItemClickListener shows the tapped one.
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * The rows, read back by AboutItemClickListener to tell which one was tapped.
     */
    PrivacyInfoAdapter itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        List<String> rows = new ArrayList<>();
        // Row order fixes the positions: 0 is the EULA row and 1 is the open-source row.
        rows.add(getString(R.string.eula));
        rows.add(getString(R.string.openSource));
        itemAdapter = new PrivacyInfoAdapter(this, R.layout.privacy_info_row, rows);

        // This lookup works only because setContentView ran first; before that it finds no view.
        ListView listView = findViewById(R.id.aboutListView);
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(new AboutItemClickListener(this));
    }

    /**
     * Shows the licences of the libraries the app is built with.
     */
    void showOpenSourceLicenses() {
        // The null listener on the positive button just dismisses the dialog, and
        // setCancelable(true) also lets back close it.
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle(R.string.openSource)
                .setMessage(R.string.openSourceLicences)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Returns the raw EULA resource as text, as MainActivity does. It falls back to the
     * R.string.eula text when reading throws or the resource is 10000 bytes or more.
     */
    String getEulaText() {
        String text = getString(R.string.eula);
        try (InputStream is = getResources().openRawResource(R.raw.eula)) {
            // available() is taken as the whole length of the resource, and the single read below
            // fills at most that many bytes.
            int size = is.available();
            if (size < 10000) {
                byte[] buffer = new byte[size];
                int read = is.read(buffer);
                // Keeps the fallback text when the stream reports end of stream instead of data.
                if (read != -1) {
                    // Decoded with the platform default charset, which on Android is UTF-8.
                    text = new String(buffer);
                }
            }
        } catch (IOException e) {
        }
        // An IOException from opening, reading or closing the stream leaves the fallback string in
        // place.
        return text;
    }
}
