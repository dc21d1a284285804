/*
 * Wraps one SQLite file with two tables. servers has one row per saved server, keyed by a text id
 * and filtered by ConnectionType name. app_info has one owned flag per product id. getInstance
 * keeps a single helper on the application context. Each read or write opens the database lazily
 * through getReadableDatabase or getWritableDatabase. Cursors are closed in finally blocks, so an
 * exception while reading still releases them.
 */
package com.bellarex.droidjoy_demo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.model.ServerEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the servers the user saved, by connection type, and one owned flag per
 * in-app product.
 */
public class ServerStore extends SQLiteOpenHelper {

    /**
     * Changing the file name starts with a fresh, empty database.
     */
    private static final String DATABASE_NAME = "droidjoy.db";
    /**
     * Raising this calls onUpgrade, which does nothing, so the tables would stay as first created.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_SERVERS = "servers";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_ADDRESS = "address";
    private static final String COLUMN_TYPE = "type";

    private static final String TABLE_APP_INFO = "app_info";
    private static final String COLUMN_PRODUCT_ID = "product_id";
    private static final String COLUMN_OWNED = "owned";

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static ServerStore instance;

    /**
     * The application context, which getInstance compares to tell whether the cached store still
     * fits.
     */
    private final Context context;

    private ServerStore(Context context) {
        // SQLiteOpenHelper opens nothing here; the file is created on the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One store per application. A store opened for another application object is replaced, which
     * only happens when a test host starts a fresh application.
     */
    public static synchronized ServerStore getInstance(Context context) {
        // Keeping the application context means the static instance never holds an activity.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ServerStore(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so a second insert with the same id is rejected; type holds
        // ConnectionType.name(), for example WiFi.
        db.execSQL("CREATE TABLE " + TABLE_SERVERS + " ("
                + COLUMN_ID + " TEXT PRIMARY KEY, "
                + COLUMN_NAME + " TEXT, "
                + COLUMN_ADDRESS + " TEXT, "
                + COLUMN_TYPE + " TEXT)");
        // owned holds 0 or 1 because SQLite has no boolean column type.
        db.execSQL("CREATE TABLE " + TABLE_APP_INFO + " ("
                + COLUMN_PRODUCT_ID + " TEXT PRIMARY KEY, "
                + COLUMN_OWNED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * The saved servers of one connection type, oldest first.
     */
    public List<ServerEntry> getServers(ConnectionType type) {
        List<ServerEntry> servers = new ArrayList<>();
        // Filters by the type's name through a bound argument and orders by rowid, the insertion
        // order. Columns come back as listed: index 0 is id, 1 is name and 2 is address.
        Cursor cursor = getReadableDatabase().query(TABLE_SERVERS,
                new String[]{COLUMN_ID, COLUMN_NAME, COLUMN_ADDRESS},
                COLUMN_TYPE + " = ?", new String[]{type.name()},
                null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                // No matching rows gives an empty list, never null.
                servers.add(new ServerEntry(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), type));
            }
        } finally {
            cursor.close();
        }
        return servers;
    }

    /**
     * Adds a row; the same address may be saved more than once, each under its own id.
     */
    public void insertServer(ServerEntry server) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, server.getId());
        values.put(COLUMN_NAME, server.getName());
        values.put(COLUMN_ADDRESS, server.getAddress());
        values.put(COLUMN_TYPE, server.getConnectionType().name());
        // insert reports a failure, such as a duplicate id, by returning -1 instead of throwing;
        // the return value is not read here.
        getWritableDatabase().insert(TABLE_SERVERS, null, values);
    }

    public void delete(String id) {
        // An id with no row deletes nothing and raises no error.
        getWritableDatabase().delete(TABLE_SERVERS, COLUMN_ID + " = ?", new String[]{id});
    }

    /**
     * Whether the product is stored as owned; false for a product never stored.
     */
    public boolean getAppInfo(String productId) {
        Cursor cursor = getReadableDatabase().query(TABLE_APP_INFO, new String[]{COLUMN_OWNED},
                COLUMN_PRODUCT_ID + " = ?", new String[]{productId}, null, null, null);
        try {
            // With no row, moveToFirst is false and the product reads as not owned; a stored 0
            // also reads as false.
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the flag, replacing any earlier one for the product.
     */
    public void setAppInfo(String productId, boolean owned) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PRODUCT_ID, productId);
        values.put(COLUMN_OWNED, owned ? 1 : 0);
        // CONFLICT_REPLACE on the product_id key turns a second call into an overwrite; setting
        // true and then false leaves 0.
        getWritableDatabase().insertWithOnConflict(TABLE_APP_INFO, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
