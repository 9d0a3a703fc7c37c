/*
 * Lays out child views in rows that wrap to a new line when the next child would pass the right
 * padding, with spacing, a line limit and an alignment read from XML attributes. onMeasure
 * measures every child, counts lines, and stops at the line limit, reporting whether it stopped
 * early to the optional listener. onLayout repeats the same wrapping using the measured sizes and
 * then either places children left-aligned or centers each line within the padded width.
 */
package com.mimeria.myxx.view.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;

import java.util.ArrayList;
import java.util.List;

public class WrapTagViewLayout extends ViewGroup {
    /**
     * Gaps in pixels between adjacent tags on a line and between lines; both default to 0.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Maximum number of lines measured; 0, the default, means no limit.
     */
    private int lineLimit;
    /**
     * 0 flows lines from the left, 1 centers each line; onLayout handles only these two.
     */
    private int alignment;

    /**
     * Set when measuring hits the line limit with children left over; the listener receives it
     * after each measure.
     */
    private boolean overflowed;

    public boolean wrapEnabled = true;


    public interface TagViewListener {
        void onOverflowChanged(boolean overflowed);
    }

    private TagViewListener tagViewListener;

    public WrapTagViewLayout(Context context) {
        this(context, null);
    }

    public WrapTagViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapTagViewLayout(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context.obtainStyledAttributes(attrs, R.styleable.WrapTagViewLayout));
    }

    private void readAttributes(TypedArray typedArray) {
        horizontalSpacing = typedArray.getDimensionPixelOffset(R.styleable.WrapTagViewLayout_tagHorizontalSpacing, 0);
        verticalSpacing = typedArray.getDimensionPixelOffset(R.styleable.WrapTagViewLayout_tagVerticalSpacing, 0);
        lineLimit = typedArray.getInt(R.styleable.WrapTagViewLayout_tagLineLimit, 0);
        alignment = typedArray.getInt(R.styleable.WrapTagViewLayout_tagAlignment, 0);

        typedArray.recycle();
    }

    public void setTagViewListener(TagViewListener listener) {
        this.tagViewListener = listener;
    }

    /**
     * Takes effect on the next measure pass; this method does not request one.
     */
    public void setMaxLines(int maxLines) {
        this.lineLimit = maxLines;
    }

    public int getMaxLines() {
        return lineLimit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width there is no bound, and the width limit used for wrapping and
        // for the measured width becomes 0.
        int maxAllowedWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? 0 : MeasureSpec.getSize(widthMeasureSpec);

        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int parentRight = getPaddingRight();
        int parentBottom = getPaddingBottom();

        int lineCount = 1;

        int left = parentLeft;
        int top = parentTop;

        int maxLineHeight = 0;

        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View view = getChildAt(i);

            LayoutParams params = view.getLayoutParams();
            int widthSpec = getChildMeasureSpec(widthMeasureSpec, parentLeft + parentRight, params.width);
            int heightSpec = getChildMeasureSpec(heightMeasureSpec, parentTop + parentBottom, params.height);

            view.measure(widthSpec, heightSpec);

            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            // Line height is the height of the first child on the line; later taller children on
            // the same line do not raise it.
            if (maxLineHeight == 0) {
                maxLineHeight = height;
            }

            // Wrap test, e.g. width 300, padding 10 each side, spacing 8, three 100-wide tags:
            // 10+100+10=120 fits, left=118; 118+100+10=228 fits, left=226; 226+100+10=336 exceeds
            // 300, so the third tag starts line two.
            if (left + width + parentRight > maxAllowedWidth) {
                // stop measuring once the line limit is reached
                if (lineLimit > 0 && lineCount == lineLimit) {
                    overflowed = true;
                    break;
                }

                left = parentLeft;
                top += maxLineHeight + verticalSpacing;

                maxLineHeight = height;
                lineCount++;
            }

            left += width + horizontalSpacing;
        }

        // Height is the last line's top plus its line height plus bottom padding, then reconciled
        // with the height spec by resolveSize.
        int totalHeight = top + maxLineHeight + parentBottom;

        setMeasuredDimension(
                maxAllowedWidth,
                resolveSize(totalHeight, heightMeasureSpec)
        );

        if (tagViewListener != null) {
            tagViewListener.onOverflowChanged(overflowed);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t,
                            int r, int b) {
        // Uses the sizes measured in onMeasure and reruns its wrapping rule, so line breaks match
        // as long as spacing and padding are unchanged.
        int maxAllowedWidth = r - l;
        int maxLineHeight = 0;
        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int parentRight = getPaddingRight();

        if (alignment == 0) {        /* left alignment */
            int left = parentLeft;
            int top = parentTop;

            for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
                View view = getChildAt(i);
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();

                if (maxLineHeight == 0) {
                    maxLineHeight = height;
                }

                if (left + width + parentRight > maxAllowedWidth) {
                    left = parentLeft;
                    top += maxLineHeight + verticalSpacing;

                    maxLineHeight = height;
                }

                view.layout(
                        left,
                        top,
                        left + width,
                        top + height
                );

                left += width + horizontalSpacing;
            }
        } else if (alignment == 1) {    /* center alignment */
            // Center mode first groups child indices into lines and sums each line's width, then
            // places each line in a second pass.
            List<List<Integer>> arrangement = new ArrayList<>();
            arrangement.add(new ArrayList<Integer>());

            List<Integer> lineWidths = new ArrayList<>();
            lineWidths.add(0);

            int left = parentLeft;
            int lineNum = 0;

            for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
                View view = getChildAt(i);
                int width = view.getMeasuredWidth();

                if (left + width + parentRight > maxAllowedWidth) {
                    arrangement.add(new ArrayList<Integer>());
                    lineWidths.add(0);
                    lineNum++;

                    left = parentLeft;
                }

                left += width + horizontalSpacing;

                arrangement.get(lineNum).add(i);
                // Each child adds its width plus one spacing, so a line's total includes a
                // trailing spacing after its last child.
                lineWidths.set(lineNum, lineWidths.get(lineNum) + width + horizontalSpacing);
            }

            for (int lineIndex = 0; lineIndex < arrangement.size(); lineIndex++) {
                List<Integer> line = arrangement.get(lineIndex);
                // Centers within the padded width: width 300, padding 10 each side, two 100-wide
                // tags with spacing 8 give line width 216, so startingLeft = 10 + (280 - 216) / 2
                // = 42.
                int startingLeft = parentLeft + (maxAllowedWidth - parentLeft - parentRight - lineWidths.get(lineIndex)) / 2;

                for (int viewIndex = 0; viewIndex < line.size(); viewIndex++) {
                    View view = getChildAt(line.get(viewIndex));

                    int width = view.getMeasuredWidth();
                    int height = view.getMeasuredHeight();

                    // Measured from the top padding, using this child's height. Rows are even
                    // only when tags share one height.
                    int top = parentTop + lineIndex * (height + verticalSpacing);

                    view.layout(
                            startingLeft,
                            top,
                            startingLeft + width,
                            top + height
                    );

                    startingLeft += width + horizontalSpacing;
                }
            }
        }
    }
}
