/*
 * Converts a vector (dx, dy) to a direction angle in degrees from 0 up to 360.
 */
package com.bellarex.droidjoy_demo.util;

public final class Geometry {
    static final int FULL_CIRCLE_DEGREES = 360;

    public static double computeAngle(double dx, double dy) {
        double angle = Math.toDegrees(Math.atan(dy / dx));

        // atan alone gives -90 to 90; example: (-1, 1) gives -45 + 180 = 135, (1, -1) gives -45 +
        // 360 = 315.
        if (dx < 0 && dy >= 0) {
            angle += FULL_CIRCLE_DEGREES / 2;
        } else if (dx < 0 && dy < 0) {
            angle += FULL_CIRCLE_DEGREES / 2;
        } else if (dx >= 0 && dy < 0) {
            angle += FULL_CIRCLE_DEGREES;
        }
        return angle;
    }
}
