/*
 * Bottom popup offering reply, report and delete actions on a comment, each forwarded to a
 * CommentActionListener. setDeleteVisible shows or hides the delete row. A click calls the
 * matching listener method and then dismisses the dialog.
 */
package com.mimeria.myxx.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;

public class CommentActionDialog extends BottomPopupDialog implements View.OnClickListener {

    private CommentActionListener listener;

    public CommentActionDialog(Context context, String swipeTag, boolean showTop) {
        super(context, swipeTag, showTop);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.reply).setOnClickListener(this);
        findViewById(R.id.report).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
    }

    @Override
    protected void inflateContent(ViewGroup parent) {
        View.inflate(parent.getContext(), R.layout.layout_comment_click_dialog, parent);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden row takes no space in the popup.
     */
    public void setDeleteVisible(boolean visible){
        findViewById(R.id.delete).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing and the dialog stays open. With one set, the
        // dialog closes after whichever callback runs.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.reply:
                    listener.onReplyClick();
                    break;
                case R.id.report:
                    listener.onReport();
                    break;
                case R.id.delete:
                    listener.onDeleteClick();
                    break;
            }
            ToastUtil.dismissDialog(this);
        }
    }

    /**
     * Callbacks for the three rows; each runs before the dialog is dismissed.
     */
    public interface CommentActionListener {

        void onReplyClick();

        void onReport();

        void onDeleteClick();
    }
}
