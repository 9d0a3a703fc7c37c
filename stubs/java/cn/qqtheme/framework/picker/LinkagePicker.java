/*
 * Stand-in for AndroidPicker's LinkagePicker (cn.qqtheme.framework.picker, WheelPicker), which no
 * registry serves: a bottom dialog with two or three linked slots, each a column of its options where
 * a tap picks one, a cancel and a submit button. Only the members the app calls.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a bottom dialog in show(): a cancel/submit bar, a line, and two or three scrolling
 * columns filled from the DataProvider, where the first list loads first, then the second for the
 * first pick, then the third for both. setValues redraws a column with the picked row in the
 * submit colour and returns that index; at show it prefers the text given to setSelectedItem, else
 * the column's earlier index clamped to the list's end. A tap on a row reloads the columns after
 * it. Submit dismisses the dialog and hands the listener the picked strings.
 */
public class LinkagePicker {

    /** The wheels' options: the second list depends on the first pick, the third on both. */
    public interface DataProvider {
        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    public interface OnStringPickListener {
        /** third is "" when the picker has only two wheels. */
        void onPicked(String first, String second, String third);
    }

    private final Activity activity;
    private final DataProvider provider;
    private OnStringPickListener listener;
    private int submitTextColor = 0xFFE53935;
    private int cancelTextColor = 0xFF393939;
    private int submitTextSize = 16;
    private int cancelTextSize = 16;
    private int topLineColor = 0xFFEFEFEF;
    private int dividerColor = 0xFFEFEFEF;
    private int topHeight = 50;
    private String selectedFirst, selectedSecond, selectedThird;

    private List<String> firstData = new ArrayList<>();
    private List<String> secondData = new ArrayList<>();
    private List<String> thirdData = new ArrayList<>();
    private LinearLayout firstWheel, secondWheel, thirdWheel;
    /** The picked option of each slot. */
    private int firstIndex, secondIndex, thirdIndex;

    public LinkagePicker(Activity activity, DataProvider provider) {
        this.activity = activity;
        this.provider = provider;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextSize(int sp) {
        submitTextSize = sp;
    }

    public void setCancelTextSize(int sp) {
        cancelTextSize = sp;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    /** Height of the button bar, in dp. */
    public void setTopHeight(int dp) {
        topHeight = dp;
    }

    public void setSelectedItem(String first, String second, String third) {
        selectedFirst = first;
        selectedSecond = second;
        selectedThird = third;
    }

    public void setOnStringPickListener(OnStringPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button("取消", cancelTextColor, cancelTextSize);
        Button submit = button("确定", submitTextColor, submitTextSize);
        View space = new View(activity);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (topHeight * density)));
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setBackgroundColor(dividerColor);
        firstWheel = wheel(wheels);
        secondWheel = wheel(wheels);
        if (!provider.isOnlyTwo()) {
            thirdWheel = wheel(wheels);
        }
        root.addView(wheels);

        firstData = provider.provideFirstData();
        firstIndex = setValues(firstWheel, firstData, selectedFirst, firstIndex);
        reloadSecond(selectedSecond);
        reloadThird(selectedThird);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPicked(pick(firstData, firstIndex), pick(secondData, secondIndex),
                            thirdWheel == null ? "" : pick(thirdData, thirdIndex));
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private Button button(String text, int color, int sp) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(sp);
        button.setBackgroundColor(0);
        return button;
    }

    /** A slot: its options in a column, five rows high, that scrolls. */
    private LinearLayout wheel(LinearLayout parent) {
        float density = activity.getResources().getDisplayMetrics().density;
        ScrollView scroll = new ScrollView(activity);
        scroll.setBackgroundColor(0xFFFFFFFF);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(column);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (5 * 40 * density), 1);
        params.setMargins(0, 0, 1, 0);
        parent.addView(scroll, params);
        return column;
    }

    private void reloadSecond(String selected) {
        secondData = provider.provideSecondData(firstIndex);
        secondIndex = setValues(secondWheel, secondData, selected, secondIndex);
    }

    private void reloadThird(String selected) {
        if (thirdWheel == null) return;
        thirdData = provider.provideThirdData(firstIndex, secondIndex);
        thirdIndex = setValues(thirdWheel, thirdData, selected, thirdIndex);
    }

    /** A tap on an option picks it; the slots after it reload. */
    private void picked(LinearLayout wheel, int index) {
        if (wheel == firstWheel) {
            firstIndex = setValues(firstWheel, firstData, null, index);
            reloadSecond(null);
            reloadThird(null);
        } else if (wheel == secondWheel) {
            secondIndex = setValues(secondWheel, secondData, null, index);
            reloadThird(null);
        } else {
            thirdIndex = setValues(thirdWheel, thirdData, null, index);
        }
    }

    /**
     * Shows the options, the picked one in the submit colour: selected if it is one of them, else
     * the one at index (or the last). Returns the picked index.
     */
    private int setValues(final LinearLayout wheel, List<String> data, String selected, int index) {
        if (data == null || data.isEmpty()) {
            data = new ArrayList<>();
            data.add("");
        }
        int found = selected == null ? -1 : data.indexOf(selected);
        int picked = found < 0 ? Math.min(index, data.size() - 1) : found;
        float density = activity.getResources().getDisplayMetrics().density;
        wheel.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int option = i;
            TextView row = new TextView(activity);
            row.setText(data.get(i));
            row.setTextSize(16);
            row.setTextColor(i == picked ? submitTextColor : 0xFF999999);
            row.setGravity(Gravity.CENTER);
            row.setHeight((int) (40 * density));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picked(wheel, option);
                }
            });
            wheel.addView(row);
        }
        return picked;
    }

    private static String pick(List<String> data, int index) {
        return data != null && index < data.size() ? data.get(index) : "";
    }
}
