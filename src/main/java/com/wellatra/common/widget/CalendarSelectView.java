/*
 * Draws one month as a square-cell calendar grid and keeps a multi-selection of days as "yyyyMMdd"
 * strings. setDate stores the month and the preselected dates and requests a layout. onMeasure
 * sizes the grid from the month. onDraw rewinds the calendar to the grid start and builds the
 * DateModel cells. In edit mode taps toggle cells and report them to the listener. In read-only
 * mode the preselected days are grouped into runs and drawn as joined ribbons. mDatas, selectDatas
 * and the shared Calendar carry state between these calls.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellatra.common.R;
import com.wellatra.common.utils.CalendarDataUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 多选日历
 */

public class CalendarSelectView extends View implements View.OnTouchListener {

    private Context mContext;
    private Paint mTextPaint;
    /**
     * Cell width is the view width divided by 7, and cell height equals the width, so cells are
     * square; the view height is cell height times TOTAL_ROW.
     */
    private int mColumWidth, mColumHeith, mViewWidth, mViewHeigh;
    private int touchCount = 2;
    private final int TOTAL_COLUMS = 7;
    /**
     * Rows 0 and 1 hold the month title, so day rows run from index 2 to TOTAL_ROW - 1.
     */
    private int TOTAL_ROW = 0;
    private int curMonth, curYear;
    private int num = 31;
    private int textSize = 28;
    /**
     * Copy of curMonth that initData uses to decide which cells belong to the shown month.
     */
    private int MONTH = 0;
    /**
     * Number of day cells in the grid, (TOTAL_ROW - 2) * 7; drawRow stops building cells once
     * mDatas reaches it.
     */
    private int MaxSize = 0;
    /**
     * Set by setDate; lets dealData copy selectDatas into the cells only once, so later taps are
     * not overwritten on redraw.
     */
    private boolean isFirst = true;
    /**
     * Together with canEdit, gates tap handling in onTouch.
     */
    private boolean canClick = true;
    //本日历只支持单月展示，如需多月多布，则自行定义再封装
    private Calendar calendar;
    private Paint mMonthPaint;
    private Paint mSelectPaint;
    private Paint mContiuousPaint;
    private int mSelectColor;
    private int enableColor;
    private int mBgSelectColor;
    private OnDateClickListener dateClickListener;
    /**
     * Starts true and is only cleared after the first draw, which resets every cell's selection
     * once.
     */
    private boolean needClear = true;
    /**
     * Picks the mode: true means tappable squares, false means read-only ribbons computed by
     * findSelectData.
     */
    private boolean canEdit = true;
    /**
     * One DateModel per grid cell in row-major order; list index i-1 is the cell just before i,
     * which findSelectData relies on.
     */
    private List<DateModel> mDatas = new ArrayList<>();
    /**
     * Preselected dates sorted ascending by fillData; compared as strings against
     * DateModel.toString().
     */
    private List<String> selectDatas = new ArrayList<>();

    public CalendarSelectView(Context context) {
        this(context, null);
    }

    public CalendarSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Colors and text size come from XML attributes, with a blue select color, black text, a
        // light green band and 14sp text size as defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarSelectView);
        mSelectColor = typedArray.getColor(R.styleable.CalendarSelectView_selectColor, Color.parseColor("#0092FF"));
        textSize = typedArray.getDimensionPixelOffset(R.styleable.CalendarSelectView_CalendartextSize, DisplayUtils.sp2px(context, 14));
        enableColor = typedArray.getColor(R.styleable.CalendarSelectView_enableColor, Color.BLACK);
        mBgSelectColor = typedArray.getColor(R.styleable.CalendarSelectView_bgSelectColor, Color.parseColor("#D6FFE9"));
        typedArray.recycle();
        init();
    }

    /**
     * Runs after the attributes are read because the paints copy textSize, mSelectColor and
     * mBgSelectColor; it registers this view as its own touch listener.
     */
    public void init() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textSize);
        mMonthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMonthPaint.setTextSize(textSize);
        mMonthPaint.setColor(Color.BLACK);
        mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectPaint.setStyle(Paint.Style.FILL);
        mSelectPaint.setColor(mSelectColor);
        mContiuousPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mContiuousPaint.setStyle(Paint.Style.FILL);
        mContiuousPaint.setColor(mBgSelectColor);
        setOnTouchListener(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mColumWidth = mViewWidth / TOTAL_COLUMS;
        mColumHeith = mColumWidth;
        // Integer division then plus 2 for the header rows: a value of 35 gives 35 / 7 + 2 = 7
        // rows, that is 5 day rows.
        TOTAL_ROW = CalendarDataUtils.getMonthOfAllDay(curYear, curMonth) / TOTAL_COLUMS + 2;
        mViewHeigh = mColumHeith * TOTAL_ROW;
        MaxSize = (TOTAL_ROW - 2) * TOTAL_COLUMS;
        setMeasuredDimension(mViewWidth, mViewHeigh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the shared calendar to day 1 and then back by dayofWeek - 1 days, so the first
        // cell built is the start of the first grid week.
        int dayofWeek = CalendarDataUtils.getDayofWeek(calendar, 1);
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.DAY_OF_WEEK, -dayofWeek + 1);
        drawMonth(canvas, 1);
        drawRow(canvas);
    }

    //绘制当月
    private void drawMonth(Canvas canvas, int mWeak) {
        Rect rect = new Rect();
        // Only the height of measureText is used, to place the baseline; the drawn string is
        // temStr, at x = 30.
        String measureText = (curMonth + 1) + "月  " + curYear;

        String temStr = curYear + "年" + (curMonth + 1) + "月";
        mMonthPaint.getTextBounds(measureText, 0, measureText.length(), rect);
        canvas.drawText(temStr, 30, (mColumWidth + rect.height()) / 3, mMonthPaint);
    }

    //绘制一行
    private void drawRow(Canvas ca) {
        // Each pass builds one 7-cell row, with the calendar moving forward one day per cell
        // inside initData.
        for (int i = 2; i < TOTAL_ROW; i++) {
            //日历中日期根据指定时间初步预览
            Calendar tempCal = calendar;
            tempCal.setTime(calendar.getTime());
            // Stops cells from piling up on later redraws once a full grid exists.
            if (mDatas.size() < MaxSize) {
                initData(calendar, 1, i);
            }

        }
        //重置数据
        if (needClear) {
            // On the first draw after construction every built cell is marked unselected before
            // any selection is applied.
            clearData(mDatas);
            needClear = false;
        }
        //判断是否可以操作
        if (selectDatas.size() > 0) {
            // Read-only mode recomputes the runs on every draw. Edit mode copies selectDatas into
            // the cells once after each setDate; after that, touches hold the selection state.
            if (!canEdit) {
                //显示时执行
                findSelectData();
            } else {
                //点击一次执行，再点击不执行
                if (isFirst) {
                    // Copies selectDatas into the cell flags once; after that the cells alone hold
                    // the edit-mode selection.
                    dealData();
                    isFirst = false;
                }
            }
        }
        drawDay(ca);
    }

    /**
     * For each cell, inner loop over selectDatas: a match sets it selected and breaks; reaching
     * the last entry without a match clears it. Callers only reach this when selectDatas is
     * non-empty.
     */
    private void dealData() {
        for (int i = 0; i < mDatas.size(); i++) {
            for (int j = 0; j < selectDatas.size(); j++) {
                if (mDatas.get(i).getDate().equals(selectDatas.get(j))) {
                    mDatas.get(i).setSelect(true);
                    break;
                } else if (j == selectDatas.size() - 1) {
                    //如果循环到尾部还没找到相同的则置否
                    mDatas.get(i).setSelect(false);
                }
            }
        }
    }

    /**
     * Resets only the selection flag; areas and other cell state are kept.
     */
    private void clearData(List<DateModel> datas) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setSelect(false);
        }
    }

    //初始化数据
    private void initData(Calendar day, int i, int m) {
        // Adds cells from column i to 7 of row m by recursion, one day per call: a call with i = 1
        // adds 7 cells and leaves the calendar 7 days later.
        DateModel dateModel = new DateModel(day.getTime());
        dateModel.setColums(i);
        dateModel.setRow(m);
        //设置是否有效
        if (dateModel.getDate() == null || StringUtils.isEmpty(dateModel.getDate())
                || !CalendarDataUtils.isCurrentMonthDay(day, curYear, MONTH)) {
            // Days outside the shown month stay in the grid but can't be tapped or highlighted.
            dateModel.setCanSelect(false);
        } else {
            dateModel.setCanSelect(true);
        }
        //设置日期是否是当前月
        if (CalendarDataUtils.isCurrentMonthDay(day, curYear, MONTH)) {
            dateModel.setCurrentMonth(true);
        } else {
            dateModel.setCurrentMonth(false);
        }
        mDatas.add(dateModel);

        // Advancing the shared calendar here is what makes the next cell, and the next row in
        // drawRow, get the next day.
        day.add(Calendar.DATE, 1);
        if (i != TOTAL_COLUMS) {
            initData(day, i + 1, m);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift is handled, and only when both canEdit and canClick are true.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (canEdit && canClick) {
                //获取x,y轴的位置
                int tem_colum = (int) Math.ceil(event.getX() / mColumWidth);
                // Row index shifted by half a cell minus half the text size: with h = 100 and
                // textSize 28, y = 250 gives ceil(2.86) - 1 = 2.
                int tem_row = (int) Math.ceil((event.getY() + mColumHeith / 2 - textSize / 2) / mColumHeith) - 1;
                //如果相同位置的数组里的数据是可选中的则改变选中状态，重绘
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getColums() == tem_colum && mDatas.get(i).getRow() == tem_row) {
                        if (mDatas.get(i).isCanSelect()) {
                            if (mDatas.get(i).isSelect() == true) {
                                mDatas.get(i).setSelect(false);
                                if (dateClickListener != null) {
                                    dateClickListener.onUnSelect(mDatas.get(i).toString());
                                }
                            } else {
                                mDatas.get(i).setSelect(true);
                                if (dateClickListener != null) {
                                    dateClickListener.onSelect(mDatas.get(i).toString());
                                }
                            }
                            // Flips the cell and reports its yyyyMMdd string as select or
                            // unselect, then redraws.
                            postInvalidate();
                        }
                    }
                }
            }
        }
        // Consumes every event, including taps ignored above.
        return true;
    }

    //绘制日历
    private void drawDay(Canvas canvas) {
        for (int i = 0; i < mDatas.size(); i++) {

            Rect mRect = new Rect();
            String mEach = String.valueOf(mDatas.get(i).getDay() == 0 ? "" : mDatas.get(i).getDay());
            // Text is centred in its column with baseline at row*h + text height; the square is
            // centred at row*h + text height/2.
            mTextPaint.getTextBounds(mEach, 0, mEach.length(), mRect);
            //日历左上角X点
            int tem_point_X = mColumWidth * (mDatas.get(i).getColums() - 1) + (mColumWidth - mRect.width()) / 2;
            //日历左上角Y点
            int tem_point_Y = mColumHeith * 2 + mRect.height() + (mDatas.get(i).getRow() - 2) * mColumHeith;
            //画笔颜色
            mTextPaint.setColor(enableColor);
            //选中形状中心横坐标
            int tem_select_X = mColumWidth * (mDatas.get(i).getColums() - 1) + mColumWidth / 2;
            //选中形状中心纵坐标
            int tem_select_Y = mColumHeith * 2 + mRect.height() / 2 + (mDatas.get(i).getRow() - 2) * mColumHeith;
            //绘制色块
            if (mDatas.get(i).isCanSelect()) {
                // Edit mode always draws a square, transparent for unselected cells, so only
                // selected cells show the color with white text.
                if (canEdit) {
                    if (!mDatas.get(i).isSelect()) {
                        mSelectPaint.setColor(Color.TRANSPARENT);
                        mTextPaint.setColor(enableColor);
                    } else {
                        mSelectPaint.setColor(mSelectColor);
                        mTextPaint.setColor(Color.WHITE);
                    }
                    //中心点及半径(长方形)
                    drawRect(canvas, tem_select_X, tem_select_Y, mSelectPaint);
                } else {
                    //连续背景色
                    int temTop = mColumHeith * 2 - mColumHeith / 2 + mRect.height() / 2 + (mDatas.get(i).getRow() - 2) * mColumHeith;
                    // Read-only mode: selected cells get a ribbon by area; area 0 draws no ribbon
                    // or square.
                    int temLeft = mColumWidth * (mDatas.get(i).getColums() - 1);
                    mContiuousPaint.setColor(mBgSelectColor);
                    if (mDatas.get(i).isSelect()) {
                        // Area -1 is a middle day of a run: full-width band, normal text, no
                        // square.
                        if (mDatas.get(i).getArea() == -1) {
                            //一横线上
                            mTextPaint.setColor(enableColor);
                            drawRibbon(canvas, temLeft, temTop, mDatas.get(i).getArea(), mContiuousPaint);
                        } else if (mDatas.get(i).getArea() == 1 || mDatas.get(i).getArea() == 2 || mDatas.get(i).getArea() == 3) {
                            // Areas 1, 2 and 3 are run start, run end and single day: half-width
                            // or empty band plus a filled square with white text.
                            mSelectPaint.setColor(mSelectColor);
                            mTextPaint.setColor(Color.WHITE);
                            drawRibbon(canvas, temLeft, temTop, mDatas.get(i).getArea(), mContiuousPaint);
                            drawRect(canvas, tem_select_X, tem_select_Y, mSelectPaint);
                        }
                    }
                }
            }
            //绘制日期
            //判断是否当前月,只绘制当前月
            if (mDatas.get(i).isCurrentMonth()) {
                // Only days of the shown month get text; other cells draw an empty string.
                canvas.drawText(mEach, tem_point_X, tem_point_Y, mTextPaint);
            } else {
                canvas.drawText("", tem_point_X, tem_point_Y, mTextPaint);
            }
        }
    }

    /**
     * Square with half side 0.85 * (h / 2), using integer h / 2: h = 100 gives an 85px square
     * around the centre.
     */
    private void drawRect(Canvas canvas, int tem_select_X, int tem_select_Y, Paint paint) {
        canvas.drawRect((float) (tem_select_X - 0.85 * (mColumHeith / 2)), (float) (tem_select_Y - 0.85 * (mColumHeith / 2)), (float) (tem_select_X + 0.85 * (mColumHeith / 2)), (float) (tem_select_Y + 0.85 * (mColumHeith / 2)), paint);
    }

    private void drawRibbon(Canvas canvas, int left, int top, int area, Paint paint) {
        Rect r = new Rect();
        // Band is 70% of cell height: h = 100 gives offset 15 and a band from top + 15 to top +
        // 85.
        int offset = (int) ((mColumHeith - 0.7 * mColumHeith) / 2);
        // Area -1 and 2 start at the cell's left edge; area 1 starts at its middle, so the band
        // reaches toward the next day.
        if (area == -1 || area == 2) {
            r.left = left;
        } else if (area == 1) {
            r.left = left + (mColumWidth / 2);
        }
        r.top = top + offset;
        // Area 3 sets neither edge, so left and right both stay 0 and the band has no width.
        if (area == -1 || area == 1) {
            r.right = left + mColumWidth;
        } else if (area == 2) {
            r.right = left + (mColumWidth / 2);
        }
        r.bottom = top + mColumHeith - offset;
        canvas.drawRect(r, paint);
    }

    /**
     * Marks matched cells selected and sets areas in one pass in grid order: 3 for a lone day, 1
     * for a run start, -1 for a middle day, 2 for a run end. A later cell rewrites the area of the
     * one or two cells before it.
     */
    private void findSelectData() {

        for (int i = 0; i < mDatas.size(); i++) {
            for (int j = 0; j < selectDatas.size(); j++) {
                // A cell with no match is only handled once the last entry has been compared, and
                // only if the previous cell is selected, meaning a run just ended.
                if (!mDatas.get(i).toString().equals(selectDatas.get(j))) {
                    if (i != 0) {
                        if (mDatas.get(i - 1).isSelect() && j == selectDatas.size() - 1) {
                            mDatas.get(i).setSelect(false);
                            if (i > 1) {
                                // A run of three or more ends with area 2. A run of two is reset
                                // so that both cells get area 3: with a = 1 and b = -1, an
                                // unmatched c turns b and a into 3.
                                if (mDatas.get(i - 2).isSelect() && mDatas.get(i - 2).getArea() == -1) {
                                    mDatas.get(i - 1).setArea(2);
                                } else {
                                    mDatas.get(i - 1).setArea(3);
                                    if (mDatas.get(i - 2).isSelect()) {
                                        mDatas.get(i - 2).setArea(3);
                                    }
                                }
                            } else {
                                if (mDatas.get(i - 1).isSelect()) {
                                    mDatas.get(i - 1).setArea(3);
                                }
                            }
                            break;
                        }
                    }
                    //不相同则继续比较下一个
                    continue;
                }
                // A matching cell after a selected neighbour continues the run (-1), or starts
                // with 1 when the neighbour is marked as an end; otherwise it begins as a lone day
                // (3).
                mDatas.get(i).setSelect(true);
                if (i != 0) {
                    if (mDatas.get(i - 1).isSelect()) {
                        if (mDatas.get(i - 1).getArea() == 2) {
                            mDatas.get(i).setArea(1);
                        } else {
                            mDatas.get(i).setArea(-1);
                        }
                        // A selected neighbour still marked lone becomes the run start once both
                        // cells are selectable.
                        if (mDatas.get(i).isCanSelect() && mDatas.get(i - 1).isCanSelect()) {
                            //如果大于等于三个
                            if (mDatas.get(i - 1).getArea() == 3) {
                                mDatas.get(i - 1).setArea(1);
                            }
                        }

                    } else {
                        //单独一个
                        mDatas.get(i).setArea(3);
                    }
                } else {
                    //单独一个
                    mDatas.get(i).setArea(3);
                }
                break;
            }
        }


    }

    //设置日期与可选项

    /**
     * @param calendar 日历日期
     * @param mlist    选中的日期
     */
    public void setDate(Calendar calendar, List<String> mlist) {
        // The Calendar is held by reference, not copied, and onDraw and initData move it, so the
        // caller's object changes.
        this.calendar = calendar;
        selectDatas.clear();
        selectDatas.addAll(mlist);
        // Sorts the copy in place; every entry must parse as an int, or parseInt throws
        // NumberFormatException.
        fillData(selectDatas);
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH);
        MONTH = curMonth;
        //重置数据
        mDatas.clear();
        // Clearing the cells and raising isFirst makes the next draw rebuild the grid and reapply
        // selectDatas; requestLayout recomputes the row count for the new month.
        isFirst = true;

        requestLayout();
    }

    /**
     * Exchange sort by numeric value, O(n²): for "yyyyMMdd" strings numeric order is date order.
     * Equal values are not swapped.
     */
    public void fillData(List<String> mlist) {
        for (int i = 0; i < mlist.size(); i++) {
            String temString;
            for (int j = i + 1; j < mlist.size(); j++) {
                if (Integer.parseInt(mlist.get(i)) > Integer.parseInt(mlist.get(j))) {
                    temString = mlist.get(i);
                    mlist.set(i, mlist.get(j));
                    mlist.set(j, temString);
                }
            }
        }
    }

    //选中的模型
    private class DateModel {
        /**
         * "yyyyMMdd" text made with SimpleDateFormat in the default time zone; it is used for
         * matching and as toString().
         */
        private String date;
        private boolean isSelect;
        private boolean canSelect;
        private boolean isCurrentMonth;
        private int row, colums;
        private int selectColor = Color.parseColor("#F24949");
        /**
         * Run position used in read-only mode: 0 by default, -1 middle, 1 start, 2 end, 3 lone.
         */
        private int area;

        public DateModel(Date date) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            this.date = dateFormat.format(date);
        }

        public boolean isCurrentMonth() {
            return isCurrentMonth;
        }

        public void setCurrentMonth(boolean currentMonth) {
            isCurrentMonth = currentMonth;
        }

        public int getArea() {
            return area;
        }

        public void setArea(int area) {
            this.area = area;
        }

        /**
         * Parses characters from index 6, the day of month: "…09" gives 9; an empty date gives 0,
         * which drawDay shows as blank.
         */
        public int getDay() {
            if (TextUtils.isEmpty(date)) {
                return 0;
            }
            return Integer.parseInt(date.substring(6, date.length()));
        }

        public int getSelectColor() {
            return selectColor;
        }

        public void setSelectColor(int selectColor) {
            this.selectColor = selectColor;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getColums() {
            return colums;
        }

        public void setColums(int colums) {
            this.colums = colums;
        }

        public boolean isCanSelect() {
            return canSelect;
        }

        public void setCanSelect(boolean canSelect) {
            this.canSelect = canSelect;
        }

        @Override
        public String toString() {
            return date;
        }
    }

    /**
     * Receives the tapped cell's "yyyyMMdd" string after its selection flag has been flipped.
     */
    public interface OnDateClickListener {
        void onSelect(String date);

        void onUnSelect(String unSelectD);
    }

}
