/*
 * Builds a bottom sheet with up to three number pickers, for hour and minute, for year, month and
 * day, or for a dated day plus hour and minute, and hands the picked texts to a callback. Callers
 * chain newInstance, then setShowType (which inflates the layout and fills the pickers through
 * init), then setCallback and show; show does nothing until setShowType has created the dialog. A
 * confirm click reads the pickers, calls the callback and closes the sheet, while cancel only
 * closes it. In the year-month-day mode, changing the year or month rebuilds the day picker
 * through bindDays.
 */
package com.wellatra.common.utils;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.wellatra.common.R;
import com.wellatra.common.widget.NumberPickerView;

public class BottomScrollListDialogHelper implements View.OnClickListener {
    /**
     * Mode codes compared with == in onClick and init; they are plain static ints, not final.
     */
    public static class TYPE {
        public static int HOUR_MINUTE = 0;
        public static int YEAR_MOUTH_DAY = 1;
        public static int MOUTH_DAY_WEEK = 2;
    }

    public interface SelectCallback {
        void onSelectOver(String selectOne, String selectTwo, String selectTree);
    }

    public SelectCallback mCallback;
    private int     mType;
    private BottomSheetDialog   mBottomSheetDialog;
    private NumberPickerView    mNpvOne;
    private NumberPickerView    mNpvTwo;
    private NumberPickerView    mNpvTree;
    private String[]            yearMonthDayWeeks;
    /**
     * Reference time for the year-month-day mode; it defaults to construction time and is replaced
     * by the two-argument setShowType. The other two modes read the clock instead.
     */
    private long      mTime = System.currentTimeMillis();
    private Activity mActivity;

    public BottomScrollListDialogHelper(Activity activity){
        this.mActivity = activity;
    }

    public BottomScrollListDialogHelper setCallback(SelectCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_confirm){
            // Without a callback, the confirm button returns early and leaves the dialog open.
            if(mCallback == null)
                return;
            if(mType == TYPE.MOUTH_DAY_WEEK) {
                // The first picker's raw index selects the full entry, which still carries the
                // year prefix that init stripped from the shown text; an index past the end leaves
                // the dialog open without calling back.
                if(yearMonthDayWeeks == null || yearMonthDayWeeks.length <= mNpvOne.getPickedIndexRelativeToRaw())
                    return;
                mCallback.onSelectOver(yearMonthDayWeeks[mNpvOne.getPickedIndexRelativeToRaw()], mNpvTwo.getValueText(), mNpvTree.getValueText());
            } else {
                mCallback.onSelectOver(mNpvOne.getValueText(), mNpvTwo.getValueText(), mNpvTree.getValueText());
            }
            mBottomSheetDialog.cancel();
        } else if(v.getId() == R.id.btn_cancel){
            mBottomSheetDialog.cancel();
        }
    }

    public static BottomScrollListDialogHelper newInstance(Activity activity){
        return new BottomScrollListDialogHelper(activity);
    }

    public BottomScrollListDialogHelper setShowType(int type) {
        this.mType = type;
        // Each call builds a new dialog and new pickers, so the mode must be set before show, and
        // setting it again replaces the previous sheet.
        init(type);
        return this;
    }

    public BottomScrollListDialogHelper setShowType(int type, long time) {
        this.mType = type;
        this.mTime = time;
        init(type);
        return this;
    }


    private void init(int type) {
        mBottomSheetDialog = new BottomSheetDialog(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.common_dialog_bottom_scoll_choose, null);
        mNpvOne = (NumberPickerView) view.findViewById(R.id.np_pick_one);
        mNpvTwo = (NumberPickerView) view.findViewById(R.id.np_pick_two);
        mNpvTree = (NumberPickerView) view.findViewById(R.id.np_pick_tree);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        if(type == TYPE.HOUR_MINUTE){
            mNpvTree.setVisibility(View.GONE);
            mNpvOne.updateContentAndIndex(CommonDateUtils.getHours());
            mNpvTwo.updateContentAndIndex(CommonDateUtils.getMinutes());
            mNpvOne.setHintText("时");
            mNpvTwo.setHintText("分");
            // The pickers are bounded 0 to 23 and 0 to 59, matching the unpadded hour and minute
            // texts, so setValue with the current hour and minute selects those entries directly.
            long current = System.currentTimeMillis();
            mNpvOne.setMinValue(0);
            mNpvOne.setMaxValue(23);
            mNpvTwo.setMinValue(0);
            mNpvTwo.setMaxValue(59);
            mNpvOne.setValue(CommonDateUtils.getHour(current));
            mNpvTwo.setValue(CommonDateUtils.getMunite(current));
        } else if(type == TYPE.YEAR_MOUTH_DAY){
            String[] years = CommonDateUtils.getYears();
            mNpvOne.updateContentAndIndex(years);
            int year =  CommonDateUtils.getYear(mTime);
            // Bounds come from the first and last year strings, the current year minus 100 and
            // plus 100, so setValue takes a real year rather than an index.
            mNpvOne.setMinValue(Integer.parseInt(years[0]));
            mNpvOne.setMaxValue(Integer.parseInt(years[years.length-1]));
            mNpvOne.setValue(year);
            mNpvOne.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    bindDays(mTime, newVal, mNpvTwo.getValue());
                }
            });
            String[] mouths = CommonDateUtils.getMouths();
            mNpvTwo.updateContentAndIndex(mouths);
            int month =  CommonDateUtils.getMonth(mTime);
            mNpvTwo.setMinValue(Integer.parseInt(mouths[0]));
            mNpvTwo.setMaxValue(Integer.parseInt(mouths[mouths.length-1]));
            mNpvTwo.setValue(month);
            mNpvTwo.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    bindDays(mTime, mNpvOne.getValue(), newVal);
                }
            });
            // Fills the day picker once for the starting year and month, before any change event
            // fires.
            bindDays(mTime, year, month);
            mNpvOne.setHintText("年");
            mNpvTwo.setHintText("月");
            mNpvTree.setHintText("日");
        } else if(type == TYPE.MOUTH_DAY_WEEK){
            long current = System.currentTimeMillis();
            yearMonthDayWeeks = CommonDateUtils.getMonthDayWeeks(current);
            if(yearMonthDayWeeks == null) return;
            String[] yearMonthDayWeekArray = new String[yearMonthDayWeeks.length];
            for (int i = 0; i < yearMonthDayWeeks.length; i++) {
                // Keeps the text after the first hyphen, dropping the year so that each shown
                // entry is month, day and weekday.
                yearMonthDayWeekArray[i] = yearMonthDayWeeks[i].substring(yearMonthDayWeeks[i].indexOf("-") +1);
            }
            mNpvOne.updateContentAndIndex(yearMonthDayWeekArray);
            mNpvOne.setMinValue(0);
            mNpvOne.setMaxValue(yearMonthDayWeekArray.length -1);
            int year = CommonDateUtils.getYear(current);
            int month = CommonDateUtils.getMonth(current);
            int day = CommonDateUtils.getDay(current);
            // Builds today's text in the same padded form as the stripped entries. The entries
            // span the 12 months before through the 11 after the current month, so a match exists.
            // Its index equals the picker value because the minimum is 0, so that entry is
            // selected.
            String txt = CommonDateUtils.addZero(month + "") + "月"
                    + CommonDateUtils.addZero(day + "") + "日"
                    + CommonDateUtils.getWeek(year, month, day, null);
            for (int i = 0; i < yearMonthDayWeekArray.length; i++) {
                if(txt.equals(yearMonthDayWeekArray[i]))
                    mNpvOne.setValue(i);
            }
            mNpvTwo.updateContentAndIndex(CommonDateUtils.getHours());
            mNpvTree.updateContentAndIndex(CommonDateUtils.getMinutes());
            mNpvOne.setHintText("");
            mNpvTwo.setHintText("时");
            mNpvTree.setHintText("分");
            mNpvTwo.setMinValue(0);
            mNpvTwo.setMaxValue(23);
            mNpvTree.setMinValue(0);
            mNpvTree.setMaxValue(59);
            mNpvTwo.setValue(CommonDateUtils.getHour(current));
            mNpvTree.setValue(CommonDateUtils.getMunite(current));
        }
        mBottomSheetDialog.setContentView(view);
    }

    /**
     * Rebuilds the day list for the given 1-based month and reselects the day of month from time,
     * not the previously picked day.
     */
    private void bindDays(long time, int year, int mouth) {
        String[] days = CommonDateUtils.getDays(year, mouth);
        mNpvTree.updateContentAndIndex(days);
        mNpvTree.setMinValue(Integer.parseInt(days[0]));
        mNpvTree.setMaxValue(Integer.parseInt(days[days.length-1]));
        mNpvTree.setValue(CommonDateUtils.getDay(time));
    }

    public void show() {
        if(mBottomSheetDialog == null)
            return;
        // Prevents showing the same sheet twice when show is called while it is already visible.
        if(mBottomSheetDialog.isShowing())
            return;
        mBottomSheetDialog.show();
    }
}
