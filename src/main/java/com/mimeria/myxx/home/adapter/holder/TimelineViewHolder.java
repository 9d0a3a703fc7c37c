/*
 * Base holder for timeline rows: the publisher's photo and name, a delete button, an activity line
 * and the creation time. The show methods fill and reveal the activity text, and the hide methods
 * remove it. Each of them also resets the name's layout weight, so the name and the activity text
 * share the row. The photo, name and delete button report clicks when a listener is given.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.view.TimelineDeleteButton;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.UserPhotoView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class TimelineViewHolder extends RecyclerView.ViewHolder {

    /* 发布者 */
    public final UserPhotoView userPhoto;
    public final TextView userName;
    public final TimelineDeleteButton deleteButton;
    /* 发布者 关注了...、加入了...、新鉴定了... */
    public final TextView activityText;
    public final TextView createTime;

    public TimelineViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.userPhoto = (UserPhotoView) itemView.findViewById(R.id.user_photo);
        this.userName = (TextView) itemView.findViewById(R.id.user_name);
        this.deleteButton = (TimelineDeleteButton) itemView.findViewById(R.id.delete);
        this.activityText = (TextView) itemView.findViewById(R.id.user_follow_user_activity);
        this.createTime = (TextView) itemView.findViewById(R.id.tv_create_time);

        // Starts with no activity text shown, so the name gets weight 1.
        setNameWeight(1);
        bindListeners(listener);
    }

    private void bindListeners(ItemClickListener listener) {
        if (listener != null) {
            RecyclerListeners.bindClick(userPhoto, this, listener);
            RecyclerListeners.bindClick(userName, this, listener);
            RecyclerListeners.bindClick(deleteButton, this, listener);
        }
    }

    public void showFocusedText(int resId) {
        AppContext app = AppContext.getInstance();
        // focused_things is a format string, and its placeholder receives the text of resId.
        activityText.setText(String.format(app.getString(R.string.focused_things), app.getString(resId)));
        activityText.setVisibility(View.VISIBLE);
        setNameWeight(0);
    }

    public void showAddToAlbum() {
        activityText.setText(AppContext.getInstance().getString(R.string.add_to_album));
        activityText.setVisibility(View.VISIBLE);
        setNameWeight(0);
    }

    public void showNewJianbaoResult() {
        activityText.setText(AppContext.getInstance().getString(R.string.new_jianbao_result));
        activityText.setVisibility(View.VISIBLE);
        setNameWeight(0);
    }

    /**
     * Clears the text as well; hideActivityView hides the line but keeps its last text.
     */
    public void hideActivityText() {
        activityText.setText(null);
        activityText.setVisibility(View.GONE);
        setNameWeight(1);
    }

    public void hideActivityView() {
        activityText.setVisibility(View.GONE);
        setNameWeight(1);
    }

    /**
     * Weight 1 lets the name take the leftover width of its row, and 0 gives it none, leaving room
     * for the activity text. userName's parent must be a LinearLayout, or the cast of its layout
     * params fails.
     */
    private void setNameWeight(float newWeight) {
        // Rows whose layout lacks the user_name view skip the weight change.
        if (userName != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userName.getLayoutParams();
            layoutParams.weight = newWeight;
            userName.setLayoutParams(layoutParams);
        }
    }
}
