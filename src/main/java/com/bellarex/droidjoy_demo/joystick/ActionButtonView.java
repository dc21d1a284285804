/*
 * Builds a pad of one, two, four or six image buttons and turns touches into press and release
 * calls that carry each button's view id. Buttons are added only after the first layout has given
 * the pad its size. Touches from onTouchEvent and from the onMove/onRelease pointer callbacks go
 * through the same four-way dispatch on analogMode and toggleMode. Each touch is rebuilt as the
 * point centerX + offsetX, centerY + offsetY from the base class. In hold mode keyedButtons
 * records which pointer holds which button. In toggle mode pressedButtons keeps the on state, and
 * pointerButtons makes each pointer's arrival on a button toggle it only once.
 */
package com.bellarex.droidjoy_demo.joystick;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bellarex.droidjoy_demo.enumeration.ActionButtonLayoutType;
import com.markrein.tools.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Touch pad showing 1, 2, 4 or 6 image buttons, reporting their view ids to a ButtonListener. In
 * toggleMode a touch toggles a button on or off; otherwise a button is held only while a pointer
 * is on it. In analogMode the button is picked by touch direction instead of button bounds.
 */
public class ActionButtonView extends TouchPadBase implements TouchInput.PointerListener {

    private final ButtonLayoutConfig config;
    /**
     * Pixels added to the left and right of each button's bounds in the non-analog hit tests; the
     * top and bottom edges are not widened.
     */
    private final int hitPadding = 10;

    /**
     * Adds the buttons after the first layout pass and then unregisters itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutListener(this);
    private ButtonListener listener;
    private List<Integer> buttonResourceIds = new ArrayList<>();
    /**
     * A button's index in this list is the buttonId used by createLayoutParams and by the hit
     * tests; the view id set on it in addButton is a different number.
     */
    private List<ImageButton> buttons = new ArrayList<>();
    /**
     * Hold mode: maps a pointer id to the button that pointer holds. isButtonAvailable ensures a
     * button is held by at most one pointer.
     */
    private SparseArray<ImageButton> keyedButtons = new SparseArray<>();
    /**
     * Toggle mode: buttons that are switched on. Entries stay after the pointer lifts and are
     * removed only when a later touch toggles the button off.
     */
    private Set<ImageButton> pressedButtons = new HashSet<>();
    /**
     * Toggle mode: maps a pointer id to the last button it toggled. A pointer resting or sliding
     * on one button therefore toggles it once, not on every move.
     */
    private SparseArray<ImageButton> pointerButtons = new SparseArray<>();

    /**
     * Fixed settings read on every touch. touchEnabled is checked only in onTouchEvent, not in the
     * onMove and onRelease callbacks.
     */
    public static class ButtonLayoutConfig {
        final ActionButtonLayoutType layoutType;
        final boolean analogMode;
        final boolean touchEnabled;
        final boolean vibrateOnRelease;
        final boolean vibrateOnPress;
        final boolean toggleMode;

        public ButtonLayoutConfig(ActionButtonLayoutType layoutType,
                                  boolean analogMode,
                                  boolean touchEnabled,
                                  boolean vibrateOnRelease,
                                  boolean vibrateOnPress,
                                  boolean toggleMode) {
            this.layoutType = layoutType;
            this.analogMode = analogMode;
            this.touchEnabled = touchEnabled;
            this.vibrateOnRelease = vibrateOnRelease;
            this.vibrateOnPress = vibrateOnPress;
            this.toggleMode = toggleMode;
        }
    }

    public ActionButtonView(Context context, ButtonLayoutConfig config) {
        super(context);
        this.config = config;

        // The buttons are created on the first layout pass, once the view size is known
        this.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        // The drawables must be in place before layoutButtons runs from the layout listener,
        // because it reads them by index.
        initButtonResources();
    }

    /**
     * RIGHT_OF takes a view id, not an index. In the six-button grid, pairedId 2 and 4 are the
     * view ids of buttons 1 and 3 (see addButton). Even indices form the top row with topMargin
     * size/3; odd indices form the bottom row with bottomMargin size/3.
     */
    private RelativeLayout.LayoutParams createLayoutParams(int buttonId, int size, int margin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        if (config.layoutType == ActionButtonLayoutType.SIX_BUTTON_LAYOUT) {
            // Worked values: ids 2 and 3 give 2, ids 4 and 5 give 4; ids 0 and 1 do not use it.
            int pairedId = getPairedButtonId(buttonId);
            switch (buttonId) {
                case 0: {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    break;
                }
                case 1: {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    // Bottom-left cell, which shares the size/3 vertical inset used by the top
                    // row.
                    layoutParams.leftMargin = margin;
                    layoutParams.bottomMargin = size / 3;
                    return layoutParams;
                }
                case 2: {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, pairedId);
                    break;
                }
                case 3:
                case 5: {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, pairedId);
                    layoutParams.leftMargin = margin;
                    layoutParams.bottomMargin = size / 3;
                    return layoutParams;
                }
                case 4: {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, pairedId);
                    break;
                }
                default:
                    return layoutParams;
            }
            // Reached only by ids 0, 2 and 4, the top row, through break; the other cases have
            // already returned.
            layoutParams.leftMargin = margin;
            layoutParams.topMargin = size / 3;
        } else if (config.layoutType == ActionButtonLayoutType.FOUR_BUTTONS_LAYOUT) {
            switch (buttonId) {
                case 0: {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    break;
                }
                case 1: {
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    layoutParams.rightMargin = margin;
                    return layoutParams;
                }
                case 2: {
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams.leftMargin = margin;
                    return layoutParams;
                }
                case 3: {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams.topMargin = margin;
                    return layoutParams;
                }
                default:
                    return layoutParams;
            }
            // Only id 0, the bottom button, gets here through break, so it sits margin above the
            // bottom edge.
            layoutParams.bottomMargin = margin;
        } else if (config.layoutType == ActionButtonLayoutType.TWO_BUTTONS_LAYOUT) {
            switch (buttonId) {
                case 0: {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.leftMargin = margin;
                    break;
                }
                case 1: {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams.topMargin = margin;
                    layoutParams.rightMargin = margin;
                    return layoutParams;
                }
                default:
                    return layoutParams;
            }
            // Only id 0 gets here, so the first button sits in the bottom-left corner, inset by
            // margin on both sides.
            layoutParams.bottomMargin = margin;
        } else {
            // One-button layout: the single button is centred both ways.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        return layoutParams;
    }

    private ImageButton getButton(int buttonIndex) {
        // The index is the button's position in buttons, which is the buttonId passed to
        // addButton.
        return buttonIndex <= buttons.size() ? buttons.get(buttonIndex) : null;
    }

    private int getButtonResource(int buttonIndex) {
        // Indices 0 to 5 map in order to the a, b, x, y, z and c drawables.
        return buttonIndex <= buttonResourceIds.size() ? buttonResourceIds.get(buttonIndex) : R.drawable.action_button_a;
    }

    private int getPairedButtonId(int buttonId) {
        // Worked values: 0 gives 1, 1 gives 0, 2 and 3 give 2, 4 and 5 give 4.
        return (buttonId <= 0) ? 1 : (buttonId % 2 != 0) ? buttonId - 1 : buttonId;
    }

    private void addButton(int buttonId, float size, float margin, int resourceId) {
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(buttonId, (int) size, (int) margin);
        ImageButton button = new ImageButton(getContext());
        // View ids are 1 to 4 for indices 0 to 3, and 13 and 14 for indices 4 and 5. These are the
        // ids the listener receives, and the ones RIGHT_OF refers to.
        button.setId(buttonId <= 3 ? buttonId + 1 : buttonId + 9);
        // Not clickable, so the button does not take the touch itself. The pressed look changes
        // only through the setPressed calls in this class.
        button.setClickable(false);
        button.setBackgroundResource(resourceId);
        button.setLayoutParams(layoutParams);
        addView(button);
        buttons.add(button);
    }

    /**
     * Left edge of a button's column in the six-button grid, as a fraction of padWidth: indices 0
     * and 1 give 0, 2 and 3 give 0.333, 4 and 5 give 0.666.
     */
    private float getLeftFraction(int buttonId) {
        float fraction = 0.0F;
        if (buttonId < 2) {
            fraction = 0.0F;
        } else if (buttonId < 4) {
            fraction = 0.333F;
        } else if (buttonId < 6) {
            fraction = 0.666F;
        }
        return fraction;
    }

    /**
     * How far a column's right edge sits in from bounds.right, as a fraction of padWidth: indices
     * 0 and 1 give 0.666, 2 and 3 give 0.333, 4 and 5 give 0.
     */
    private float getRightFraction(int buttonId) {
        float fraction = 0.0F;
        if (buttonId < 2) {
            fraction = 0.666F;
        } else if (buttonId < 4) {
            fraction = 0.333F;
        }
        return fraction;
    }

    /**
     * A button is flipped only when no pointer is recorded on it yet; the pointer is then recorded
     * on it. Example: a finger slides from A to B, so B toggles and the pointer now maps to B.
     * Sliding back to A toggles A again, because no pointer is recorded on A any more.
     */
    private void togglePointerButton(int buttonId, int pointerId) {
        ImageButton imageButton = getButton(buttonId);
        if (imageButton != null) {
            if (!isButtonTouched(imageButton)) {
                if (pressedButtons.contains(imageButton)) {
                    pressedButtons.remove(imageButton);
                    imageButton.setPressed(false);
                    notifyReleased(imageButton.getId());
                } else {
                    pressedButtons.add(imageButton);
                    imageButton.setPressed(true);
                    notifyPressed(imageButton.getId());
                }
            }
            pointerButtons.put(pointerId, imageButton);
        }
    }

    /**
     * The listener is called before the vibrator, and the vibration happens only when a listener
     * is set. An exception from either one is swallowed, and an exception from the listener also
     * skips the vibration.
     */
    private void notifyPressed(int buttonId) {
        try {
            if (listener != null) {
                listener.onButtonPressed(buttonId);
                if (config.vibrateOnPress) {
                    vibrator.vibrate(vibrateDuration);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void notifyReleased(int buttonId) {
        try {
            if (listener != null) {
                listener.onButtonReleased(buttonId);
                if (config.vibrateOnRelease) {
                    vibrator.vibrate(vibrateDuration);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRelease(int pointerId) {
        if (config.toggleMode) {
            removePointer(pointerId);
        } else {
            releaseButton(pointerId);
        }
    }

    private void removePointer(int pointerId) {
        pointerButtons.remove(pointerId);
    }

    /**
     * Does nothing when the pointer holds no button, so repeated releases do not notify twice.
     */
    private void releaseButton(int pointerId) {
        ImageButton imageButton = keyedButtons.get(pointerId);
        if (imageButton != null) {
            imageButton.setPressed(false);
            notifyReleased(imageButton.getId());
            keyedButtons.remove(pointerId);
        }
    }

    /**
     * If the pointer holds nothing, the target is pressed unless another pointer holds it. If the
     * pointer already holds the target, nothing happens. If the target is held by another pointer,
     * the pointer keeps its current button. Otherwise the old button is released before the new
     * one is pressed, so the listener sees the release first.
     */
    private void holdButton(int buttonId, int pointerId) {
        ImageButton targetButton = getButton(buttonId);
        ImageButton heldButton = keyedButtons.get(pointerId);
        if (targetButton != null) {
            if (heldButton == null) {
                if (!isButtonAvailable(targetButton, pointerId)) {
                    return;
                }
            } else if (targetButton.getId() == heldButton.getId() || !isButtonAvailable(targetButton, pointerId)) {
                return;
            } else {
                releaseButton(pointerId);
            }
            keyedButtons.put(pointerId, targetButton);
            targetButton.setPressed(true);
            notifyPressed(targetButton.getId());
        }
    }

    /**
     * Checks every pointer, including the current one, for a record on this button.
     */
    private boolean isButtonTouched(ImageButton imageButton) {
        boolean touched = false;
        for (int i = 0; i < pointerButtons.size(); i++) {
            if (Objects.equals(pointerButtons.valueAt(i), imageButton)) {
                touched = true;
                break;
            }
        }
        return touched;
    }

    /**
     * A button counts as taken when any pointer other than sourceId holds it. Buttons are compared
     * by view id.
     */
    private boolean isButtonAvailable(ImageButton imageButton, int sourceId) {
        boolean available = true;
        for (int i = 0; i < keyedButtons.size(); i++) {
            int pointerId = keyedButtons.keyAt(i);
            if (pointerId != sourceId) {
                if (keyedButtons.get(pointerId).getId() == imageButton.getId()) {
                    available = false;
                    break;
                }
            }
        }
        return available;
    }

    /**
     * Reads padWidth and padHeight, so it runs from LayoutListener after layout and not in the
     * constructor. buttonSize is 1% of the mean of width and height. The sum is halved in integer
     * arithmetic first. Example: a 400 by 300 pad gives 350 / 100 = 3.5. The four-button layout
     * then has size 105 and margin 7, the six-button layout size 105 and margin 8.75, the
     * two-button layout size 133 and margin 31.5, and the one-button layout size 168 with no
     * margin.
     */
    final void layoutButtons() {
        int areaSize = padWidth + padHeight;
        float buttonSize = areaSize / 2 / 100.0F;
        // The default of four buttons is what FOUR_BUTTONS_LAYOUT uses, since its case changes
        // only the margin.
        int buttonCount = 4;
        float size = buttonSize * 30;
        float margin = buttonSize * 3;
        switch (config.layoutType) {

            case ONE_BUTTON_LAYOUT: {
                size = buttonSize * 48;
                margin = 0;
                buttonCount = 1;
                break;
            }

            case TWO_BUTTONS_LAYOUT: {
                size = buttonSize * 38;
                margin = buttonSize * 9;
                buttonCount = 2;
                break;
            }

            case SIX_BUTTON_LAYOUT: {
                margin = buttonSize * 2.5F;
                buttonCount = 6;
                break;
            }

            case FOUR_BUTTONS_LAYOUT: {
                margin = buttonSize * 2;
                break;
            }
        }

        for (int i = 0; i < buttonCount; i++) {
            addButton(i, size, margin, getButtonResource(i));
        }
    }

    private void initButtonResources() {
        buttonResourceIds.addAll(Arrays.asList(
                R.drawable.action_button_a,
                R.drawable.action_button_b,
                R.drawable.action_button_x,
                R.drawable.action_button_y,
                R.drawable.action_button_z,
                R.drawable.action_button_c
        ));
    }

    /**
     * Toggles every button whose widened bounds contain the touch point, so overlapping buttons
     * can all flip. When the touch is over no button the pointer is forgotten, so coming back onto
     * a button toggles it again.
     */
    private void toggleButtonsAt(int pointerId) {
        boolean held = false;
        for (int i = 0; i < buttons.size(); i++) {
            Rect rect = new Rect(buttons.get(i).getLeft() - hitPadding,
                    buttons.get(i).getTop(),
                    buttons.get(i).getRight() + hitPadding,
                    buttons.get(i).getBottom());
            if (rect.contains((int) offsetX + centerX, (int) offsetY + centerY)) {
                held = true;
                togglePointerButton(i, pointerId);
            }
        }
        if (!held) {
            removePointer(pointerId);
        }
    }

    /**
     * Six buttons need the touch outside the vertical dead zone. Rows split at padHeight / 2. Four
     * buttons map degrees as follows: (45,135] to 0, (135,225] to 2, (225,315] to 3, the rest to
     * 1. Two buttons map degrees up to 45 or above 225 to 1, the rest to 0. One button always
     * toggles button 0.
     */
    private void updateDirectionalPress(int pointerId) {
        if (buttons.size() == 6) {
            // Only the vertical offset is tested here, so a touch within radius above or below the
            // centre selects nothing and the pointer is forgotten.
            if ((offsetY < -radius) || (offsetY > radius)) {
                // six buttons form a grid of three columns and two rows
                for (int i = 0; i < buttons.size(); i++) {
                    int pairIdx = i % 2;
                    // The top row runs from y 0 to padHeight / 2 and the bottom row from there to
                    // bounds.bottom. With padWidth 300 and bounds from 0 to 300, buttons 2 and 3
                    // span x 99 to 200.
                    int topY = pairIdx == 0 ? 0 : padHeight / 2;
                    int bottomY = pairIdx == 0 ? padHeight / 2 : bounds.bottom;
                    int leftX = (int) (bounds.left + padWidth * getLeftFraction(i));
                    int rightX = (int) (bounds.right - padWidth * getRightFraction(i));
                    Rect rect = new Rect(leftX, topY, rightX, bottomY);
                    if (rect.contains((int) offsetX + centerX, (int) offsetY + centerY)) {
                        // The first containing cell wins. If no cell contains the point, nothing
                        // changes and the pointer keeps its earlier record.
                        togglePointerButton(i, pointerId);
                        return;
                    }
                }
            } else {
                removePointer(pointerId);
                return;
            }
        } else if (buttons.size() == 4) {
            // A touch past radius on either axis picks a direction; a touch inside the radius
            // square forgets the pointer.
            if ((offsetX < -radius) || (offsetX > radius) || (offsetY < -radius || offsetY > radius)) {
                int touchDegree = (int) getTouchDegree();
                // Trace: 90 gives 0. 180 fails the first test, passes 225 or less and is not 135
                // or less, so it gives 2. 270 gives 3. 10, 45 and 330 all give 1.
                int direction = touchDegree > 45 && touchDegree <= 135 ? 0 : ((touchDegree <= 225 || touchDegree > 315) ? ((touchDegree <= 135 || touchDegree > 225) ? 1 : 2) : 3);
                togglePointerButton(direction, pointerId);
                return;
            } else {
                removePointer(pointerId);
                return;
            }
        } else if (buttons.size() == 2) {
            // Only an exact zero on either axis counts as no direction here; radius is not used.
            if (offsetX != 0.0F && offsetY != 0.0F) {
                int touchDegree = (int) getTouchDegree();
                // Trace: 30 gives 1, 90 and 225 give 0, 226 and 300 give 1.
                int direction = touchDegree <= 45 || touchDegree > 225 ? 1 : 0;
                togglePointerButton(direction, pointerId);
                return;
            } else {
                removePointer(pointerId);
                return;
            }
        } else {
            // One button: every touch goes to button 0, and pointerButtons keeps it from toggling
            // again until the pointer is forgotten.
            togglePointerButton(0, pointerId);
            return;
        }
    }

    /**
     * Uses the same regions and degree mapping as updateDirectionalPress, but pointers hold
     * buttons. Leaving the active zone releases the pointer's button, and entering another region
     * swaps the held button through holdButton.
     */
    private void updateDirectionalHold(int pointerId) {
        if (buttons.size() == 6) {
            if ((offsetY < -radius) || (offsetY > radius)) {
                for (int i = 0; i < buttons.size(); i++) {
                    int pairIdx = i % 2;
                    int topY = pairIdx == 0 ? 0 : padHeight / 2;
                    int bottomY = pairIdx == 0 ? padHeight / 2 : bounds.bottom;
                    int leftX = (int) (bounds.left + padWidth * getLeftFraction(i));
                    int rightX = (int) (bounds.right - padWidth * getRightFraction(i));
                    Rect rect = new Rect(leftX, topY, rightX, bottomY);
                    if (rect.contains((int) offsetX + centerX, (int) offsetY + centerY)) {
                        holdButton(i, pointerId);
                        return;
                    }
                }
            } else {
                releaseButton(pointerId);
                return;
            }
        } else if (buttons.size() == 4) {
            if ((offsetX < -radius) || (offsetX > radius) || (offsetY < -radius || offsetY > radius)) {
                int touchDegree = (int) getTouchDegree();
                int direction = touchDegree > 45 && touchDegree <= 135 ? 0 : ((touchDegree <= 225 || touchDegree > 315) ? ((touchDegree <= 135 || touchDegree > 225) ? 1 : 2) : 3);
                holdButton(direction, pointerId);
                return;
            } else {
                releaseButton(pointerId);
                return;
            }
        } else if (buttons.size() == 2) {
            if (offsetX != 0.0F && offsetY != 0.0F) {
                int touchDegree = (int) getTouchDegree();
                int direction = touchDegree <= 45 || touchDegree > 225 ? 1 : 0;
                holdButton(direction, pointerId);
                return;
            } else {
                releaseButton(pointerId);
                return;
            }
        } else {
            holdButton(0, pointerId);
            return;
        }
    }

    /**
     * Calls holdButton for each containing rectangle. When rectangles overlap, the later index
     * ends up held because holdButton swaps buttons. A touch over no button releases the pointer's
     * button.
     */
    private void holdButtonsAt(int pointerId) {
        boolean held = false;
        for (int i = 0; i < buttons.size(); i++) {
            Rect rect = new Rect(buttons.get(i).getLeft() - hitPadding,
                    buttons.get(i).getTop(),
                    buttons.get(i).getRight() + hitPadding,
                    buttons.get(i).getBottom());
            if (rect.contains((int) offsetX + centerX, (int) offsetY + centerY)) {
                held = true;
                holdButton(i, pointerId);
            }
        }
        if (!held) {
            releaseButton(pointerId);
        }
    }

    public interface ButtonListener {
        void onButtonPressed(int buttonId);

        void onButtonReleased(int buttonId);
    }

    @Override
    public void onMove(PointF touch, int pointerId) {
        setTouchOffset(touch.x, touch.y);
        if (config.analogMode) {
            if (config.toggleMode) {
                updateDirectionalPress(pointerId);
            } else {
                updateDirectionalHold(pointerId);
            }
        } else if (config.toggleMode) {
            toggleButtonsAt(pointerId);
        } else {
            holdButtonsAt(pointerId);
        }
    }

    /**
     * Only the first listener is kept; later calls are ignored once one is set.
     */
    public void setButtonListener(ButtonListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    private void handleMotionEvent(MotionEvent event, int pointerId, int pointerIndex) {
        setTouchOffsetFromEvent(event, pointerIndex);
        if (config.analogMode) {
            if (config.toggleMode) {
                updateDirectionalPress(pointerId);
            } else {
                updateDirectionalHold(pointerId);
            }
        } else if (config.toggleMode) {
            toggleButtonsAt(pointerId);
        } else {
            holdButtonsAt(pointerId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (config.touchEnabled) {
            super.onTouchEvent(event);
            int action = event.getActionMasked();
            int pointerIndex = event.getActionIndex();
            int pointerId = event.getPointerId(pointerIndex);
            switch (action) {

                case MotionEvent.ACTION_DOWN: {
                    // DOWN and POINTER_DOWN handle only the pointer that caused the action.
                    handleMotionEvent(event, pointerId, pointerIndex);
                    return true;
                }

                case MotionEvent.ACTION_MOVE: {
                    // A MOVE event carries every active pointer, so each one is positioned and
                    // dispatched in turn rather than only the action index.
                    int count = event.getPointerCount();
                    for (pointerIndex = 0; pointerIndex < count; pointerIndex++) {
                        pointerId = event.getPointerId(pointerIndex);
                        handleMotionEvent(event, pointerId, pointerIndex);
                    }
                    return true;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    handleMotionEvent(event, pointerId, pointerIndex);
                    return true;
                }

                // CANCEL ends the whole gesture, so every pointer it carries is let go like a lift.
                case MotionEvent.ACTION_CANCEL: {
                    for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
                        onRelease(event.getPointerId(pointerIndex));
                    }
                    return true;
                }

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP: {
                    // Has the same effect as onRelease, applied only to the pointer that lifted.
                    if (config.toggleMode) {
                        removePointer(pointerId);
                    } else {
                        releaseButton(pointerId);
                    }
                    return true;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
