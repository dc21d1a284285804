/*
 * Builds a button that keeps itself square out of a vertical LinearLayout: a centred image fills
 * the top 65% of its height and a label the bottom 35%, with normal and pressed drawables for both
 * background and image. Resources and label come from custom XML attributes, or from settings
 * defaults when built in code. A CircleButtonLayoutListener, added at construction and after each
 * portrait or landscape change, runs after the next layout to square the button and resize the
 * image and label text. Touches show the pressed drawables on down and the normal ones on up or
 * cancel.
 */
package com.bellarex.droidjoy_demo.gui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

public class CircleButton extends LinearLayout {

    /**
     * Every custom attribute in readAttributes is looked up under this app-resource namespace.
     */
    private final String namespace = "http://schemas.android.com/apk/res-auto";

    private int labelColor;
    private int backgroundResId;
    private int pressedBackgroundResId;
    private int innerButtonResId;
    private int pressedInnerButtonResId;
    /**
     * Fallback height for getAvailableSize when the parent is not exactly as tall as the button;
     * 150 when absent or built in code.
     */
    private int heightInDp;
    private String label;

    private ImageView innerButtonView;
    private TextView labelView;
    /**
     * One instance is reused: it removes itself each time it runs, and onConfigurationChanged adds
     * it back.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new CircleButtonLayoutListener(this);

    // region Initialization

    public CircleButton(Context context) {
        super(context);
        initialize(null);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Rows get height 0 plus a weight, so with the 1.0 weight sum each row's height is weight
     * times button height; a 200 px tall button gives 130 px for the image and 70 px for the
     * label.
     */
    private RelativeLayout createWeightedLayout(float weight) {
        RelativeLayout layout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight);
        layout.setLayoutParams(params);
        return layout;
    }

    private void addInnerButton() {
        RelativeLayout container = createWeightedLayout(0.65f);
        innerButtonView = new ImageView(getContext());
        innerButtonView.setBackgroundResource(innerButtonResId);
        innerButtonView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        updateInnerButtonSize();
        container.addView(innerButtonView);
        addView(container);
    }

    private void initialize(AttributeSet attrs) {
        // Attributes must be read first, since configureLayout, addInnerButton and addLabel use
        // the ids, label and colour they set.
        readAttributes(attrs);
        configureLayout();
        addInnerButton();
        addLabel();
    }

    private void configureLayout() {
        setOrientation(VERTICAL);
        setBackgroundResource(backgroundResId);
        setWeightSum(1.0f);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            backgroundResId = attrs.getAttributeResourceValue(namespace, "backgroundResourceId", 0);
            pressedBackgroundResId = attrs.getAttributeResourceValue(namespace, "pressedBackgroundResourceId", 0);
            innerButtonResId = attrs.getAttributeResourceValue(namespace, "innerButtonResourceId", 0);
            pressedInnerButtonResId = attrs.getAttributeResourceValue(namespace, "pressedInnerButtonResourceId", 0);
            // This is a colour resource id, not a colour value; addLabel resolves it with
            // ContextCompat.getColor.
            labelColor = attrs.getAttributeResourceValue(namespace, "labelColor", 0);
            int labelResourceId = attrs.getAttributeResourceValue(namespace, "circleButtonResource", 0);
            label = getResources().getString(labelResourceId);
            heightInDp = attrs.getAttributeIntValue(namespace, "heightInDp", 150);
        } else {
            backgroundResId = R.drawable.circle_button_background_1;
            pressedBackgroundResId = R.drawable.circle_button_background_1_pressed;

            innerButtonResId = R.drawable.ic_settings_standard;
            pressedInnerButtonResId = R.drawable.ic_settings_pressed;

            labelColor = R.color.colorWhite;
            label = "Settings";
            heightInDp = 150;
        }
    }

    private void addLabel() {
        RelativeLayout container = createWeightedLayout(0.35f);
        labelView = new TextView(getContext());
        labelView.setText(label);
        labelView.setTextColor(ContextCompat.getColor(getContext(), labelColor));
        // Text size is taken in pixels from the circle_button_text_size dimension;
        // updateLabelTextSize repeats this after layout.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.circle_button_text_size));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        labelView.setLayoutParams(params);
        container.addView(labelView);
        addView(container);
    }

    // endregion

    final void updateInnerButtonSize() {
        // Skipped until addInnerButton creates the view; innerButtonResId is read on each call, so
        // ids set by setButtonResources apply at the next call.
        if (this.innerButtonView != null) {
            // Intrinsic size times the resource factor, centred in its row: a 96×96 px drawable
            // with factor 0.5 gives 48×48 px. A null drawable keeps the old params.
            Drawable innerButtonDrawable = ContextCompat.getDrawable(getContext(), innerButtonResId);
            float sizeFactor = AppUtils.getResourceFloat(this.getContext(), R.dimen.circle_button_image_size_factor);
            if (innerButtonDrawable != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        (int)(innerButtonDrawable.getIntrinsicWidth() * sizeFactor),
                        (int)(innerButtonDrawable.getIntrinsicHeight() * sizeFactor));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                innerButtonView.setLayoutParams(params);
            }
        }
    }

    final void updateLabelTextSize() {
        if (this.labelView != null) {
            this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.circle_button_text_size));
        }
    }

    final Size getAvailableSize() {
        Size size;
        ViewParent parent = getParent();
        // With a View parent the width is the parent's full width; otherwise the button's own
        // current size is returned.
        if (parent instanceof View) {
            View parentView = (View)parent;
            int width = parentView.getWidth();
            int height;
            if (parentView.getHeight() == getHeight()) {
                // parent is as tall as this button: keep the current height,
                // otherwise use the configured height
                height = getHeight();
            } else {
                // For example, a parent 1200 px tall around a 400 px button gives AppUtils.dpToPx
                // of heightInDp here. The layout listener then takes the smaller of that and the
                // width.
                height = AppUtils.dpToPx(getContext(), heightInDp);
            }

            size = new Size(width, height);
        } else {
            size = new Size(getWidth(), getHeight());
        }
        return size;
    }

    public void setButtonResources(int normalInnerButtonResId, int pressedInnerButtonResId) {
        this.innerButtonResId = normalInnerButtonResId;
        this.pressedInnerButtonResId = pressedInnerButtonResId;
        // Only the normal image changes now; the pressed id is used at the next touch, and the
        // image size follows at the next updateInnerButtonSize call.
        innerButtonView.setBackgroundResource(this.innerButtonResId);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        // Re-calculate circle button size if orientation changes
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Re-adding the self-removing listener makes the next layout square and resize the
            // button for the new orientation.
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super keeps the standard View touch handling, such as performing a click when the view
        // is clickable.
        super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundResource(pressedBackgroundResId);
                innerButtonView.setBackgroundResource(pressedInnerButtonResId);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(backgroundResId);
                innerButtonView.setBackgroundResource(innerButtonResId);
                break;
        }
        // Always true, so the button gets the rest of each gesture, including the up or cancel
        // that restores the normal drawables.
        return true;
    }
}
