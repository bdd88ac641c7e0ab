package com.github.mikephil.charting.charts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.buffer.MyLineBuffer;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData2;
import com.github.mikephil.charting.data.ChartDataFilled;
import com.github.mikephil.charting.data.ChartDayData2;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartScrollSelectedListener;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for MPAndroidChart's LineChart with the members of the chart fork that the app calls.
 * A ViewGroup that keeps the data and draws the ChartData2 fills and lines, the points of the data
 * sets, grid lines and the axis labels. A window of days is shown; dragging or flinging scrolls it,
 * and the day in the indicator column (setMarkerView2) is handed to the ChartScrollSelectedListener
 * whenever it changes. The y values follow the fork's scale: readings lie on 1.5..15.5, so the
 * chart shows 0..17, and the y labels (slot 0 of setYLabels unused) are spread evenly over 1.5..15.5.
 */
public class LineChart extends ViewGroup {

    private static final float Y_MIN = 0f;
    private static final float Y_MAX = 17f;
    private static final float LABEL_BASE = 1.5f;
    private static final float LABEL_SPAN = 14f;
    private static final int MODE_LONG = 1;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final BarLineChartTouchListener touchListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final List<Runnable> jobs = new ArrayList<>();

    private LineData data;
    private ChartData2 chartData2;
    private ChartScrollSelectedListener chartScrollSelectedListener;
    private RelativeLayout markerView;
    private int markerMode;
    private int countX;
    private float[] yLabels = new float[0];
    private boolean chineseUnit = true;
    private boolean bigRange;
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    /**
     * Nothing is drawn here until a description is set, while the library draws a default
     * description text unless it is set to an empty string.
     */
    private String description = "";
    private String noDataTextDescription;
    private float scaleMinX = 1f;
    private float visibleXRangeMinimum;
    private int xMin;
    private int xMax;
    /** The x index of the leftmost day column; fractional while dragging or flinging. */
    private float lowestX;
    private int selectedX = Integer.MIN_VALUE;
    private float markerY = (Y_MIN + Y_MAX) / 2;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Axis labels always use this 10 dp black paint here; the library draws each axis's labels
        // in the text size and colour set on that XAxis or YAxis.
        textPaint.setTextSize(10f * density);
        textPaint.setColor(Color.BLACK);
        setWillNotDraw(false);
        touchListener = new BarLineChartTouchListener(this);
        setOnTouchListener(touchListener);
    }

    public BarLineChartTouchListener getOnTouchListener() {
        return touchListener;
    }

    public void setChartScrollSelectedListener(ChartScrollSelectedListener listener) {
        chartScrollSelectedListener = listener;
    }

    /**
     * Shows the marker layout over the chart, centred on the selected day's reading. The selected day
     * is the one in the indicator column: countX-5 in long mode (1), countX-3 otherwise.
     */
    public void setMarkerView2(RelativeLayout markerView, int mode) {
        if (this.markerView != null) {
            removeView(this.markerView);
        }
        this.markerView = markerView;
        markerMode = mode;
        addView(markerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCountX(int countX) {
        this.countX = countX;
    }

    public int getCountX() {
        return countX;
    }

    /** True for Celsius, false for Fahrenheit: the unit shown above the y labels. */
    public void setChineseUnit(boolean chineseUnit) {
        this.chineseUnit = chineseUnit;
        invalidate();
    }

    public void setYLabels(float[] yLabels) {
        this.yLabels = yLabels;
        invalidate();
    }

    public void setBigRange(boolean bigRange) {
        this.bigRange = bigRange;
    }

    public boolean isBigRange() {
        return bigRange;
    }

    public void setChartData2(ChartData2 chartData2) {
        this.chartData2 = chartData2;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        xMin = Integer.MAX_VALUE;
        xMax = Integer.MIN_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                xMin = Math.min(xMin, set.getEntryForIndex(i).getXIndex());
                xMax = Math.max(xMax, set.getEntryForIndex(i).getXIndex());
            }
        }
        if (xMin > xMax) {
            xMin = xMax = 0;
        }
        selectedX = Integer.MIN_VALUE;
        setLowestX(lowestX);
    }

    public LineData getLineData() {
        return data;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** This stand-in does not zoom, so there is no scaling to switch. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** This stand-in does not zoom, so there is no pinch zoom to switch. */
    public void setPinchZoom(boolean enabled) {
    }

    /** This stand-in highlights no value on a tap, so there is nothing to switch. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Text drawn at the bottom right corner; empty for none. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Text drawn under "No chart data available." while there is no data. */
    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    /** The x scale the chart keeps at least: with all data at scale 1, scale s shows 1/s of it. */
    public void setScaleMinima(float scaleX, float scaleY) {
        scaleMinX = Math.max(1f, scaleX);
        setLowestX(lowestX);
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
        setLowestX(lowestX);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Scrolls so the day with this x index is the leftmost column, and reports the selected day. As in
     * the library, this is a job posted to the view, or kept until onSizeChanged while the chart has no size.
     */
    public void moveViewToX(float xIndex) {
        Runnable job = () -> {
            selectedX = Integer.MIN_VALUE;
            setLowestX(Math.round(xIndex));
        };
        if (getWidth() > 0 && getHeight() > 0) {
            post(job);
        } else {
            jobs.add(job);
        }
    }

    /** Lets go of the listener, the data and a running fling. */
    public void releaseRes() {
        touchListener.stopDeceleration();
        chartScrollSelectedListener = null;
        data = null;
        chartData2 = null;
    }

    /** The chart over all its days (columns as wide as on screen) as a bitmap. */
    public Bitmap getChartBitmap1() {
        int width = (int) Math.ceil(columnWidth() * (xMax - xMin + 1));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawBackground(canvas, bitmap.getWidth(), bitmap.getHeight());
        drawChart(canvas, bitmap.getWidth(), bitmap.getHeight(), xMin, columnWidth(), false);
        return bitmap;
    }

    /** getChartBitmap1 with the title written in a band above the chart. */
    public Bitmap getChartBitmap2(String title) {
        Bitmap chartBitmap = getChartBitmap1();
        Paint titlePaint = new Paint(textPaint);
        titlePaint.setTextSize(14f * density);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        int band = Math.round(titlePaint.getTextSize() * 2);
        Bitmap bitmap = Bitmap.createBitmap(chartBitmap.getWidth(), chartBitmap.getHeight() + band,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawBackground(canvas, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawText(title, bitmap.getWidth() / 2f,
                (band - titlePaint.ascent() - titlePaint.descent()) / 2f, titlePaint);
        canvas.drawBitmap(chartBitmap, 0, band, null);
        chartBitmap.recycle();
        return bitmap;
    }

    /**
     * Adds the bitmap as a JPEG named fileName to the media store's DCIM folder; false if the entry
     * cannot be made or written.
     */
    public boolean saveToGallery1(String fileName, int quality, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        ContentResolver resolver = getContext().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    // ---- scrolling, used by the touch listener ----

    public float getScrollPixel() {
        return (lowestX - xMin) * columnWidth();
    }

    public float getMaxScrollPixel() {
        return (maxLowestX() - xMin) * columnWidth();
    }

    public void scrollToPixel(float pixel) {
        float width = columnWidth();
        if (width > 0) {
            setLowestX(xMin + pixel / width);
        }
    }

    /** Rounds the window to a whole day and reports the selected day if it changed. */
    public void settle() {
        setLowestX(Math.round(lowestX));
    }

    private float visibleRange() {
        float range = data == null ? countX : Math.max(data.getXValCount() / scaleMinX, visibleXRangeMinimum);
        return Math.max(range, 1f);
    }

    private float columnWidth() {
        return getWidth() / visibleRange();
    }

    private float maxLowestX() {
        return Math.max(xMin, xMax - visibleRange() + 1);
    }

    private void setLowestX(float x) {
        lowestX = Math.max(xMin, Math.min(x, maxLowestX()));
        Entry selected = findEntry(Math.round(lowestX) + indicatorColumn());
        if (selected != null && selected.getVal() > 0) {
            markerY = selected.getVal();
        }
        positionMarker();
        invalidate();
        if (selected != null && selected.getXIndex() != selectedX) {
            selectedX = selected.getXIndex();
            ChartDayData2 day = selected.getChartDayData2();
            if (chartScrollSelectedListener != null && day != null) {
                chartScrollSelectedListener.onSelected(day);
            }
        }
    }

    private int indicatorColumn() {
        return countX - (markerMode == MODE_LONG ? 5 : 3);
    }

    private Entry findEntry(int xIndex) {
        if (data == null || data.getDataSets().isEmpty()) {
            return null;
        }
        ILineDataSet set = data.getDataSets().get(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getXIndex() == xIndex) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    private float pixelY(float value, int height) {
        return (Y_MAX - value) * height / (Y_MAX - Y_MIN);
    }

    private void positionMarker() {
        if (markerView != null) {
            markerView.setTranslationY(pixelY(markerY, getHeight()) - markerView.getMeasuredHeight() / 2f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (markerView != null) {
            measureChild(markerView, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Runnable job : jobs) {
            post(job);
        }
        jobs.clear();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (markerView != null) {
            markerView.layout(0, 0, r - l, markerView.getMeasuredHeight());
        }
        setLowestX(lowestX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawChart(canvas, getWidth(), getHeight(), lowestX, columnWidth(), markerView != null);
    }

    private void drawBackground(Canvas canvas, int width, int height) {
        Drawable background = getBackground();
        if (background == null) {
            canvas.drawColor(Color.WHITE);
            return;
        }
        Rect bounds = background.copyBounds();
        background.setBounds(0, 0, width, height);
        background.draw(canvas);
        background.setBounds(bounds);
    }

    /**
     * The plot fills the whole view and the labels are drawn over it, while the library by default
     * keeps margins for the axis labels outside the plot. No legend, axis lines or value texts are
     * drawn here, though by default the library draws a legend and axis lines, and for small data
     * the values beside the points.
     */
    private void drawChart(Canvas canvas, int width, int height, float lowX, float colWidth, boolean indicator) {
        paint.setStyle(Paint.Style.FILL);
        if (data == null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", width / 2f, height / 2f, textPaint);
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, width / 2f, height / 2f + textPaint.getTextSize() * 1.5f, textPaint);
            }
            return;
        }
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(0, 0, width, height, paint);
        }
        // chart values (x index, y) to pixels: x index lowX is the centre of the first column
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(lowX - 0.5f), -Y_MAX);
        matrix.postScale(colWidth, -height / (Y_MAX - Y_MIN));

        if (chartData2 != null) {
            for (ChartDataFilled filled : chartData2.getListChartDataFilled()) {
                Path path = new Path(filled.getFilledPath());
                path.transform(matrix);
                paint.setColor(filled.getColor());
                canvas.drawPath(path, paint);
            }
        }
        drawGrid(canvas, width, height, lowX, colWidth);

        ILineDataSet first = data.getDataSets().isEmpty() ? null : data.getDataSets().get(0);
        if (chartData2 != null && first != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(first.getColor());
            paint.setStrokeWidth(first.getLineWidth() * density);
            for (MyLineBuffer line : chartData2.getListLine()) {
                MyLineBuffer pixels = new MyLineBuffer(line);
                matrix.mapPoints(pixels.buffer);
                canvas.drawLines(pixels.buffer, 0, pixels.size(), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        float[] point = new float[2];
        // Circles are drawn here for every data set, whatever its visibility and draw-circles
        // flags; the library checks both before drawing them.
        for (ILineDataSet set : data.getDataSets()) {
            float radius = set.getCircleRadius() * density;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getVal() <= 0) {
                    continue; // a day without a reading
                }
                point[0] = e.getXIndex();
                point[1] = e.getVal();
                matrix.mapPoints(point);
                if (point[0] < -colWidth || point[0] > width + colWidth) {
                    continue;
                }
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(point[0], point[1], radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white here, while the library fills it with the data
                    // set's hole colour, which is white by default.
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(point[0], point[1], radius / 2, paint);
                }
            }
        }
        if (indicator && first != null) {
            paint.setColor(first.getColor());
            paint.setStrokeWidth(density);
            float x = (indicatorColumn() + 0.5f) * colWidth;
            canvas.drawLine(x, 0, x, height, paint);
        }
        drawLabels(canvas, width, height, lowX, colWidth);
    }

    private void drawGrid(Canvas canvas, int width, int height, float lowX, float colWidth) {
        paint.setStrokeWidth(1f);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            float lastX = Math.min(xMax, lowX + width / colWidth);
            for (int x = (int) Math.floor(lowX); x <= lastX; x++) {
                float px = (x - lowX + 0.5f) * colWidth;
                canvas.drawLine(px, 0, px, height, paint);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                for (int i = 0; i < yLabels.length; i++) {
                    float py = pixelY(labelY(i), height);
                    canvas.drawLine(0, py, width, py, paint);
                }
            }
        }
    }

    private float labelY(int i) {
        return LABEL_BASE + LABEL_SPAN * i / yLabels.length;
    }

    private void drawLabels(Canvas canvas, int width, int height, float lowX, float colWidth) {
        float pad = 4f * density;
        float half = (textPaint.descent() + textPaint.ascent()) / 2;
        if (xAxis.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            ILineDataSet set = data.getDataSets().isEmpty() ? null : data.getDataSets().get(0);
            float lastRight = -Float.MAX_VALUE;
            for (int i = 0; set != null && i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                ChartDayData2 day = e.getChartDayData2();
                float px = (e.getXIndex() - lowX + 0.5f) * colWidth;
                if (day == null || day.getxLabel() == null || px < -colWidth || px > width + colWidth) {
                    continue;
                }
                float halfWidth = textPaint.measureText(day.getxLabel()) / 2;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    px = Math.max(halfWidth, Math.min(px, width - halfWidth));
                }
                // As on the y axis, a label that would overlap the one drawn before it is left out.
                if (px - halfWidth < lastRight) {
                    continue;
                }
                lastRight = px + halfWidth;
                canvas.drawText(day.getxLabel(), px, height - pad - textPaint.descent(), textPaint);
            }
        }
        String unit = chineseUnit ? "℃" : "℉";
        YAxis[] axes = {axisLeft, axisRight};
        for (int a = 0; a < axes.length; a++) {
            if (!axes[a].isEnabled()) {
                continue;
            }
            textPaint.setTextAlign(a == 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float px = a == 0 ? pad : width - pad;
            float lastY = Float.MAX_VALUE;
            for (int i = 0; i < yLabels.length; i++) {
                float py = pixelY(labelY(i), height);
                // The callers' slot 0 holds -1: no label there. As in the library, a label that
                // does not fit above the last one drawn is left out.
                if (yLabels[i] < 0 || lastY - py < textPaint.getTextSize()) {
                    continue;
                }
                lastY = py;
                String text = String.format(Locale.US, "%.1f", yLabels[i]);
                canvas.drawText(text, px, py - half, textPaint);
            }
            canvas.drawText(unit, px, pixelY(Y_MAX - 0.5f, height) - half, textPaint);
        }
        if (!description.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, width - pad, height - pad - textPaint.getTextSize() * 1.5f, textPaint);
        }
    }
}
