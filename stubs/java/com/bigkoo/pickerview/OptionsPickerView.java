// Stand-in for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview), which no
// registry serves: the members the app calls, as a plain dialog of one or two linked slots, each a
// column of its options where a tap picks one, with cancel and submit buttons. Submit reports the
// picked indices.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private float lineSpacingMultiplier = 1.6F;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            lineSpacingMultiplier = multiplier;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder builder;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private Dialog dialog;
    private LinearLayout column1, column2;
    /** The picked option of each slot; kept from one show to the next. */
    private int selected1, selected2;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        selected1 = 0;
        selected2 = 0;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * A new dialog is built on each call, and its slots are scroll columns where a tap picks a
     * row, not the library's spinning wheels; the picks stay from the last show until setPicker
     * resets them.
     */
    public void show() {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消", builder.cancelColor, Gravity.START);
        final TextView submit = button(context, "确定", builder.submitColor, Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        column1 = column(wheels);
        column2 = options2Items != null ? column(wheels) : null;
        refresh();
        root.addView(wheels);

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
                if (builder.listener != null) {
                    // The third index is always 0 because this stub has at most two slots, whereas
                    // the library's setPicker can also take a third linked list.
                    builder.listener.onOptionsSelect(selected1, column2 != null ? selected2 : 0, 0, submit);
                }
            }
        });

        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private static TextView button(Context context, String text, int color, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** A slot: its options in a column, five rows high, that scrolls. */
    private LinearLayout column(LinearLayout parent) {
        float density = builder.context.getResources().getDisplayMetrics().density;
        ScrollView scroll = new ScrollView(builder.context);
        LinearLayout column = new LinearLayout(builder.context);
        column.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(column);
        parent.addView(scroll, new LinearLayout.LayoutParams(0, (int) (5 * 20 * builder.lineSpacingMultiplier * density), 1));
        return column;
    }

    /** Shows the options of both slots, the picked one of each in the submit colour. */
    private void refresh() {
        fill(column1, options1Items, selected1);
        if (column2 != null) {
            fill(column2, selected1 < options2Items.size() ? options2Items.get(selected1) : null, selected2);
        }
    }

    private void fill(final LinearLayout column, List<T> items, int selected) {
        column.removeAllViews();
        float density = builder.context.getResources().getDisplayMetrics().density;
        for (int i = 0; items != null && i < items.size(); i++) {
            final int index = i;
            TextView row = new TextView(builder.context);
            row.setText(String.valueOf(items.get(i)));
            row.setTextSize(16);
            row.setTextColor(i == selected ? builder.submitColor : 0xFF999999);
            row.setGravity(Gravity.CENTER);
            row.setHeight((int) (20 * builder.lineSpacingMultiplier * density));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A pick in the first slot sets the second slot back to its first row and
                    // redraws both columns, so the second slot shows the sub-list of the new first
                    // pick.
                    if (column == column1) {
                        selected1 = index;
                        selected2 = 0;
                    } else {
                        selected2 = index;
                    }
                    refresh();
                }
            });
            column.addView(row);
        }
    }
}
