/*
 * Draws a low/high range chart. Each x label gets one equal-width column, and each data item goes
 * into a column, where it shows a green low point and a blue high point joined by a gray bar.
 * Green and blue lines link the lows and highs of neighbouring items, and dashed horizontal guides
 * run behind them. onLayout stores the padded drawing box and setDataItems stores the data; both
 * then call calculateCoordinate, which turns values into the lowPoints and highPoints pixel arrays
 * that onDraw reads. onDraw draws nothing until the data and both point arrays exist. A horizontal
 * swipe longer than 60 dp is reported to the optional listener as a left or right scroll.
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

public class LineChartView3 extends View {
    // 纵向刻度的等分数
    private static final int VERTICAL_SCALE_NUMBER = 5;
    /**
     * Column labels along the bottom; their count sets how many equal columns the drawing width is
     * split into.
     */
    private String[] xScales;
    private DataItem[] dataItems;
    /**
     * Width of one column, (drawStopX - drawStartX) / xScales.length, set by calculateCoordinate.
     */
    private float horizontalScaleOffset;
    /**
     * Padded drawing box from onLayout: start is bottom-left and stop is top-right, so drawStartY
     * is larger than drawStopY because y grows downward.
     */
    private float drawStartX;
    private float drawStartY;
    private float drawStopX;
    private float drawStopY;
    private float drawScaleLineStartX;
    /**
     * Baseline of the value area: the y of the lowest dashed line, lifted above drawStartY by one
     * font height plus the stroke width to leave room for the x labels.
     */
    private float drawScaleLineStartY;
    private float verticalScaleLineOffset;
    /**
     * One [x, y] pixel pair per data item, at the same index as dataItems, rebuilt on each
     * calculateCoordinate.
     */
    private float[][] lowPoints;
    private float[][] highPoints;
    private int color_blue = Color.rgb(33, 157, 208);
    private int color_green = Color.rgb(105, 189, 132);
    private int color_gray = Color.rgb(174, 191, 203);
    private Paint scalePaint = new Paint();
    private Paint colorPaint;
    private OnScrollChangedListener onScrollChangedListener;
    /**
     * Raw screen x at ACTION_DOWN, compared with the x at ACTION_UP to detect a swipe.
     */
    private float lastTouchX;

    public LineChartView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        scalePaint.setAntiAlias(true);
        scalePaint.setStrokeWidth(1.5f);
        scalePaint.setTextSize(UIUtils.dp2px(12));

        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);
        colorPaint.setStrokeWidth(1.5f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // A zero size would give a degenerate box, so the points wait for a layout pass that has a
        // real size.
        if (width == 0 || height == 0) {
            return;
        }
        drawStartX = getPaddingLeft();
        drawStartY = height - getPaddingBottom();
        drawStopX = width - getPaddingRight();
        drawStopY = getPaddingTop();

        // Points depend on the box just stored, so size or padding changes take effect here.
        calculateCoordinate();
    }

    /**
     * xScales fixes the number of slots, and each item picks its slot through dayIndexOffset, so
     * there can be fewer items than labels. If this runs before the view has a size, onLayout
     * recomputes the points later.
     */
    public void setDataItems(String[] xScales, DataItem[] dataItems) {
        this.xScales = xScales;
        this.dataItems = dataItems;
        calculateCoordinate();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataItems == null || lowPoints == null || highPoints == null) {
            return;
        }

        // scalePaint is shared: it is recoloured here for labels and widened to 2 dp further down,
        // and that width stays on the paint, so a later calculateCoordinate subtracts 2 dp rather
        // than 1.5 px for the baseline.
        scalePaint.setColor(Color.rgb(0x66, 0x66, 0x66));
        for (int i = 0; i < xScales.length; i++) {
            // Each label is centred in its column: the column's left edge plus half the leftover
            // width. For example, offset 100 and a text width of 40 in column 2 give x =
            // drawStartX + 200 + 30, with the baseline at drawStartY.
            canvas.drawText(xScales[i], drawStartX + i * horizontalScaleOffset
                    + (horizontalScaleOffset - scalePaint.measureText(xScales[i])) / 2.0F, drawStartY,
                    scalePaint);
        }

        Paint tempPaint = new Paint();
        tempPaint.setStyle(Paint.Style.STROKE);
        tempPaint.setColor(Color.DKGRAY);
        PathEffect effects = new DashPathEffect(new float[] {5, 5, 5, 5}, 1);
        tempPaint.setPathEffect(effects);
        // 绘制虚线
        for (int i = 0; i <= VERTICAL_SCALE_NUMBER; i++) {
            Path linePath = new Path();
            // i runs from 0 to VERTICAL_SCALE_NUMBER inclusive, so six lines are drawn, from the
            // baseline up to drawStopY.
            float y = drawScaleLineStartY - i * verticalScaleLineOffset;
            linePath.moveTo(drawStartX, y);
            linePath.lineTo(drawStopX, y);
            canvas.drawPath(linePath, tempPaint);
        }

        float lineWidth = UIUtils.dp2px(2);
        scalePaint.setStrokeWidth(lineWidth);
        // 绘制折线
        for (int i = 0; i < dataItems.length - 1; i++) {
            // Segments join items in array order, not column order, so a gap in dayIndexOffset
            // becomes one long segment across the empty columns; with fewer than two items no
            // segment is drawn.
            scalePaint.setColor(color_green);
            canvas.drawLine(lowPoints[i][0], lowPoints[i][1], lowPoints[i + 1][0], lowPoints[i + 1][1],
                    scalePaint);

            scalePaint.setColor(color_blue);
            canvas.drawLine(highPoints[i][0], highPoints[i][1], highPoints[i + 1][0], highPoints[i + 1][1],
                    scalePaint);
        }

        float circleRadiusBg = UIUtils.dp2px(5);
        float circleRadiusStroke = UIUtils.dp2px(4);
        float fontHeight = getFontHeight(scalePaint);
        // The two radii are added together to lift the high-value text clear of its circle.
        float totalCircleRadius = circleRadiusBg + circleRadiusStroke;
        // 高和低垂直线和圆圈，字体
        for (int i = 0; i < dataItems.length; i++) {
            colorPaint.setColor(color_gray);
            colorPaint.setStrokeWidth(lineWidth);
            // 绘制高低点之间的线
            canvas.drawLine(lowPoints[i][0], lowPoints[i][1], highPoints[i][0], highPoints[i][1],
                    colorPaint);

            // The white fill goes down first and the coloured ring on top, so the gray bar and the
            // connecting lines are hidden inside each point.
            colorPaint.setColor(Color.WHITE);
            colorPaint.setStyle(Paint.Style.FILL);
            // 绘制圆圈背景
            canvas.drawCircle(lowPoints[i][0], lowPoints[i][1], circleRadiusBg, colorPaint);
            canvas.drawCircle(highPoints[i][0], highPoints[i][1], circleRadiusBg, colorPaint);

            colorPaint.setStyle(Paint.Style.STROKE);
            colorPaint.setStrokeWidth(lineWidth);
            colorPaint.setColor(color_green);
            // 绘制低点
            canvas.drawCircle(lowPoints[i][0], lowPoints[i][1], circleRadiusStroke, colorPaint);
            colorPaint.setColor(color_blue);
            // 绘制高点
            canvas.drawCircle(highPoints[i][0], highPoints[i][1], circleRadiusStroke, colorPaint);

            // 绘制高低值
            if (dataItems[i].lowValue != 0) {
                // A zero value is treated as having no label, but its circle is still drawn, at
                // the baseline.
                String lowValueString = String.valueOf(dataItems[i].lowValue);
                // The low text is centred on the point's x and sits one font height below it; the
                // high text sits above its point by both radii.
                canvas.drawText(lowValueString, lowPoints[i][0] - scalePaint.measureText(lowValueString)
                                / 2.0F,
                        lowPoints[i][1] + fontHeight, scalePaint);
            }
            if (dataItems[i].highValue != 0) {
                String highValueString = String.valueOf(dataItems[i].highValue);
                canvas.drawText(highValueString,
                        highPoints[i][0] - scalePaint.measureText(highValueString)
                                / 2.0F,
                        highPoints[i][1] - totalCircleRadius, scalePaint);
            }
        }
    }

    /**
     * Full line height from the top to the bottom of the font metrics; it sets both the label gap
     * at the bottom and the low-value text offset.
     */
    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * Needs both labels and items. Each item goes to its column centre, and values are scaled
     * against a fixed top of 250, so values above 250 land above the top dashed line and negative
     * ones below the baseline.
     */
    private void calculateCoordinate() {
        if (dataItems == null || xScales == null) {
            return;
        }
        horizontalScaleOffset = (drawStopX - drawStartX) / xScales.length;
        drawScaleLineStartX = drawStartX;
        // Depends on scalePaint's current text size and stroke width, both of which onDraw can
        // change.
        drawScaleLineStartY = drawStartY - getFontHeight(scalePaint) - scalePaint.getStrokeWidth();
        verticalScaleLineOffset = (drawScaleLineStartY - drawStopY) / VERTICAL_SCALE_NUMBER;
        // 真实高度
        float drawHeight = drawScaleLineStartY - drawStopY;

        highPoints = new float[dataItems.length][2];
        lowPoints = new float[dataItems.length][2];
        for (int i = 0; i < dataItems.length; i++) {
            // Column centre: dayIndexOffset 3 with an offset of 100 gives drawStartX + 350; an
            // offset at or past xScales.length lands to the right of the last label.
            lowPoints[i][0] =
                    drawScaleLineStartX + dataItems[i].dayIndexOffset * horizontalScaleOffset + horizontalScaleOffset
                            / 2.0F;
            // 最高值是250
            lowPoints[i][1] = drawScaleLineStartY - dataItems[i].lowValue / 250.0F * drawHeight;

            highPoints[i][0] = lowPoints[i][0];
            highPoints[i][1] = drawScaleLineStartY - dataItems[i].highValue / 250.0F * drawHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // getRawX is screen-relative, so the swipe distance is unaffected by the view
                // itself moving.
                lastTouchX = event.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                // Only the start and end positions count; movement in between is ignored.
                break;

            case MotionEvent.ACTION_UP:
                float currentX = event.getRawX();
                // 向右滑动
                if (currentX - lastTouchX > UIUtils.dp2px(60)) {
                    if (onScrollChangedListener != null) {
                        onScrollChangedListener.onScrollRight();
                    }
                } else if (lastTouchX - currentX > UIUtils.dp2px(60)) {
                    // 向左滑动
                    if (onScrollChangedListener != null) {
                        onScrollChangedListener.onScrollLeft();
                    }
                }
                break;
        }
        // Returning true from ACTION_DOWN keeps the rest of the gesture coming to this view, so
        // ACTION_UP arrives; every touch is consumed.
        return true;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    public interface OnScrollChangedListener {
        void onScrollLeft();

        void onScrollRight();
    }

    /**
     * dayIndexOffset is the zero-based column; lowValue and highValue use the 0 to 250 scale of
     * calculateCoordinate.
     */
    public static class DataItem {
        public float lowValue;
        public float highValue;
        public int color;
        public int dayIndexOffset;
    }
}
