package com.bellarex.droidjoy_demo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.bellarex.droidjoy_demo.connection.Connection;
import com.bellarex.droidjoy_demo.connection.WiFiConnection;
import com.bellarex.droidjoy_demo.customization.DragSurfaceLayout;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.PermissionRequest;
import com.bellarex.droidjoy_demo.database.ServerStore;
import com.markrein.tools.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers for screen, sensor, store and connectivity queries.
 */
public final class AppUtils {
    /**
     * Returns the layout scale factor for the given screen width.
     *
     * @param screenWidth The screen width the device currently supports.
     * @return The amount of scale you should multiply the default layout with.
     */
    public static double getScaleForWidth(int screenWidth) {
        // 600 and above takes the larger scale; anything narrower takes the smaller one.
        if (screenWidth >= 600) {
            return 2.25d;
        } else {
            return 1.65f;
        }
    }

    /**
     * Converts a percentage value to an angle between 0 and 45 degrees.
     *
     * @param value The percentage value.
     * @return The angle in degrees.
     */
    public static float percentToAngle(float value) {
        // Maps 0..100 linearly onto 0..45 degrees, so 50 gives 22.5. Input outside that range is
        // not clamped.
        return (value / 100) * 45.0f;
    }

    /**
     * Reads a value from a resource file.
     *
     * @param context    The owner context of this application.
     * @param resourceId The resource of which value we look for.
     * @return A floating point value out of resource xml file, or 1.0 on failure.
     */
    public static float getResourceFloat(Context context, int resourceId) {
        // Any failure, such as a missing id or a value that is not a float, falls through to the
        // 1.0 default.
        try {
            final TypedValue typedValue = new TypedValue();
            context.getResources().getValue(resourceId, typedValue, true);
            return typedValue.getFloat();
        } catch (Exception e) {
        }
        return 1.0f;
    }

    /**
     * Returns the screen size.
     *
     * @param context The owner context.
     * @return A point object containing the real width and height of the
     * default display.
     */
    public static Point getScreenSize(Context context) {

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();

        // getRealSize includes areas such as system bars, so the result can exceed the app's
        // usable window.
        display.getRealSize(size);
        return size;
    }

    /**
     * Returns an object containing boundary coordinates.
     *
     * @param view View that we want to make rect bounds of.
     * @return The boundary of the view as a rect object.
     */
    public static Rect getViewBounds(View view) {
        // The coordinates are relative to the view's parent, not to the screen.
        return new Rect(view.getLeft(), view.getTop(), view.getRight(),
                view.getBottom());
    }

    /**
     * Builds a bounding box like rectangle for the dragable view.
     *
     * @return The bounds as a rectangle built from the left, top, right and
     * bottom coordinates.
     */
    public static Rect getDragViewBounds(final DragSurfaceLayout.DragSurface view) {
        return new Rect(view.getLeftOfView(), view.getTopOfView(),
                view.getRightOfView(), view.getBottomOfView());
    }

    /**
     * Determines the connection type of a connection.
     *
     * @param connection The active connection object we query the
     *                   connection type on.
     * @return Connection type the game is connected with.
     */
    public static ConnectionType getConnectionType(Connection connection) {
        // Anything that is not a WiFiConnection, including null, is reported as BLUETOOTH.
        ConnectionType connectionType = null;

        if (connection instanceof WiFiConnection) {
            connectionType = ConnectionType.WiFi;
        } else {
            connectionType = ConnectionType.BLUETOOTH;
        }
        return connectionType;
    }

    /**
     * Returns the product identifiers checked by ownsCustomLayouts and ownsAdFree.
     *
     * @return List of the product identifiers.
     */
    public static List<String> getAppPackageNames() {
        // Builds a new mutable list on every call. The entries must match the identifiers queried
        // in ownsCustomLayouts and ownsAdFree.
        List<String> packageList = new ArrayList<String>();
        packageList.addAll(Arrays.asList(new String[]{
                "com.bellarex.droidjoy.custom.layouts",
                "com.bellarex.droidjoy.ad.free",
        }));
        return packageList;
    }

    public static void requestLocationPermission(final Activity activity) {
        // Returns without waiting for the user; the answer arrives later with the same request
        // code.
        ActivityCompat.requestPermissions(activity,
            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
            PermissionRequest.ACCESS_COARSE_LOCATION_REQUEST.ordinal());
    }

    public static void showSnackbar(Activity activity, String message, int backgroundColor) {
        Snackbar snackbar =
                Snackbar.make(
                        activity.findViewById(android.R.id.content),
                        message,
                        Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(backgroundColor);
        // Looks up the Material snackbar's internal text view so its text can be centred.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();
    }

    /**
     * Whether the user owns custom layouts DLC.
     *
     * @param serverStore The store that is queried for the product.
     * @return Whether the store reports the custom layouts product.
     */
    public static boolean ownsCustomLayouts(final ServerStore serverStore) {
        return serverStore.getAppInfo("com.bellarex.droidjoy.custom.layouts");
    }

    /**
     * Rotates accelerometer values according to the display rotation.
     *
     * @param orientation The display rotation (0 to 3).
     * @param values      Multi-dimension accelerometer values to rotate.
     * @return The rotated values.
     */
    public static float[] rotateAxes(int orientation, final float[] values) {
        // Index 2 is copied unchanged, so values must hold at least three entries.
        final float[] rotated = new float[3];

        float xAxisSign = 1;
        int xAxisIndex = 0;
        float yAxisSign = -1;
        int yAxisIndex = 1;

        // For ROTATION_90 the result is x = -values[1] and y = -values[0]; in ROTATION_0 the y
        // axis is still negated.
        switch (orientation) {
            case Surface.ROTATION_0:
                break;
            case Surface.ROTATION_90:
                xAxisSign = -1;
                xAxisIndex = 1;
                yAxisSign = -1;
                yAxisIndex = 0;
                break;
            case Surface.ROTATION_180:
                xAxisSign = -1;
                xAxisIndex = 0;
                yAxisSign = 1;
                yAxisIndex = 1;
                break;
            case Surface.ROTATION_270:
                xAxisSign = 1;
                xAxisIndex = 1;
                yAxisSign = 1;
                yAxisIndex = 0;
                break;
            // Only the four Surface rotation constants, 0 to 3, are accepted.
            default:
                throw new ArrayIndexOutOfBoundsException(orientation);
        }

        norm(xAxisSign, yAxisSign, xAxisIndex, yAxisIndex, values, rotated);
        return rotated;
    }

    private static void norm(float xAxisSign, float yAxisSign, int xAxisIndex, int yAxisIndex, final float[] values, final float[] rotatedValues) {
        rotatedValues[0] = xAxisSign * values[xAxisIndex];
        rotatedValues[1] = yAxisSign * values[yAxisIndex];
        rotatedValues[2] = values[2];
    }

    /**
     * Smoothens sensor values by moving the old values towards the new ones by a fraction.
     *
     * @param input      The new sensor values.
     * @param old        The last sensor values.
     * @param smoothness The fraction to move by; values outside 0.09 to 1.0 fall back to 0.6.
     * @return The low-pass filtered values.
     */
    public static float[] lowPassFilter(float[] input, float[] old, float smoothness) {
        // The first sample is returned as the same array, not a copy, so later calls smooth it in
        // place.
        if (old == null) {
            return input;
        }

        // Written as a negated range check so that NaN also falls back to 0.6.
        if (!(smoothness >= 0.09 && smoothness <= 1.0)) {
            smoothness = 0.6f;
        }

        for (int i = 0; i < input.length; i++) {
            // Moves old towards input by the given fraction: old 0, input 10 and 0.6 give 6. old
            // is changed in place and must be at least as long as input.
            old[i] = old[i] + smoothness * (input[i] - old[i]);
        }

        return old;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static boolean hasAccelerometer(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    public static boolean ownsAdFree(ServerStore serverStore) {
        return serverStore.getAppInfo("com.bellarex.droidjoy.ad.free");
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context or a missing ConnectivityManager reports not connected instead of
        // throwing.
        boolean isConnected = false;

        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;

            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            isConnected = networkInfo != null && networkInfo.isConnected();
        }
        return isConnected;
    }
}
