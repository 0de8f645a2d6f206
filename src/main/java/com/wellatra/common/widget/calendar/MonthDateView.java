/*
 * Draws one month as a grid of square cells, seven columns from Sunday to Saturday, since
 * Calendar.DAY_OF_WEEK is 1 for Sunday, and reports taps on a day. The measured height is the row
 * count from calculateLines times a seventh of the width. onDraw paints the attached
 * DateIntervalPickerItem's start and end days in solid blue with labels, today in light grey, and
 * the days between start and end with a translucent tint. A tap that moves no more than 20 px is
 * mapped back to a day, stored in the item's selectDate and passed to the listener. setData must
 * be called before the first draw, because onDraw reads the item directly.
 */
package com.wellatra.common.widget.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class MonthDateView extends View implements View.OnTouchListener {

    private static final String TAG = "MonthDateView";
    /**
     * 字体大小
     */
    private int fontSize = 48;
    /**
     * 月份的第一天是星期几
     */
    private int dayOfWeek;
    /**
     * 这个月有多少天
     */
    private int daysOfMonth;
    /**
     * 日历显示多少行
     */
    private int lines;
    /**
     * 显示具体的某年某月
     */
    private Date targetDate;
    private Calendar targetCalendar = Calendar.getInstance();
    private Calendar todayCalendar = Calendar.getInstance();
    /**
     * 这个月的第一天
     */
    private Calendar cdrFirstDay = Calendar.getInstance();
    /**
     * 点击的天
     */
    private Calendar selectedDay = Calendar.getInstance();
    /**
     * 日期背景所在的Rect
     */
    private RectF dateBgRect = new RectF();
    /**
     * 在绘制中被重置的Calendar，用来判断被遍历到的天是不是今天
     */
    private Calendar tmpCalendar = Calendar.getInstance();
    /**
     * Touch-down position, compared on release to tell a tap from a drag.
     */
    private float preX;
    private float preY;
    /**
     * Bottom edge of the last drawn row, and taps below it are ignored. It is set only in onDraw,
     * so it is 0 until the first draw.
     */
    private float lastY;

    private OnDateSelectChangedListener onDateSelectChangedListener;
    private Paint dayNormalFontPaint;
    private Paint dayCheckFontPaint;
    private Paint todayBgPaint;
    private Paint vertexBgPaint;
    private Paint linePaint;
    private Paint blackSmallFontPaint;
    private Paint whiteSmallFontPaint;
    private Paint scopeDaysBgPaint;
    private DateIntervalPickerItem data;

    public MonthDateView(Context context) {
        super(context);
        init();
    }

    public MonthDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonthDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MonthDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setData(DateIntervalPickerItem data){
        this.data = data;
    }
    /**
     * Resets the drawing and tap calendars to the new month and redraws. It calls only invalidate,
     * so a change in row count takes effect at the next layout pass.
     */
    public void setTargetDate(Date targetDate) {
        this.targetDate = targetDate;
        targetCalendar.setTime(targetDate);
        resetTmpCalendar();
        invalidate();
    }


    /**
     * 重置绘制用的天和点击的天，放在这里方便创建和重置使用
     */
    private void resetTmpCalendar() {
        // Midnight of the target day, so that after only its day field changes it can compare
        // equal to todayCalendar.
        tmpCalendar.setTime(targetCalendar.getTime());
        tmpCalendar.set(Calendar.HOUR_OF_DAY, 0);
        tmpCalendar.set(Calendar.MINUTE, 0);
        tmpCalendar.set(Calendar.SECOND, 0);
        tmpCalendar.set(Calendar.MILLISECOND, 0);
        // Keeps the target's time of day, and a tap later replaces only the day field.
        selectedDay.setTime(targetCalendar.getTime());
    }

    private void init() {
        // Today at midnight, so equals with tmpCalendar can match.
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        // init runs from the constructors while targetDate is still null, so the view starts on
        // the current month.
        if(targetDate == null){
            targetDate = new Date();
            targetCalendar.setTime(targetDate);
        }
        resetTmpCalendar();
        dayNormalFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        dayNormalFontPaint.setColor(Color.BLACK);
        dayNormalFontPaint.setTextSize(fontSize);
        dayNormalFontPaint.setTextAlign(Paint.Align.CENTER);
        dayCheckFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        dayCheckFontPaint.setColor(Color.WHITE);
        dayCheckFontPaint.setTextSize(fontSize);
        dayCheckFontPaint.setTextAlign(Paint.Align.CENTER);

        blackSmallFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        blackSmallFontPaint.setColor(Color.BLACK);
        // Integer math, 48 / 3 * 2 = 32 px, for the label text.
        blackSmallFontPaint.setTextSize(fontSize/3*2);
        blackSmallFontPaint.setTextAlign(Paint.Align.CENTER);

        whiteSmallFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        whiteSmallFontPaint.setColor(Color.WHITE);
        whiteSmallFontPaint.setTextSize(fontSize/3*2);
        whiteSmallFontPaint.setTextAlign(Paint.Align.CENTER);

        todayBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        todayBgPaint.setColor(Color.parseColor("#F8F8F8"));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(1);

        vertexBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        vertexBgPaint.setColor(Color.parseColor("#2589FF"));

        scopeDaysBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        scopeDaysBgPaint.setColor(Color.parseColor("#1A2589FF"));

        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i(TAG, "onMeasure(" + widthMeasureSpec + ", " + heightMeasureSpec + ")");
        calculateLines();
        // Height is rows times cell size. For example, a width of 1080 gives 154 px cells after
        // integer division, so 5 rows need 770 px.
        int h = lines * (getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec) / 7);
        Log.d(TAG, "getMeasureWidth() ==> " + getMeasuredWidth());
        Log.d(TAG, "onMeasure() ==> targetDate = " + targetDate);
        Log.d(TAG, "onMeasure() ==> heightMeasureSpec = " + h + ", lines = " + lines);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    private void calculateLines() {
        cdrFirstDay.setTime(targetDate);
        cdrFirstDay.set(Calendar.DAY_OF_MONTH, 1);
        dayOfWeek = cdrFirstDay.get(Calendar.DAY_OF_WEEK);
        daysOfMonth = cdrFirstDay.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Rows needed when day 1 is a Sunday: whole weeks plus one for any remainder. For example,
        // 30 days gives 4 + 1 = 5.
        lines = daysOfMonth / 7 + (daysOfMonth % 7 > 0 ? 1 : 0);
        if (dayOfWeek > 1) {
            // Otherwise the blank cells before day 1 are counted too. For example, 31 days
            // starting on a Saturday (dayOfWeek 7) fill 37 cells, so 5 + 1 = 6 rows.
            lines = (daysOfMonth + dayOfWeek - 1) / 7 + ((daysOfMonth + dayOfWeek - 1) % 7 > 0 ? 1 : 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 高度是不确定的，需要用到的时候再计算
         */
        calculateLines();
        // getWidth() / 7 is integer division, so cells are whole pixels and any leftover width on
        // the right stays empty.
        float cellWidth = getWidth() / 7;
        lastY = cellWidth * lines;
        float wh = cellWidth / 2;
        float cellY;
        float cellX;
        for (int i = 0; i < lines; i++) {
            for (int j = 0; j < 7; j++) {
                // Day number for row i and column j, shifted by the blanks before day 1. For
                // example, with dayOfWeek 3, cell (0, 2) is day 1.
                int myDay = i * 7 + j + 1 - (dayOfWeek - 1);
                if (myDay > daysOfMonth) {
                    break;
                }
                // 第一行空出本月第一天之前的格子
                if(i ==0 && dayOfWeek > 1 && j < dayOfWeek-1) {
                    continue;
                }
                // cellY是格子的下边界，cellX是格子的水平中心
                cellY = cellWidth * (i + 1);
                cellX = cellWidth * (j + 1) - wh;

                /**
                 *今天标记下
                 */
                if(myDay == todayCalendar.get(Calendar.DAY_OF_MONTH)){
                    tmpCalendar.set(Calendar.DATE, myDay);
                }

                // An endpoint is drawn only when its flag is on. When start and end fall on the
                // same day, the end label replaces the start label.
                if((data.isNeedStart() && myDay == data.getSelectStart()) || (data.isNeedEnd() && myDay == data.getSelectEnd())){
                    dateBgRect.set(cellWidth * j, cellWidth * i, (j + 1) * cellWidth, (i + 1) * cellWidth);
                    canvas.drawRect(dateBgRect, vertexBgPaint);
                    String title = "起始";
                    if(data.isNeedEnd() && myDay == data.getSelectEnd()){
                        title = "结束";
                    }
                    // Labels sit a sixth of a cell above the bottom edge, below the centred day
                    // number.
                    canvas.drawText(title, cellX, cellY - (cellWidth / 6), whiteSmallFontPaint);
                }else if (myDay == todayCalendar.get(Calendar.DAY_OF_MONTH) && tmpCalendar.equals(todayCalendar)) {
                    dateBgRect.set(cellWidth * j, cellWidth * i, (j + 1) * cellWidth, (i + 1) * cellWidth);
                    canvas.drawRect(dateBgRect, todayBgPaint);
                    canvas.drawText("今天", cellX, cellY - (cellWidth / 6), blackSmallFontPaint);
                }else if (data.getSelectStart() > 0 && data.getSelectEnd() > 0 && myDay >= data.getSelectStart() && myDay <= data.getSelectEnd()) {
                    //绘制选择区域
                    dateBgRect.set(cellWidth * j, cellWidth * i, (j + 1) * cellWidth, (i + 1) * cellWidth);
                    // Range shading needs both days above 0, so the -1 defaults turn it off.
                    // Endpoints and today are not tinted because the earlier branches take them.
                    canvas.drawRect(dateBgRect, scopeDaysBgPaint);
                }
                // Endpoint days use white text over the blue fill, and every other day, today
                // included, uses black.
                canvas.drawText(String.valueOf(myDay), cellX, cellY - wh, (myDay == data.getSelectStart() && data.isNeedStart()) || (myDay == data.getSelectEnd() && data.isNeedEnd()) ? dayCheckFontPaint : dayNormalFontPaint);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                preX = event.getX();
                preY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                final float distanceX = Math.abs(event.getX() - preX);
                final float distanceY = Math.abs(event.getY() - preY);
                // A release more than 20 px from the press on either axis counts as a drag and
                // selects nothing.
                if (distanceX > 20 || distanceY > 20) {
                    return true;
                }
                float x = event.getX();
                float y = event.getY();
                if (x > 0 && x < getWidth() && y > 0 && y < lastY) {
                    float tableX = x / (getWidth() / 7);
                    float tableY = y / (getWidth() / 7);
                    // Rounding and then bumping up when it rounded down gives the ceiling for
                    // positive values, which is the 1-based row and column. For example, a tableY
                    // of 1.3 rounds to 1 and becomes row 2.
                    int row = Math.round(tableY);
                    if (row < tableY) {
                        row++;
                    }
                    int column = Math.round(tableX);
                    if (column < tableX) {
                        column++;
                    }
                    // Inverse of the drawing formula: (row - 1) * 7 + column, minus the leading
                    // blanks. For example, row 1, column 3 with dayOfWeek 3 is day 1.
                    int day = row * 7 - (7 - column) - (dayOfWeek - 1);
                    // Taps on the leading blanks or on cells after the last day give no day.
                    if (day < 1 || day > daysOfMonth) {
                        return true;
                    }
                    // Without a listener the tap is dropped and selectDate is left unchanged.
                    if (onDateSelectChangedListener != null) {
                        selectedDay.set(Calendar.DATE, day);
                        data.setSelectDate(selectedDay.getTime());
                        onDateSelectChangedListener.onDateSelectChanged(data);
                    }
                }
                break;
        }
        // Consumes every event, including ACTION_DOWN, which is needed for the matching ACTION_UP
        // to arrive.
        return true;
    }

    public OnDateSelectChangedListener getOnDateSelectChangedListener() {
        return onDateSelectChangedListener;
    }

    public void setOnDateSelectChangedListener(OnDateSelectChangedListener onDateSelectChangedListener) {
        this.onDateSelectChangedListener = onDateSelectChangedListener;
    }

    public interface OnDateSelectChangedListener {
        public void onDateSelectChanged(DateIntervalPickerItem data);
    }
}
