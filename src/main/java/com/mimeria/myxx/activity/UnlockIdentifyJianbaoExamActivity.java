/*
 * Lists the exam questions, loaded by UnlockExamLoader, in a recycler view with a header. Taps on
 * a question's images open a gallery of its pictures, starting at the tapped one. Tapping its
 * identify text opens the result screen for that question and closes this list. Back asks for
 * confirmation before closing.
 */
package com.mimeria.myxx.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.UnlockExamLoader;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.UnlockIdentifyJianbaoExamRecyclerView;
import com.mimeria.myxx.view.recycler.adapter.UnlockIdentifyQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

public class UnlockIdentifyJianbaoExamActivity extends ForegroundTrackingActivity implements
        ItemClickListener {

    private UnlockIdentifyJianbaoExamRecyclerView recyclerView;
    private UnlockIdentifyQuestionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_identify_jianbao_exam_layout);
        initViews();
    }

    @Override
    public void onBackPressed() {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.abandon_unlock_permissions)
                .setPositiveText(getString(R.string.abandon))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) finish();
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    private void initViews() {
        // Inflated with no parent, then handed to the recycler view to show as its header.
        View headerView = LayoutInflater.from(this).inflate(R.layout
                .layout_unlock_identify_jianbao_exam_header_view, null);
        recyclerView = (UnlockIdentifyJianbaoExamRecyclerView) findViewById(R.id
                .exam_recycler_view);
        recyclerView.setHeaderView(headerView);
        // Loading is left to the loader; the adapter is taken from the recycler view rather than
        // built here, so the click listener is set on the adapter the view actually uses.
        recyclerView.setDataManager(new UnlockExamLoader());
        adapter = recyclerView.getAdapter();
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int viewType, int position) {
        final UnlockIdentifyJianbaoExamInfo.QuestionModel question = adapter.getItem(position);
        final List<String> list = new ArrayList<>();
        // Each picture becomes a 750 thumbnail URL in the same order as question.pictures, so the
        // six image ids below map to gallery indexes 0 to 5.
        for (String path : question.pictures) {
            list.add(QiniuImageUtil.getThumbnail750Path(path));
        }
        switch (view.getId()) {
            case R.id.exam_question_first_image:
                ActivityNavigator.openPictureGallery(this, list, 0);
                break;
            case R.id.exam_question_second_image:
                ActivityNavigator.openPictureGallery(this, list, 1);
                break;
            case R.id.exam_question_third_image:
                ActivityNavigator.openPictureGallery(this, list, 2);
                break;
            case R.id.exam_question_fourth_image:
                ActivityNavigator.openPictureGallery(this, list, 3);
                break;
            case R.id.exam_question_fifth_image:
                ActivityNavigator.openPictureGallery(this, list, 4);
                break;
            case R.id.exam_question_sixth_image:
                ActivityNavigator.openPictureGallery(this, list, 5);
                break;
            // The whole question is passed on, and this list is finished, so closing the result
            // screen does not return here; a tap on any other view does nothing.
            case R.id.exam_question_identify_text_view:
                ActivityNavigator.openUnlockIdentifyJianbaoExamResult(this, question);
                finish();
                break;
        }
    }
}
