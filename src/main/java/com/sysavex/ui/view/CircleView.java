/*
 * Custom view that draws a filled circle, a background ring and a progress arc that starts at the
 * top, plus three centred text lines: a title, the current value and a target line. setCurFood
 * sets the value to count up to and resets the progress to zero. setmTotalProgress sets the
 * maximum and its label, then starts a background thread. That thread raises mProgress by 0.1
 * every 2 ms until it reaches curFood, and requests a redraw after each step. Calling setCurFood
 * first lets the thread run up to the new value. onDraw reads the shared mProgress on the UI
 * thread.
 */
package com.sysavex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sysavex.R;
import com.sysavex.utils.LogUtils;

public class CircleView extends View {

    private Paint mCirclePaint; // 绘制圆的油漆
    private Paint mRingPaint; // 绘制圆环的油漆
    private Paint mTextPaint; // 绘制文字的油漆
    private float mRadius; // 圆半径
    private float mRingRadius; // 圆环半径
    private float mStrokeWidth; // 圆环宽度
    /**
     * Replaced by the styled attribute at index 5; it defaults to 10.
     */
    private int spacing = 10; // 圆环间隔
    private int mCircleColor; // 圆颜色
    private int mRingColor; // 进度圆弧的颜色
    private int mRingColorDefault; // 圆环背景的颜色
    private int mXCenter; // X轴中心
    private int mYCenter; // Y轴中心

    /**
     * Counted up from 0 toward curFood in steps of 0.1 by ProgressRunalbe.
     */
    private double mProgress; // 当前进度
    /**
     * The arc covers mProgress / mTotalProgress of a full turn.
     */
    private double mTotalProgress = 100; // 最大进度

    public void setTitle(String energyName) {
        this.energyName = energyName;
    }

    private String energyName = "蛋白质摄入";
    private String totalFood = "未知";
    private double curFood = 0;

    public void setCurFood(double curFood) {
        this.curFood = curFood;
        // Resets the progress, so the next animation starts from zero; nothing redraws until a
        // thread is started.
        mProgress = 0;
    }

    private float mTxtHeight; // 文字的高度
    private float mTxtWidth; // 文字的宽度
    private float sweepAngle; // 画弧度的时候会用到


    public void setmTotalProgress(double mTotalProgress, boolean isShowTotal) {
        this.mTotalProgress = mTotalProgress;
        if (!isShowTotal) {
            totalFood = "未知";
        } else {
            // String concatenation of a double, so 60 shows as "60.0".
            totalFood = mTotalProgress + "";
        }
        // Each call starts a new thread.
        new Thread(new ProgressRunalbe()).start();

    }

    class ProgressRunalbe implements Runnable {
        @Override
        public void run() {
            // Stops once the progress reaches curFood. A target of 2.5 takes about 25 steps, so at
            // least 50 ms.
            while (mProgress < curFood) {
                mProgress += 0.1;
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // postInvalidate can be called from this non-UI thread; it schedules onDraw, which
                // reads mProgress.
                setProgress();
            }
        }


    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // The attributes are read by position in the CircleView styleable: radius, stroke width,
        // three colours, then spacing.
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleView, 0, 0);
        mRadius = typeArray.getDimension(0, 80);
        mStrokeWidth = typeArray.getDimension(1, 10);
        mCircleColor = typeArray.getColor(2, 0xFFFFFFFF);
        mRingColor = typeArray.getColor(3, 0xFFFFFFFF);
        mRingColorDefault = typeArray.getColor(4, 0xFFFFFFFF);
        spacing = (int) typeArray.getDimension(5, 10);
        // The ring lies outside the circle. For example, radius 80, stroke 10 and spacing 10 give
        // 80 + 10 + 5 = 95, and odd spacing loses half a unit to integer division.
        mRingRadius = mRadius + mStrokeWidth + spacing / 2; // 圆环的半径
    }

    private void initVariable() {

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);


        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColorDefault);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setARGB(255, 0, 0, 0);
        mTextPaint.setTextSize(mRadius / 4);
        mTextPaint.setColor(0xffffffff);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Measured at a text size of a quarter of the radius and rounded up; onDraw uses it as the
        // vertical step between text lines.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is recomputed on every draw, so it follows size changes.
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;
        // mRingPaint is reused for the arc, so its colour is reset to the background colour before
        // the ring is drawn.
        mRingPaint.setColor(mRingColorDefault);
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint); // 画出圆
        canvas.drawCircle(mXCenter, mYCenter, mRingRadius, mRingPaint); // 绘制背景圆环
        // 计算进度，绘制圆弧
        sweepAngle = (float) (mProgress / mTotalProgress * 360);
        if (mProgress >= 0) {
            RectF oval = new RectF();
            oval.left = (mXCenter - mRingRadius);
            oval.top = (mYCenter - mRingRadius);
            oval.right = mRingRadius * 2 + (mXCenter - mRingRadius);
            oval.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);

            mRingPaint.setColor(mRingColor); // 设置圆环的颜色
            mRingPaint.setStrokeCap(Paint.Cap.ROUND); // 设置圆环端点处的形状
            // A start of -90° puts the arc's start at the top, and a positive sweep runs
            // clockwise.
            canvas.drawArc(oval, -90, sweepAngle, false, mRingPaint); // 根据进度画圆弧

            // 画能量名称标题
            mTxtWidth = mTextPaint.measureText(energyName, 0, energyName.length());
            mTextPaint.setColor(0xffffffff);
            mTextPaint.setTextSize(mRadius / 4);
            canvas.drawText(energyName, mXCenter - mTxtWidth / 2, mYCenter - mRadius / 2, mTextPaint);

            // 画中间的当前进度数值
            String curEn;
            // Values below 1 show as "0". Others keep one decimal place by cutting the text after
            // the point, so 12.34 shows "12.3", truncated rather than rounded.
            int first = (int) mProgress;
            if (first == 0) {
                curEn = first + "";
                LogUtils.d("isfirst", curEn);
            } else {
                String sdouble = mProgress + "";
                sdouble = sdouble.substring(0, sdouble.indexOf(".") + 2);
                curEn = sdouble;
                LogUtils.d("recorde", curEn);
            }
            // The current value uses a larger font, half the ring radius, in the arc colour; the
            // next line restores the small white style.
            mTextPaint.setTextSize(mRingRadius / 2);
            mTextPaint.setColor(mRingColor);
            mTxtWidth = mTextPaint.measureText(curEn, 0, curEn.length());
            canvas.drawText(curEn, mXCenter - mTxtWidth / 2, mYCenter + mTxtHeight, mTextPaint);

            // 画后面的目标数
            String totalStr = "目标 " + totalFood;
            mTextPaint.setTextSize(mRadius / 4);
            mTextPaint.setColor(0xffffffff);
            mTxtWidth = mTextPaint.measureText(totalStr, 0, totalStr.length());
            // The baseline sits 2.4 text heights below the centre, under the current value.
            canvas.drawText(totalStr, mXCenter - mTxtWidth / 2, (float) (mYCenter + mTxtHeight * 2.4), mTextPaint);

        }
    }


    public void setProgress() {

        postInvalidate();

    }

}
