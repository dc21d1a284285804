/*
 * One of the five delayed tasks posted by JoystickView.recenter: it adds its share of the return
 * offset and updates the axes, step 4 reports onCentered, and each step does nothing once a
 * pointer holds the stick.
 */
package com.bellarex.droidjoy_demo.joystick;

class RecenterStep implements Runnable {
    final int step;
    final double dx, dy;
    final JoystickView joystick;

    RecenterStep(JoystickView joystick, double dx, double dy, int step) {
        this.joystick = joystick;
        this.dx = dx;
        this.dy = dy;
        this.step = step;
    }

    @Override
    public void run() {
        // Only keep recentering while no pointer holds the stick
        if (joystick.activePointer == -1) {
            joystick.offsetX += dx;
            joystick.offsetY += dy;
            joystick.updateAxes();

            if (joystick.listener != null && step == 4) {
                joystick.listener.onCentered(joystick.config.type);
            }
        }
    }
}
