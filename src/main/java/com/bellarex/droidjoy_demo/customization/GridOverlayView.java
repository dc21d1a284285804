/*
 * Draws a white grid of near-square cells across the full screen size. The column count comes from
 * a gridColumns XML attribute, 16 by default, and the row count is derived from it. The screen
 * size is read once when the view is built, and the cell size getters let other code use the same
 * cell dimensions the grid is drawn with.
 */
package com.bellarex.droidjoy_demo.customization;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellarex.droidjoy_demo.util.AppUtils;

public class GridOverlayView extends LinearLayout {

    private Paint paint;
    private int screenWidth;
    private int screenHeight;
    private int gridRows;
    private int gridColumns;
    private final String resAutoNamespace = "http://schemas.android.com/apk/res-auto";

    public GridOverlayView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public GridOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public GridOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        readScreenSize();
        initPaint();
        readGridDimensions(attrs);
    }

    public int getGridCellHeight() {
        return screenHeight / gridRows;
    }

    public int getGridCellWidth() {
        return screenWidth / gridColumns;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    private void readScreenSize() {
        // A LinearLayout skips onDraw by default, so without this no grid lines would be drawn.
        setWillNotDraw(false);
        Point screen = AppUtils.getScreenSize(getContext());
        screenWidth = screen.x;
        screenHeight = screen.y;
    }

    private void readGridDimensions(AttributeSet attrs) {
        if (attrs != null) {
            // gridColumns must be positive and no larger than the screen width, since it divides
            // the width and the resulting cell width divides the height.
            gridColumns = attrs.getAttributeIntValue(resAutoNamespace, "gridColumns", 16);
        } else {
            gridColumns = 16;
        }
        // Rows are derived from the column width so that cells stay square.
        int cellWidth = screenWidth / gridColumns;
        // Integer division: 1920x1080 with 16 columns gives cellWidth 120 and 9 rows of height
        // 120, but a height of 1000 gives 8 rows whose getGridCellHeight is 125.
        gridRows = screenHeight / cellWidth;
    }

    /**
     * Draws the inner lines of the grid: gridColumns columns of getGridCellWidth and gridRows rows
     * of getGridCellHeight.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // e.g. 16 columns with a cell width of 120 draw 15 vertical lines at x = 120, 240, up to
        // 1800.
        for (int column = 1; column < gridColumns; column++) {
            float x = column * getGridCellWidth();
            canvas.drawLine(x, 0, x, screenHeight, paint);
        }
        for (int row = 1; row < gridRows; row++) {
            float y = row * getGridCellHeight();
            canvas.drawLine(0, y, screenWidth, y, paint);
        }
    }
}
