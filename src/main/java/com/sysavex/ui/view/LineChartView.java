/*
 * Draws a dashed grid with value labels 0–250, date labels along the bottom, and two polylines for
 * each item's high and low value. onLayout turns padding, text sizes and the label count into grid
 * geometry stored in fields. setDataItems stores the labels and items, then requests a fresh
 * layout and redraw. onDraw reads that geometry and maps each item's values onto a 0..MAX_Y scale.
 * onTouchEvent turns a horizontal swipe longer than 60dp into onScrollLeft or onScrollRight.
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

public class LineChartView extends View {

    /**
     * Drawn bottom-up, one label per dashed line; the top label sits one step below the grid top.
     */
    private String[] yScales = new String[]{"0", "50", "100", "150", "200", "250"};
    private String[] xScales = new String[]{};
    /**
     * Number of point steps between the first and last x position; onDraw divides by it, so it
     * must be non-zero.
     */
    private int xScaleLength = 1;

    private float drawStartX;//开始的x坐标
    private float drawStartY;//开始的y坐标
    private float drawStopX;//结束的x坐标
    private float drawStopY;//结束的y坐标

    private float drawHorizontalLineStartX;//表格横线开始的x坐标
    private float drawHorizontalLineStartY;//表格横线开始的y坐标
    private float drawPointStartX;//数据点开始绘制的x坐标
    private float drawPointStopX;//数据点结束绘制的x坐标

    /**
     * Values map linearly: 0 sits on the lowest grid line and 300 at the top padding.
     */
    private static final int MAX_Y = 300;//Y坐标最大值

    /**
     * Grid height divided by the six labels, so label i=5 ("250") lands at 5/6 of the height,
     * matching 250 out of MAX_Y 300.
     */
    private float lineVOffset;//表格横线的高度
    private float HOffset;//表格点的水平间距;

    private DataItem[] dataItems;
    private Paint scalePaint;

    /**
     * Screen coordinates, rebuilt in each onDraw for every item in array order.
     */
    float[][] highValues;
    float[][] lowValues;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(Color.GRAY);
        scalePaint.setStrokeWidth(dp2px(1));
        scalePaint.setTextSize(dp2px(10));
        scalePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();

        // Skips a zero-sized pass, so the geometry is only taken from a real size.
        if (width != 0 && height != 0) {
            drawStartX = getPaddingLeft();
            drawStartY = height - getPaddingBottom();
            drawStopX = width - getPaddingRight();
            drawStopY = getPaddingTop();

            // The y-label margin is the width of "000", and the x-label margin below is one text
            // line.
            float yScaleTextMaxWidth = scalePaint.measureText("000");
            float fontHeight = getFontHeight(scalePaint);
            drawHorizontalLineStartX = drawStartX + yScaleTextMaxWidth;
            drawHorizontalLineStartY = drawStartY - fontHeight;

            lineVOffset = (drawHorizontalLineStartY - drawStopY) / yScales.length;
            HOffset = (drawStopX - drawHorizontalLineStartX) / xScales.length;

            // Points start at the left edge that a date-length label would have if centred in the
            // first column, and they end at the mirrored spot in the last column.
            drawPointStartX = drawHorizontalLineStartX + (HOffset - scalePaint.measureText("yyyy-MM-dd")) / 2;
            drawPointStopX = drawStopX - (HOffset - scalePaint.measureText("yyyy-MM-dd")) / 2;
        }
    }

    /**
     * An item whose dayIndexOffset equals xScaleLength lands on drawPointStopX.
     */
    public void setDataItems(String[] xScales, int xScaleLength, DataItem[] dataItems) {
        this.xScales = xScales;
        this.dataItems = dataItems;
        this.xScaleLength = xScaleLength;

        // requestLayout lets onLayout recompute HOffset for the new number of x labels.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (dataItems != null) {
            Paint effectPaint = new Paint();
            effectPaint.setStyle(Paint.Style.STROKE);
            effectPaint.setColor(Color.DKGRAY);
            PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            effectPaint.setPathEffect(effects);

            for (int i = 0; i < yScales.length; i++) {
                float y = drawHorizontalLineStartY - lineVOffset * i;
                // Right-aligns each label against the grid: drawStartX plus the remaining gap
                // equals the grid start minus the text width.
                canvas.drawText(yScales[i], drawStartX + (drawHorizontalLineStartX - drawStartX - scalePaint.measureText(yScales[i])), y, scalePaint);

                Path path = new Path();
                path.moveTo(drawHorizontalLineStartX, y);
                path.lineTo(drawStopX, y);
                canvas.drawPath(path, effectPaint);
            }

            scalePaint.setColor(Color.rgb(102, 102, 102));
            for (int i = 0; i < xScales.length; i++) {
                // Centres each label in its column of width HOffset.
                float currentX = drawHorizontalLineStartX + i * HOffset + (HOffset - scalePaint.measureText(xScales[i])) / 2;
                canvas.drawText(xScales[i], currentX, drawStartY, scalePaint);
            }

            //设置点数组的大小
            highValues = new float[dataItems.length][2];
            lowValues = new float[dataItems.length][2];
            // Example: with xScaleLength 6 and a 300px span, each offset step moves 50px to the
            // right.
            float pointHOffset = (drawPointStopX - drawPointStartX) / xScaleLength;
            float yLength = drawHorizontalLineStartY - drawStopY;
            for (int i = 0; i < dataItems.length; i++) {
                //最高值的点坐标
                highValues[i][0] = drawPointStartX + dataItems[i].dayIndexOffset * pointHOffset;
                // Example: highValue 150 with a yLength of 600px lands 300px above the lowest grid
                // line.
                highValues[i][1] = drawHorizontalLineStartY - dataItems[i].highValue / (float) MAX_Y * yLength;

                //最低值的点坐标
                lowValues[i][0] = highValues[i][0];
                lowValues[i][1] = drawHorizontalLineStartY - dataItems[i].lowValue / (float) MAX_Y * yLength;
            }

            //绘制高低值折线图
            scalePaint.setStrokeWidth(UIUtils.dp2px(2));
            // Consecutive items are joined in array order, so a left-to-right line needs the items
            // in position order; a single item draws no line.
            for (int i = 0; i < dataItems.length - 1; i++) {
                //绘制最高值折线
                scalePaint.setColor(color_blue);
                canvas.drawLine(highValues[i][0], highValues[i][1], highValues[i + 1][0], highValues[i + 1][1], scalePaint);

                //绘制最低值折线
                scalePaint.setColor(color_green);
                canvas.drawLine(lowValues[i][0], lowValues[i][1], lowValues[i + 1][0], lowValues[i + 1][1], scalePaint);
            }
        }
    }

    private int color_blue = Color.rgb(33, 157, 208);
    private int color_green = Color.rgb(105, 189, 132);
    private int color_gray = Color.rgb(174, 191, 203);

    private int dp2px(float dp) {
        return UIUtils.dp2px(dp);
    }

    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    public interface OnScrollChangedListener {
        public void onScrollLeft();

        public void onScrollRight();
    }

    private OnScrollChangedListener onScrollChangedListener;

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    private float lastTouchX;

    /**
     * Returning true consumes ACTION_DOWN, so the matching UP is delivered here. Raw screen x is
     * compared, so only the finger's travel counts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getRawX();
        } else if (action == MotionEvent.ACTION_MOVE) {

        } else if (action == MotionEvent.ACTION_UP) {
            float currentX = event.getRawX();
            // A rightward travel over 60dp calls onScrollRight and a leftward one calls
            // onScrollLeft; shorter moves do nothing.
            if (currentX - lastTouchX > UIUtils.dp2px(60)) {
                if (onScrollChangedListener != null) {
                    onScrollChangedListener.onScrollRight();
                }
            } else if (lastTouchX - currentX > UIUtils.dp2px(60)) {
                if (onScrollChangedListener != null) {
                    onScrollChangedListener.onScrollLeft();
                }
            }
        }
        return true;
    }

    /**
     * Values are on the 0..MAX_Y scale, and dayIndexOffset counts point steps from
     * drawPointStartX; date is not read in this class.
     */
    public static class DataItem {
        public int highValue;
        public int lowValue;
        public int dayIndexOffset;
        public String date;
    }

}
