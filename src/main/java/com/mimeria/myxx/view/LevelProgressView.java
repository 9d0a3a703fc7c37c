/*
 * Draws a level progress bar with labels for the current and next level and a hint showing the
 * points still needed. setLevelProgress is setLevelProgressWithHint with the default
 * diff_point_hint text. setLevelProgressWithHint derives the labels, the percentage and the
 * colours from the bounds. The constructor inflates the layout and then runs initViews, which
 * fixes the bar's maximum at 100 so progress is a percentage.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;

public class LevelProgressView extends LinearLayout {

    private TextView currentLevel;
    private TextView nextLevel;
    private TextView pointForUpgrade;
    private ProgressBar progressBar;

    public LevelProgressView(Context context) {
        this(context, null);
    }

    public LevelProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_level_progress, this);
        this.setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    public void setLevelProgress(final int level, final float lowerBound, final float currentPoint,
                                 final float upperBound, final int style) {
        setLevelProgressWithHint(level, lowerBound, currentPoint, upperBound, style, R.string.diff_point_hint);
    }

    public void setLevelProgressWithHint(final int level, final float lowerBound, final float currentPoint,
                                         final float upperBound, final int style,
                                         @StringRes int hint) {
        // Strings and resources come from the application context, not from the view's own
        // context.
        Context context = AppContext.getInstance();
        // When currentPoint has reached upperBound, the labels show level minus one and level, the
        // hint is hidden and the bar is full. For example, level 5 with 1000 of 1000 points shows
        // 4 and 5.
        boolean isMaxLevel = currentPoint >= upperBound;
        int activeLevel;
        if (isMaxLevel) {
            activeLevel = level - 1;
        } else {
            activeLevel = level;
        }
        currentLevel.setText(context.getString(R.string.shop_level, activeLevel));
        nextLevel.setText(context.getString(R.string.shop_level, activeLevel + 1));
        // The hint shows upperBound minus currentPoint, formatted by StringUtil.formatNumber. For
        // example, 800 and 650 give 150.
        pointForUpgrade.setText(context.getString(hint,
                StringUtil.formatNumber(upperBound - currentPoint)));

        if (isMaxLevel) {
            pointForUpgrade.setVisibility(INVISIBLE);
        }

        int progress;
        if (isMaxLevel) {
            progress = 100;
        } else {
            // Gives the percentage of the way through the current band. For example, lowerBound
            // 500, currentPoint 650 and upperBound 800 give 100*150/300 = 50, and the int cast
            // truncates any fraction.
            progress = (int) (100 * (currentPoint - lowerBound) / (upperBound - lowerBound));
        }
        progressBar.setProgress(progress);

        // Style 1 switches to the red bar drawable and white text. Any other value keeps the
        // layout's default look.
        if (style == 1) {
            Resources resources = context.getResources();
            progressBar.setProgressDrawable(
                    resources.getDrawable(R.drawable.level_progress_bar_red_background));
            currentLevel.setTextColor(resources.getColor(R.color.white));
            nextLevel.setTextColor(resources.getColor(R.color.white));
            pointForUpgrade.setTextColor(resources.getColor(R.color.white));
        }
    }

    private void initViews() {
        currentLevel = (TextView) findViewById(R.id.current_level);
        nextLevel = (TextView) findViewById(R.id.next_level);
        pointForUpgrade = (TextView) findViewById(R.id.point_for_upgrade);
        progressBar = (ProgressBar) findViewById(R.id.level_progress_bar);
        progressBar.setMax(100);
    }
}
