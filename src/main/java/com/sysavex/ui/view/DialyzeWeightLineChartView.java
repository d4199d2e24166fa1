/*
 * Draws a line chart over day slots: a blue high line and a green low line for each day, an
 * optional gray dry-weight line, x labels along the bottom and a dashed baseline. Values map to
 * height on a fixed 0–200 scale above the baseline. onLayout records the area inside the padding.
 * calculateCoordinate turns the data into pixel points, which onDraw then reads from cached
 * arrays. A horizontal swipe of more than 60dp is reported as a left or right scroll through
 * OnScrollChangedListener, and the view takes every touch event.
 */
package com.sysavex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sysavex.utils.UIUtils;

public class DialyzeWeightLineChartView extends View {
    /**
     * The plot height is split into this many bands to give verticalScaleLineOffset.
     */
    private static final int VERTICAL_SCALE_NUMBER = 4;

    /**
     * One label per column; the label count sets the column width.
     */
    private String[] xScales;
    private int scaleLenght;

    private DataItem[] dataItems;
    private DataItem2[] dataItem2s;

    private Paint scalePaint;
    private Paint colorPaint;

    /**
     * Each row holds the x and y pixels of the point at the same index in dataItems; highPoints
     * and lowPoints share x.
     */
    private float[][] highPoints;
    private float[][] lowPoints;
    private float[][] dryWeightPoints;

    private float horizontalScaleOffset;// 横坐标之间的偏移量

    /**
     * The start is the bottom-left and the stop is the top-right inside the padding, so y gets
     * smaller going up.
     */
    private float drawStartX;
    private float drawStartY;
    private float drawStopX;
    private float drawStopY;

    private float drawScaleLineStartX;
    private float drawScaleLineStartY;
    private float verticalScaleLineOffset;

    private int heightMeasureSpec;
    private int widthMeasureSpec;

    /**
     * Raw screen x at ACTION_DOWN, compared with the x at ACTION_UP to detect a swipe.
     */
    private float lastTouchX;

    private OnScrollChangedListener onScrollChangedListener;


    private int color_blue = Color.rgb(33, 157, 208);
    private int color_green = Color.rgb(105, 189, 132);
    private int color_gray = Color.rgb(174, 191, 203);

    public DialyzeWeightLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setStrokeWidth(1.5f);
        scalePaint.setTextSize(UIUtils.dp2px(10));

        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);
        colorPaint.setStrokeWidth(1.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // Laid out with no size there is nothing to draw on, so coordinates are only computed
        // once a size exists.
        if (width == 0 || height == 0) {
            return;
        }

        // Bottom-left inside the padding; labels sit on this baseline.
        drawStartX = getPaddingLeft();
        drawStartY = height - getPaddingBottom();

        drawStopX = width - getPaddingRight();
        drawStopY = getPaddingTop();

        calculateCoordinate();
    }


    /**
     * scaleLength is the number of day slots spread across the width. dayIndexOffset picks a slot.
     * This computes with the current bounds, and onLayout recomputes after the requested layout.
     */
    public void setDataItems(String[] xScales, int scaleLength, DataItem[] dataItems, DataItem2[] dataItem2s) {
        this.xScales = xScales;
        this.scaleLenght = scaleLength;
        this.dataItems = dataItems;
        this.dataItem2s = dataItem2s;
        requestLayout();
        calculateCoordinate();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until data is set and points have been computed.
        if (dataItems == null || lowPoints == null || highPoints == null) {
            return;
        }

        /**
         * 1.绘制坐标轴
         */

        // 横轴
        scalePaint.setColor(Color.rgb(102, 102, 102));
        for (int i = 0; i < xScales.length; i++) {
            // Centres each label in its column. For example, 60 px columns with a 20 px label give
            // x = start + i·60 + 20.
            canvas.drawText(xScales[i], drawStartX + i * horizontalScaleOffset + (horizontalScaleOffset - scalePaint.measureText(xScales[i])) / 2, drawStartY, scalePaint);
        }

        // 画虚线.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        // A dash pattern of 5 px on and 5 px off.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(effects);
        Path path = new Path();
        // The dashed line marks the zero level that calculateCoordinate uses for values.
        float y = drawScaleLineStartY;
        path.moveTo(drawStartX, y);
        path.lineTo(drawStopX, y);
        canvas.drawPath(path, paint);

        /**
         * 2.绘制折线
         */
        float lineWidth = UIUtils.dp2px(2);
        // scalePaint keeps this width, so later calls to calculateCoordinate subtract 2dp rather
        // than 1.5 when placing the baseline.
        scalePaint.setStrokeWidth(lineWidth);
        // 绘制干体重线
        if (dataItem2s != null) {
            scalePaint.setColor(color_gray);
            // Joins consecutive points, so a single item draws no segment.
            for (int i = 0; i < dataItem2s.length - 1; i++) {
                canvas.drawLine(dryWeightPoints[i][0], dryWeightPoints[i][1], dryWeightPoints[i + 1][0], dryWeightPoints[i + 1][1], scalePaint);
            }
        }

        // 绘制上限线和下限线
        for (int i = 0; i < dataItems.length - 1; i++) {
            scalePaint.setColor(color_green);
            canvas.drawLine(lowPoints[i][0], lowPoints[i][1], lowPoints[i + 1][0], lowPoints[i + 1][1], scalePaint);

            scalePaint.setColor(color_blue);
            canvas.drawLine(highPoints[i][0], highPoints[i][1], highPoints[i + 1][0], highPoints[i + 1][1], scalePaint);
        }
    }

    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The full line height, from top to bottom, which reserves the label row under the plot.
        return fontMetrics.bottom - fontMetrics.top;
    }


    /**
     * 计算各个点的坐标
     */
    private void calculateCoordinate() {
        if (dataItems == null || xScales == null) {
            return;
        }

        // 求横轴的偏移量
        horizontalScaleOffset = (drawStopX - drawStartX) / xScales.length;

        /**
         * 求纵轴各个值
         */
        drawScaleLineStartX = drawStartX;
        // The baseline is lifted above the label row by the font height plus the stroke width.
        drawScaleLineStartY = drawStartY - getFontHeight(scalePaint) - scalePaint.getStrokeWidth();

        verticalScaleLineOffset = (drawScaleLineStartY - drawStopY) / VERTICAL_SCALE_NUMBER;

        // The pixel height that stands for the value 200.
        float scaleLenghtY = drawScaleLineStartY - drawStopY;
        // 求所有的点的坐标值
        lowPoints = new float[dataItems.length][2];
        highPoints = new float[dataItems.length][2];

        // Half the space left over in the first column beside its label. For example, a 100 px
        // column with a 40 px label gives 30 px.
        float boundLenght = (horizontalScaleOffset - scalePaint.measureText(xScales[0])) / 2;
        float dayShowXLength = drawStopX - boundLenght - (drawStartX + boundLenght);
        // The width left after both margins, divided into scaleLenght slots. For example, (700 −
        // 60) / 7 ≈ 91.4 px.
        float dayOffsetInterval = dayShowXLength / scaleLenght;


        for (int i = 0; i < dataItems.length; i++) {
            // lowPoints
            lowPoints[i][0] = drawScaleLineStartX + dataItems[i].dayIndexOffset * dayOffsetInterval + (dayOffsetInterval / 2);
            // A value's share of 200 becomes its height above the baseline. For example, 50 on a
            // 400 px plot sits 100 px up.
            lowPoints[i][1] = drawScaleLineStartY - (dataItems[i].lowValue / 200) * scaleLenghtY;

            // highPoints
            highPoints[i][0] = lowPoints[i][0];
            highPoints[i][1] = drawScaleLineStartY - (dataItems[i].highValue / 200) * scaleLenghtY;
        }
        if (dataItem2s != null) {
            // dryWeight Points
            dryWeightPoints = new float[dataItem2s.length][2];
            for (int i = 0; i < dataItem2s.length; i++) {
                // Dry-weight points use the same slot and height mapping as the high and low
                // points.
                dryWeightPoints[i][0] = drawScaleLineStartX + dataItem2s[i].dayInexOffset * dayOffsetInterval + (dayOffsetInterval / 2);
                dryWeightPoints[i][1] = drawScaleLineStartY - (dataItem2s[i].value / 200) * scaleLenghtY;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                float currentX = event.getRawX();
                // A swipe must go more than 60dp in either direction; shorter moves call nothing.
                if ((currentX - lastTouchX) > UIUtils.dp2px(60)) {
                    if (onScrollChangedListener != null) {
                        onScrollChangedListener.onScrollRight();
                    }
                } else if ((lastTouchX - currentX) > UIUtils.dp2px(60)) {
                    if (onScrollChangedListener != null) {
                        onScrollChangedListener.onScrollLeft();
                    }
                }
                break;
        }

        // Returning true keeps the MOVE and UP events coming after DOWN.
        return true;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * The high and low values of one day; dayIndexOffset picks its slot.
     */
    public static class DataItem {
        public float highValue;
        public float lowValue;
        public int dayIndexOffset;
    }

    /**
     * One dry-weight value and the index of its slot.
     */
    public static class DataItem2 {
        public float value;
        public int dayInexOffset;
    }

    public interface OnScrollChangedListener {
        void onScrollRight();

        void onScrollLeft();
    }
}
