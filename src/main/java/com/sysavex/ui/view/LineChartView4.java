/*
 * Draws a low/high range chart with one column per data item. Each column shows the item's name
 * beneath it and a green low point and a blue high point joined by a gray bar, with green and blue
 * lines linking neighbouring lows and highs over five dashed horizontal guides. onDraw reads the
 * padded drawing box from the current size and calls calculateCoordinate on every frame, so the
 * points follow size changes without a layout hook. If no items have been set when drawing starts,
 * onDraw installs seven built-in sample items and keeps them. setDataItems stores new items and
 * computes points, which the next draw recomputes against the current box.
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
import android.view.View;

import com.sysavex.utils.UIUtils;

public class LineChartView4 extends View {
    // 纵向刻度的等分数
    private static final int VERTICAL_SCALE_NUMBER = 4;
    /**
     * An inner, non-static class, so each instance needs an enclosing LineChartView4; name is the
     * column label and the values use a 0 to 200 scale.
     */
    public class DataItem {
        public String name;
        public float lowValue;
        public float highValue;
        public int color;
    }

    private DataItem[] dataItems;
    /**
     * Column width: the drawing width divided by the item count.
     */
    private float horizontalScaleOffset;
    /**
     * Padded box refreshed at the start of each onDraw; it stays zero until the first draw.
     */
    private float drawStartX;
    private float drawStartY;
    private float drawStopX;
    private float drawStopY;
    private float drawScaleLineStartX;
    /**
     * Baseline of the value area, above the name labels by one font height plus the stroke width.
     */
    private float drawScaleLineStartY;
    private float verticalScaleLineOffset;
    /**
     * One [x, y] pixel pair per item, at the same index as dataItems.
     */
    private float[][] lowPoints;
    private float[][] highPoints;
    private int color_blue = Color.rgb(33, 157, 208);
    private int color_green = Color.rgb(105, 189, 132);
    private int color_gray = Color.rgb(174, 191, 203);
    private Paint scalePaint = new Paint();
    private Paint colorPaint;

    public LineChartView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        scalePaint.setAntiAlias(true);
        scalePaint.setStrokeWidth(1.5f);
        // Text size 24 is in raw pixels, not dp, so the labels come out physically smaller on
        // denser screens.
        scalePaint.setTextSize(24);

        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);
        colorPaint.setStrokeWidth(1.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The points computed here use the box left by the last onDraw, or a zero box before the first
     * draw; the draw triggered by invalidate recomputes them.
     */
    public void setDataItems(int type, DataItem[] dataItems) {
        this.dataItems = dataItems;
        calculateCoordinate();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All seven samples are built on every draw but are used only while no items are set.
        DataItem[] sampleItems = {new DataItem(), new DataItem(), new DataItem(), new DataItem(), new DataItem(), new DataItem(), new DataItem()};
        sampleItems[0].name = "12-12";
        sampleItems[0].color = Color.BLUE;
        sampleItems[0].lowValue = 48.8f;
        sampleItems[0].highValue = 100.9f;

        sampleItems[1].name = "12-13";
        sampleItems[1].color = Color.GREEN;
        sampleItems[1].lowValue = 43.8f;
        sampleItems[1].highValue = 100.9f;

        sampleItems[2].name = "12-14";
        sampleItems[2].color = Color.GREEN;
        sampleItems[2].lowValue = 51.8f;
        sampleItems[2].highValue = 120.9f;

        // A zero low and high leave out both value labels and put both circles on the baseline.
        sampleItems[3].name = "12-15";
        sampleItems[3].color = Color.GRAY;
        sampleItems[3].lowValue = 0f;
        sampleItems[3].highValue = 0f;

        sampleItems[4].name = "12-16";
        sampleItems[4].color = Color.BLUE;
        sampleItems[4].lowValue = 40.8f;
        sampleItems[4].highValue = 101.9f;

        sampleItems[5].name = "12-17";
        sampleItems[5].color = Color.RED;
        sampleItems[5].lowValue = 34.8f;
        sampleItems[5].highValue = 130.9f;

        sampleItems[6].name = "12-18";
        sampleItems[6].color = Color.RED;
        sampleItems[6].lowValue = 40.8f;
        sampleItems[6].highValue = 100.9f;


        // Once assigned, the samples stay in dataItems until setDataItems replaces them.
        if (this.dataItems == null) {
            this.dataItems = sampleItems;
        }
        // The box comes from the live size and padding on each frame, and calculateCoordinate then
        // rebuilds the points from it.
        drawStartX = getPaddingLeft();
        drawStartY = getHeight() - getPaddingBottom();
        drawStopX = getWidth() - getPaddingRight();
        drawStopY = getPaddingTop();

        calculateCoordinate();
        if (dataItems == null || lowPoints == null || highPoints == null) {
            return;
        }

        for (int i = 0; i < dataItems.length; i++) {
            // Each name is centred in column i, with its baseline at the bottom padding edge.
            canvas.drawText(dataItems[i].name, drawStartX + i * horizontalScaleOffset
                    + (horizontalScaleOffset - scalePaint.measureText(dataItems[i].name)) / 2.0F, drawStartY
                    ,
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
            // i runs from 0 to 4 inclusive, giving five lines from the baseline up to drawStopY.
            float y = drawScaleLineStartY - i * verticalScaleLineOffset;
            linePath.moveTo(drawStartX, y);
            linePath.lineTo(drawStopX, y);
            canvas.drawPath(linePath, tempPaint);
        }

        float lineWidth = UIUtils.dp2px(2);
        // The 2 dp stroke stays on scalePaint, so the next frame's calculateCoordinate subtracts 2
        // dp rather than 1.5 px, and the baseline moves after the first frame.
        scalePaint.setStrokeWidth(lineWidth);
        // 绘制折线
        for (int i = 0; i < dataItems.length - 1; i++) {
            // Segments join neighbours in array order; with fewer than two items none are drawn.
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
        float totalCircleRadius = circleRadiusBg + circleRadiusStroke;
        // 高和低垂直线和圆圈，字体
        for (int i = 0; i < dataItems.length; i++) {
            colorPaint.setColor(color_gray);
            colorPaint.setStrokeWidth(lineWidth);
            // 绘制高低点之间的线
            canvas.drawLine(lowPoints[i][0], lowPoints[i][1], highPoints[i][0], highPoints[i][1],
                    colorPaint);

            // The white fill comes first and the coloured ring on top, so each point covers the
            // lines beneath it.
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
                // A zero value gets no label; the low text goes one font height below its point
                // and the high text goes above it by both radii.
                String lowValueString = String.valueOf(dataItems[i].lowValue);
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
     * Line height from top to bottom, used for both the baseline gap and the low-label offset.
     */
    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * Needs only items. Item i goes to the centre of column i, and its y is scaled against a fixed
     * top of 200; for example, drawHeight 400 and highValue 100.9 give y = baseline - 201.8.
     */
    private void calculateCoordinate() {
        if (dataItems == null) {
            return;
        }
        horizontalScaleOffset = (drawStopX - drawStartX) / dataItems.length;
        drawScaleLineStartX = drawStartX;
        drawScaleLineStartY = drawStartY - getFontHeight(scalePaint) - scalePaint.getStrokeWidth();
        verticalScaleLineOffset = (drawScaleLineStartY - drawStopY) / VERTICAL_SCALE_NUMBER;
        // 真实高度
        float drawHeight = drawScaleLineStartY - drawStopY;

        highPoints = new float[dataItems.length][2];
        lowPoints = new float[dataItems.length][2];
        for (int i = 0; i < dataItems.length; i++) {
            lowPoints[i][0] =
                    drawScaleLineStartX + i * horizontalScaleOffset + horizontalScaleOffset
                            / 2.0F;
            // 最高值是200
            lowPoints[i][1] = drawScaleLineStartY - dataItems[i].lowValue / 200.0F * drawHeight;

            highPoints[i][0] = lowPoints[i][0];
            highPoints[i][1] = drawScaleLineStartY - dataItems[i].highValue / 200.0F * drawHeight;
        }
    }
}
