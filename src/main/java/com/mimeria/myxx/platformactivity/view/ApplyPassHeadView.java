/*
 * Builds a header view for an approved application: a vertical, orange LinearLayout that inflates
 * layout_apply_pass into itself, with its description text set through setApplySuccessDesc.
 */
package com.mimeria.myxx.platformactivity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;

/**
 * 申请通过时的列表头视图
 */
public class ApplyPassHeadView extends LinearLayout {

    @BindView(R.id.tv_apply_success_desc)
    TextView mTvApplySuccess;

    public ApplyPassHeadView(Context context) {
        // Passes null attrs, for creating the view from code.
        this(context, null);
    }

    public ApplyPassHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_apply_pass, this);
        // This must follow the inflate, because ButterKnife looks the description view up among
        // this layout's children.
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        // Horizontal padding only: 18dp on the left, 33dp on the right, and none on top or bottom.
        setPadding(DensityUtil.dpToPx(18), 0, DensityUtil.dpToPx(33), 0);
        setBackgroundColor(getResources().getColor(R.color.orange_f4));
    }

    public void setApplySuccessDesc(String applySuccessDesc) {
        mTvApplySuccess.setText(applySuccessDesc);
    }
}
