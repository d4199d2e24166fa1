/*
 * Draws a weight chart: a dashed baseline, a solid reference line labelled "干体重", column labels
 * along the bottom, and a blue polyline of weights with a ringed dot and value over each point.
 * onLayout fixes the plot area and a vertical step of a quarter of its height. setData stores the
 * labels and both item arrays, then asks for layout and redraw. onDraw computes the column width
 * from the label count and maps each weight at 50 units per step. It also rebuilds a small hit
 * rectangle around each point, while onTouchEvent reports horizontal swipes over 60dp to the
 * scroll listener.
 */
package com.sysavex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sysavex.utils.UIUtils;

public class LineChartView2 extends View {

    private String[] xScales = new String[0];
    /**
     * dataItems is the plotted series; drayWeightData only supplies the reference line, taken from
     * its last element.
     */
    private DataItem[] dataItems, drayWeightData;

    private float drawStartX;//开始的x坐标
    private float drawStartY;//开始的y坐标
    private float drawStopX;//结束的x坐标
    private float drawStopY;//结束的y坐标

    private float xLength;//x轴长度
    private float yLength;//y轴长度

    private float drawLineX;//表格横线开始的x坐标
    private float drawLineY;//表格横线开始的y坐标

    /**
     * A quarter of the grid height; weights use 50 per step, so the top padding corresponds to
     * 200.
     */
    private float verticalScaleOffset;//表格横线的高度
    private float horizontalScaleOffset;//表格点的水平间距;

    private Paint scalePaint;

    private float lastTouchX;

    /**
     * One rectangle per point, rebuilt on each draw in the same order as dataItems, each 10dp
     * square around its point.
     */
    private Rect[] buttons;
    private int touchPointIndex = -1;

    private NewOnClickListner newOnClickListner;

    public LineChartView2(Context context) {
        this(context, null);
    }

    public LineChartView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(Color.GRAY);
        scalePaint.setTextSize(UIUtils.dp2px(12));
        scalePaint.setStrokeWidth(UIUtils.dp2px(1));
        scalePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();

        if (width != 0 && height != 0) {
            drawStartX = getPaddingLeft();
            drawStartY = height - getPaddingBottom();
            drawStopX = width - getPaddingRight();
            drawStopY = getPaddingTop();

            xLength = drawStopX - drawStartX;
            yLength = drawStartY - drawStopY;

            // The left margin equals the width of the reference label, so the label fits left of
            // the grid.
            float leftScaleTextWidth = scalePaint.measureText("干体重");
            drawLineX = drawStartX + leftScaleTextWidth;
            drawLineY = drawStartY - getFontHeight(scalePaint);

            verticalScaleOffset = (drawLineY - drawStopY) / 4;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (dataItems != null) {
            // Recomputed on every draw, so it follows the label array passed to setData; xScales
            // needs at least one entry here.
            horizontalScaleOffset = (drawStopX - drawLineX) / xScales.length;

            scalePaint.setColor(Color.rgb(174, 191, 203));

            Paint effectPaint = new Paint();
            effectPaint.setStyle(Paint.Style.STROKE);
            effectPaint.setColor(Color.rgb(174, 191, 203));
            PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            effectPaint.setPathEffect(effects);


            Path path = new Path();
            path.moveTo(drawLineX, drawLineY);
            path.lineTo(drawStopX, drawLineY);
            canvas.drawPath(path, effectPaint);
            // This solid line sits at the week's latest dry weight (without one, one step up, the
            // weight-50 level), and is labelled with the text whose width set drawLineX.
            float lineY = drawLineY - verticalScaleOffset;
            if (drayWeightData != null && drayWeightData.length > 0) {
                lineY = drawLineY - drayWeightData[drayWeightData.length - 1].weight / 50.0f * verticalScaleOffset;
            }
            canvas.drawLine(drawLineX, lineY, drawStopX, lineY, scalePaint);
            canvas.drawText("干体重", drawStartX, getFontHeight(scalePaint) * 0.2f + lineY, scalePaint);

            // Every label is centred using the first label's width, which lines up only when all
            // labels have the same width.
            float textWidth = scalePaint.measureText(xScales[0]);
            for (int i = 0; i < xScales.length; i++) {
                canvas.drawText(xScales[i], drawLineX + i * horizontalScaleOffset + (horizontalScaleOffset - textWidth) / 2, drawStartY, scalePaint);
            }

            float[][] points = new float[dataItems.length][2];
            buttons = new Rect[dataItems.length];
            int padding = UIUtils.dp2px(5);
            for (int i = 0; i < dataItems.length; i++) {
                // Each point is centred in its column: column 2 with 100px columns lies 250px
                // right of drawLineX.
                points[i][0] = drawLineX + dataItems[i].dayIndexOffset * horizontalScaleOffset + horizontalScaleOffset / 2;
                // Example: a weight of 75 rises 1.5 steps above the baseline.
                points[i][1] = drawLineY - dataItems[i].weight / 50.0f * verticalScaleOffset;

                // The corners are cast to int, which truncates toward zero.
                buttons[i] = new Rect((int) (points[i][0] - padding), (int) (points[i][1] - padding), (int) (points[i][0] + padding), (int) (points[i][1] + padding));
            }

            int BLUE = Color.rgb(33, 157, 208);
            scalePaint.setColor(BLUE);


            //绘制折线
            for (int i = 0; i < dataItems.length - 1; i++) {
                canvas.drawLine(points[i][0], points[i][1], points[i + 1][0], points[i + 1][1], scalePaint);
            }

            //绘制点
            float bgCircleRadius = UIUtils.dp2px(5);
            float circleRadius = UIUtils.dp2px(3);
            float circleStrokeWidth = UIUtils.dp2px(2);
            // The value text baseline sits 8dp (5+3) above the point centre, clearing the white
            // disc.
            float cirCleCenterAndTextOffset = bgCircleRadius + circleRadius;
            for (int i = 0; i < dataItems.length; i++) {
                scalePaint.setColor(Color.WHITE);
                scalePaint.setStyle(Paint.Style.FILL);
                // A white filled disc under the 2dp blue ring hides the polyline where it meets
                // the point.
                canvas.drawCircle(points[i][0], points[i][1], bgCircleRadius, scalePaint);
                scalePaint.setStyle(Paint.Style.STROKE);
                scalePaint.setStrokeWidth(circleStrokeWidth);
                scalePaint.setColor(BLUE);
                canvas.drawCircle(points[i][0], points[i][1], circleRadius, scalePaint);

                String str_number = String.valueOf(dataItems[i].weight);
                scalePaint.setStyle(Paint.Style.FILL);
                canvas.drawText(str_number, points[i][0] - scalePaint.measureText(str_number) / 2, points[i][1] - cirCleCenterAndTextOffset, scalePaint);
            }

        }
    }

    /**
     * Drawing starts only once data is non-null; drayWeightData may be null, and the reference
     * line then falls back to one step.
     */
    public void setData(String[] xScales, DataItem[] data, DataItem[] drayWeightData) {
        this.xScales = xScales;
        this.dataItems = data;
        this.drayWeightData = drayWeightData;

        // requestLayout re-runs onLayout, so the grid follows a changed size.
        requestLayout();
        invalidate();
    }

    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * Consuming ACTION_DOWN keeps the UP coming here; raw screen x makes the 60dp swipe test
     * depend only on finger travel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getRawX();
        } else if (action == MotionEvent.ACTION_MOVE) {

        } else if (action == MotionEvent.ACTION_UP) {
            float currentX = event.getRawX();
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

    public interface OnScrollChangedListener {
        public void onScrollLeft();

        public void onScrollRight();
    }

    private OnScrollChangedListener onScrollChangedListener;

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * Takes a NewOnClickListner, so it overloads rather than overrides View.setOnClickListener,
     * which stays available for ordinary clicks.
     */
    public void setOnClickListener(NewOnClickListner onClickListener) {
        newOnClickListner = onClickListener;
    }

    public interface NewOnClickListner {
        public void onClickPoint(String date);
    }

    /**
     * weight uses the 50-per-step scale and dayIndexOffset is the column index; date is not read
     * in this class.
     */
    public static class DataItem {
        public float weight;
        public int dayIndexOffset;
        public String date;
    }

}
