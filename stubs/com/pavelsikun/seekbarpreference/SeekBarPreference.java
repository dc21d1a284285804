// Stand-in for SeekBarPreference of com.pavelsikun:material-seekbar-preference, which no registry
// here serves: a small working replacement with only the members the app calls. The range comes
// from the minValue/maxValue attributes (res/values/attrs_seekbar.xml).
package com.pavelsikun.seekbarpreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.markrein.tools.R;

/**
 * A preference holding a persisted int in [minValue, maxValue], shown as a seek bar under the
 * title. A drag is stored when the user lets go.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    private static final String SEEK_BAR_TAG = "seekBar";
    private static final String VALUE_TAG = "seekBarValue";

    private final int minValue;
    private final int maxValue;
    private int currentValue;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only minValue and maxValue are read here. The library's SeekBarPreference also takes a
        // step interval, a measurement unit and an option to open a dialog for typing the value.
        // This stub has none of these, so the bar always moves in steps of 1 and the label shows
        // the bare number.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
        minValue = a.getInt(R.styleable.SeekBarPreference_minValue, 0);
        maxValue = a.getInt(R.styleable.SeekBarPreference_maxValue, 100);
        a.recycle();
        currentValue = minValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    /**
     * Clamps the value into the range, persists it and redraws; works before the view exists.
     */
    public void setCurrentValue(int value) {
        currentValue = Math.max(minValue, Math.min(maxValue, value));
        persistInt(currentValue);
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, minValue);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        int value = restorePersistedValue ? getPersistedInt(currentValue) : (Integer) defaultValue;
        currentValue = Math.max(minValue, Math.min(maxValue, value));
    }

    /**
     * The standard title and summary row with a value label and the seek bar below it.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(super.onCreateView(parent));
        TextView valueView = new TextView(getContext());
        valueView.setTag(VALUE_TAG);
        layout.addView(valueView);
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setTag(SEEK_BAR_TAG);
        layout.addView(seekBar);
        return layout;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ((TextView) view.findViewWithTag(VALUE_TAG)).setText(String.valueOf(currentValue));
        SeekBar seekBar = (SeekBar) view.findViewWithTag(SEEK_BAR_TAG);
        // SeekBar has no minimum before API 26, so it runs from 0 and minValue is added back.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(currentValue - minValue);
        seekBar.setEnabled(isEnabled());
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        View valueView = ((View) seekBar.getParent()).findViewWithTag(VALUE_TAG);
        ((TextView) valueView).setText(String.valueOf(minValue + progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Stores the value unless the change listener refuses it; a refused value springs back.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int value = minValue + seekBar.getProgress();
        if (value != currentValue && callChangeListener(value)) {
            setCurrentValue(value);
        } else {
            seekBar.setProgress(currentValue - minValue);
        }
    }
}
