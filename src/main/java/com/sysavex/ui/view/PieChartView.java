/*
 * Draws a ring chart whose arcs split 360 degrees in proportion to each item's value. A legend of
 * coloured bars with names sits to the right of the ring, and an optional big title with a smaller
 * line beneath it sits in the centre. The constructor installs five sample items, and setDataItems
 * replaces them along with both titles. calculateDegress writes each item's sweep into the item
 * itself, and onDraw reads those sweeps while sizing the ring from the current view size on every
 * draw.
 */
package com.sysavex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sysavex.utils.UIUtils;

public class PieChartView extends View {
    public static class DataItem {
        public int color;
        public String name;
        public int value;
        // 根据value计算而来
        float degress;
    }

    private int color_blue = Color.rgb(33, 157, 208);
    private int color_green = Color.rgb(105, 189, 132);
    private int color_gray = Color.rgb(174, 191, 203);
    private int color_dark_red = Color.rgb(181, 2, 2);
    private int color_simple_red = Color.rgb(255, 115, 115);
    /**
     * One paint is shared by the ring, the legend and the titles, so each section sets its own
     * style, colour and text size before drawing.
     */
    private Paint paint = new Paint();
    private DataItem[] dataItems;
    private RectF rectF;

    /**
     * Set in onDraw from the current view size.
     */
    private float centerX;
    private float centerY;
    private float radius;

    /**
     * Top-left corner of the legend, to the right of the ring.
     */
    private float drawSummaryX;
    private float drawSummaryY;

    /**
     * Centre texts; a null or empty value skips drawing that text.
     */
    private String bigTitle;
    private String monthAndDay;

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);

        // Sample items shown until setDataItems is called; their values total 2056, so 495 gets
        // 495 / 2056 * 360, about 86.7 degrees.
        dataItems = new DataItem[5];
        dataItems[0] = new DataItem();
        dataItems[0].color = color_green;
        dataItems[0].name = "非常好";
        dataItems[0].value = 495;

        dataItems[1] = new DataItem();
        dataItems[1].name = "一般";
        dataItems[1].value = 506;
        dataItems[1].color = color_blue;

        dataItems[2] = new DataItem();
        dataItems[2].name = "太差了";
        dataItems[2].value = 400;
        dataItems[2].color = color_simple_red;

        dataItems[3] = new DataItem();
        dataItems[3].name = "危险";
        dataItems[3].value = 355;
        dataItems[3].color = color_dark_red;

        dataItems[4] = new DataItem();
        dataItems[4].name = "未填写";
        dataItems[4].color = color_gray;
        dataItems[4].value = 300;

        calculateDegress(dataItems);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Items are used as passed, and their degress fields are overwritten; a null array makes
     * onDraw draw nothing.
     */
    public void setDataItems(DataItem[] data, String bigTitle, String smallTitle) {
        dataItems = data;
        this.bigTitle = bigTitle;
        monthAndDay = smallTitle;

        requestLayout();
        calculateDegress(dataItems);

        invalidate();
    }

    /**
     * Sums the values, then gives each item value / total * 360. The float cast avoids integer
     * division, which would give 0 for every share below the total. A zero total leaves the sweeps
     * as they were, which is 0 for new items, so no arcs appear.
     */
    private void calculateDegress(DataItem[] dataItems) {
        if (dataItems != null) {
            int total = 0;
            for (DataItem dataItem : dataItems) {
                total += dataItem.value;
            }
            if (total == 0) {
                return;
            }
            for (DataItem dataItem : dataItems) {
                dataItem.degress = dataItem.value / (float) total * 360;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.dataItems == null)
            return;

        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        int actualWidth = width - getPaddingLeft() - getPaddingRight();
        int actualHeight = height - getPaddingBottom() - getPaddingTop();
        // 取较小值
        if (actualWidth > actualHeight) {
            // Integer division, so odd sizes round down.
            radius = (actualHeight / 2);
        } else {
            radius = (actualWidth / 2);
        }
        // 半径不超过总宽度的四分之一
        if (radius > actualWidth / 4) {
            // The cap leaves the right half for the legend. For example, an inner size of 600 by
            // 400 gives 200 from the smaller half, capped to 150.
            radius = actualWidth / 4;
        }

        // The centre uses the full view size, not the padded box, so unequal padding shifts the
        // ring away from the padded centre.
        centerX = width / 2;
        centerY = height / 2;
        rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // The ring is a stroked arc, so it extends 16 dp to either side of the radius.
        float circleStrokeWidth = UIUtils.dp2px(32);
        float borderWidth = UIUtils.dp2px(2);

        paint.setStyle(Paint.Style.STROKE);
        // -90 puts the first arc at twelve o'clock; positive sweeps run clockwise.
        float startAngdeg = -90;
        // 画饼状图
        for (DataItem dataItem : dataItems) {
            paint.setColor(dataItem.color);
            paint.setStrokeWidth(circleStrokeWidth);
            canvas.drawArc(rectF, startAngdeg, dataItem.degress, false, paint);
            startAngdeg += dataItem.degress;
        }

        // The legend starts past the ring's outer edge: the radius plus the full stroke width,
        // plus 1% of the radius.
        drawSummaryX = centerX + circleStrokeWidth + radius * 1.01f;
        drawSummaryY = centerY - radius;
        paint.setStyle(Paint.Style.FILL);
        float circleRadius = UIUtils.dp2px(3);
        float lineOffset = UIUtils.dp2px(20);
        float verticalOffset = UIUtils.dp2px(18);
        for (int i = 0; i < dataItems.length; i++) {
            DataItem dataItem = dataItems[i];
            paint.setColor(dataItem.color);
            // Rows sit 18 dp apart, starting level with the top of the ring's radius.
            float startY = drawSummaryY + verticalOffset * i;
            float stopX = drawSummaryX + lineOffset;
            // Each swatch is a 20 dp by 6 dp pill, rounded by its 3 dp half-height.
            RectF tempRecF = new RectF(drawSummaryX, startY, stopX, startY + circleRadius * 2);
            canvas.drawRoundRect(tempRecF, circleRadius, circleRadius, paint);

            // The name is 9 dp text, three times the swatch radius, with its baseline half a font
            // height below the swatch top.
            paint.setTextSize(circleRadius * 3);
            paint.setColor(Color.GRAY);
            canvas.drawText(dataItem.name, stopX + 5, startY + getFontHeight(paint) * 0.5f, paint);
        }

        // The big title's baseline sits at centerY, centred horizontally; the small title goes one
        // font height plus 5 dp below it.
        if (!TextUtils.isEmpty(bigTitle)) {
            paint.setColor(Color.rgb(51, 51, 51));
            paint.setTextSize(UIUtils.dp2px(30));
            float yearTextWidth = paint.measureText(bigTitle);
            canvas.drawText(bigTitle, centerX - yearTextWidth / 2, centerY, paint);
        }
        if (!TextUtils.isEmpty(monthAndDay)) {
            paint.setTextSize(UIUtils.dp2px(14));
            paint.setColor(Color.rgb(0x66, 0x66, 0x66));
            float monthTextWidth = paint.measureText(monthAndDay);
            canvas.drawText(monthAndDay, centerX - monthTextWidth / 2,
                    centerY + getFontHeight(paint) + UIUtils.dp2px(5), paint);
        }
    }

    /**
     * Uses descent - ascent, which is tighter than a top-to-bottom measure.
     */
    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
