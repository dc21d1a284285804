/*
 * A toolbar with two button sets shown one at a time: the main set with delete and save, and the
 * edit set with cancel, a drag mode toggle and accept. Each button's listener calls back into the
 * bar, which forwards the event to each registered EditBarListener in registration order. Callers
 * switch sets with showMainControls and showEditControls, and the bar starts on the main set. When
 * the drag surface reports an overlap through setIntersecting, the bar moves to the other side of
 * its parent; its edges come from its layout position within that parent.
 */
package com.bellarex.droidjoy_demo.customization;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.bellarex.droidjoy_demo.enumeration.DragMode;
import com.markrein.tools.R;

import java.util.ArrayList;
import java.util.List;

public class EditBar extends RelativeLayout implements DragSurfaceLayout.DragSurface {

    private ImageButton acceptButton;
    private ImageButton cancelButton;
    private ImageButton deleteButton;
    private RelativeLayout editControlsLayout;
    private RelativeLayout mainControlsLayout;
    private ToggleButton dragModeToggle;
    private ImageButton saveButton;
    /**
     * Not checked for duplicates, so a listener added twice is called twice for each event.
     */
    private List<EditBarListener> listeners = new ArrayList<>();

    public interface EditBarListener {
        void onAccept();
        void onDragModeChanged(DragMode dragMode);
        void onDelete();
        void onCancel();
        void onSave();
    }

    public EditBar(Context context) {
        super(context);
        initialize();
    }

    public EditBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public EditBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void addListener(EditBarListener listener) {
        listeners.add(listener);
    }

    public void alignRight() {
        // Requires RelativeLayout.LayoutParams from the parent; the left rule is cleared first so
        // only one side rule is active.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        setLayoutParams(layoutParams);
        // Keeps the bar drawn above sibling components in the same parent.
        bringToFront();
    }

    @Override
    public int getBottomOfView() {
        return getBottom();
    }

    @Override
    public int getLeftOfView() {
        return getLeft();
    }

    @Override
    public int getRightOfView() {
        return getRight();
    }

    @Override
    public int getTopOfView() {
        return getTop();
    }

    // Moves the bar to the opposite side of the parent when a component overlaps it.
    @Override
    public void setIntersecting(boolean isIntersecting) {
        // Nothing happens when the overlap ends, so the bar stays where it moved. The side comes
        // from the ALIGN_PARENT_RIGHT rule: if it is set the bar goes left, otherwise, including
        // when neither rule is set, it goes right.
        if (isIntersecting) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            if (layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
            setLayoutParams(layoutParams);
            bringToFront();
        }
    }

    public void setAcceptableStatus(boolean isAcceptable) {
        // INVISIBLE keeps the accept button's space in the layout, whereas GONE would drop it.
        int visibility = isAcceptable ? View.VISIBLE : View.INVISIBLE;
        acceptButton.setVisibility(visibility);
    }

    void notifyDragMode(DragMode dragMode) {
        // The size is read on each pass, so a listener added during dispatch is also called in
        // that pass.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDragModeChanged(dragMode);
        }
    }

    private ImageButton createAcceptButton() {
        ImageButton acceptButton = new ImageButton(getContext());
        acceptButton.setBackgroundResource(R.drawable.accept_button);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 25);
        // With ALIGN_PARENT_BOTTOM setting the vertical position, CENTER_IN_PARENT only centres
        // horizontally, so the button sits centred at the bottom above its 25 pixel margin.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        acceptButton.setLayoutParams(layoutParams);
        acceptButton.setOnClickListener(new EditBarAcceptListener(this));
        return acceptButton;
    }

    private ImageButton createDeleteButton() {
        ImageButton deleteButton = new ImageButton(getContext());
        deleteButton.setBackgroundResource(R.drawable.delete_button);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 25, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        deleteButton.setLayoutParams(layoutParams);
        deleteButton.setOnClickListener(new EditBarDeleteListener(this));
        return deleteButton;
    }

    private ToggleButton createDragModeToggle() {
        ToggleButton dragModeToggle = new ToggleButton(getContext());
        // The on and off labels follow the checked state: checked, which EditBarDragModeListener
        // maps to grid mode, shows R.string.freeMode; unchecked shows R.string.gridMode.
        dragModeToggle.setText(getResources().getString(R.string.gridMode));
        dragModeToggle.setTextOn(getResources().getString(R.string.freeMode));
        dragModeToggle.setTextOff(getResources().getString(R.string.gridMode));
        Drawable toggleIcon = ContextCompat.getDrawable(getContext(), R.drawable.drag_mode_button);
        dragModeToggle.setCompoundDrawablesWithIntrinsicBounds(null, toggleIcon, null, null);
        // Resource 0 removes the default toggle background, leaving the icon above the text.
        dragModeToggle.setBackgroundResource(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dragModeToggle.setLayoutParams(layoutParams);
        // The listener is set after construction and the toggle starts unchecked, so no event
        // fires for the initial state.
        dragModeToggle.setOnCheckedChangeListener(new EditBarDragModeListener(this));
        return dragModeToggle;
    }

    private ImageButton createCancelButton() {
        ImageButton cancelButton = new ImageButton(getContext());
        cancelButton.setBackgroundResource(R.drawable.cancel_button);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 25, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cancelButton.setLayoutParams(layoutParams);
        cancelButton.setOnClickListener(new EditBarCancelListener(this));
        return cancelButton;
    }

    private ImageButton createSaveButton() {
        ImageButton saveButton = new ImageButton(getContext());
        saveButton.setBackgroundResource(R.drawable.save_button);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 25);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        saveButton.setLayoutParams(layoutParams);
        saveButton.setOnClickListener(new EditBarSaveListener(this));
        return saveButton;
    }

    private void initialize() {
        setupLayout();
    }

    private void createEditControlsLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        editControlsLayout = new RelativeLayout(getContext());
        editControlsLayout.setLayoutParams(layoutParams);
        addEditControls();
    }

    private void addEditControls() {
        cancelButton = createCancelButton();
        dragModeToggle = createDragModeToggle();
        acceptButton = createAcceptButton();
        editControlsLayout.addView(cancelButton);
        editControlsLayout.addView(dragModeToggle);
        editControlsLayout.addView(acceptButton);
    }

    private void setupLayout() {
        createMainControlsLayout();
        createEditControlsLayout();
        // Both sets are built and added once, and showing one hides the other by visibility.
        addView(mainControlsLayout);
        addView(editControlsLayout);
        // The bar starts on the main set.
        showMainControls();
    }

    private void createMainControlsLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainControlsLayout = new RelativeLayout(getContext());
        mainControlsLayout.setLayoutParams(layoutParams);
        addMainControls();
    }

    private void addMainControls() {
        deleteButton = createDeleteButton();
        saveButton = createSaveButton();
        mainControlsLayout.addView(deleteButton);
        mainControlsLayout.addView(saveButton);
    }

    final void notifyAccept() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onAccept();
        }
    }

    final void notifyDelete() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDelete();
        }
    }

    final void notifyCancel() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCancel();
        }
    }

    final void notifySave() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onSave();
        }
    }

    public void showEditControls() {
        // Both sets fill the whole bar, so only one is visible at a time or their buttons would
        // overlap.
        mainControlsLayout.setVisibility(View.GONE);
        editControlsLayout.setVisibility(View.VISIBLE);
    }

    public void showMainControls() {
        editControlsLayout.setVisibility(View.GONE);
        mainControlsLayout.setVisibility(View.VISIBLE);
    }

}
