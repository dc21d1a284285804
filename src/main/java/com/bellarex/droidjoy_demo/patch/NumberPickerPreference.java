/*
 * Lets the user pick an int from minValue to maxValue in a dialog and stores it as this
 * preference's persisted int. The dialog builds a fresh NumberPicker and seeds it with the held
 * value. On OK it clears the summary, asks the change listener and commits through setValue. value
 * and previousValue start at minValue and are then set from the stored or default value;
 * commitValue(true) goes back to previousValue.
 */
package com.bellarex.droidjoy_demo.patch;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import com.markrein.tools.R;

/**
 * A persisted int chosen with a NumberPicker in a dialog, within the minValue/maxValue
 * attributes. It remembers the value it held before the last commit, so a refused value can be
 * taken back. Its summary shows the held value after the summary the XML gives.
 */
public class NumberPickerPreference extends DialogPreference {

    private final int minValue;
    private final int maxValue;
    private int value;
    private int previousValue;
    private NumberPicker picker;
    private final CharSequence baseSummary;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerPreference);
        minValue = a.getInt(R.styleable.NumberPickerPreference_minValue, 0);
        // Without the attributes the range is 0 to 100.
        maxValue = a.getInt(R.styleable.NumberPickerPreference_maxValue, 100);
        a.recycle();
        // Captured once from the XML summary; every later summary is this text followed by the
        // value, so "Port: " and 5 give "Port: 5".
        baseSummary = getSummary();
        value = minValue;
        previousValue = minValue;
    }

    public int getValue() {
        return value;
    }

    /**
     * Persists the value and redraws; the change listener is not asked.
     */
    public void setValue(int value) {
        this.value = value;
        // Shown before persisting: a refused value is taken back from inside persistInt.
        setSummary(baseSummary + Integer.toString(value));
        persistInt(value);
        notifyChanged();
    }

    /**
     * With restore, sets back the value held before the last commit. Otherwise commits the
     * picker's value if the change listener accepts it.
     */
    public void commitValue(boolean restore) {
        if (restore) {
            setValue(previousValue);
        } else if (picker != null && callChangeListener(picker.getValue())) {
            // Recorded only when the listener accepts, so a refusal leaves both value and
            // previousValue as they were.
            previousValue = value;
            setValue(picker.getValue());
        }
    }

    @Override
    protected View onCreateDialogView() {
        picker = new NumberPicker(getContext());
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        // Stops the wheel from scrolling past maxValue back round to minValue.
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Shows the held value each time the dialog opens, not the value last picked.
        picker.setValue(value);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Takes over a number still being typed into the picker.
            picker.clearFocus();
            // The change listener appends the new value to the bare summary.
            setSummary(baseSummary);
            commitValue(false);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, minValue);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // The held value, minValue on a first bind, is the fallback when nothing is stored yet.
        value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
        previousValue = value;
    }
}
