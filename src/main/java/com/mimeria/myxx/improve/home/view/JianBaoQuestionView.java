/*
 * Holds one LinearLayout container field, which JianBaoQuestionView_ViewBinding assigns.
 */
package com.mimeria.myxx.improve.home.view;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.mimeria.myxx.R;

public class JianBaoQuestionView extends LinearLayout {
    @BindView(R.id.ll_jianbao_question)
    LinearLayout mLlJianBao;

    protected JianBaoQuestionView() {
        super(null);
    }
}
