/*
 * Builds a vertical header that lists the users returned by DraftManager's recent list, one row
 * per entry with a thumbnail and a name, followed by a 10dp divider. The list is read once, in the
 * constructor. When there are no entries the whole header is hidden. Tapping a row reports that
 * entry's id and name to the listener registered through setOnRecentUserPickedListener. The click
 * handler reads the listener when the tap happens, so the listener may be set after construction.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.DraftManager;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import java.util.List;

public class FollowUserHeaderView extends LinearLayout {

    private OnRecentUserPickedListener listener;

    public FollowUserHeaderView(Context context) {
        this(context, null);
    }

    public FollowUserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The fixed layout is inflated first, so the user rows and the divider are appended below
        // its content.
        inflate(context, R.layout.layout_follow_user_header_view, this);
        setOrientation(VERTICAL);

        // This is the only call site, so the rows reflect DraftManager's state at construction
        // time and are not refreshed later.
        loadRecentUsers();
    }

    private void loadRecentUsers() {
        List<DraftManager.DraftItem> recentUserList = DraftManager.getInstance().listRecent();
        // A null or empty list hides the whole view, including the inflated layout, and no divider
        // is added.
        if (recentUserList == null || recentUserList.isEmpty()) {
            setVisibility(GONE);
        } else {
            addUserViews(recentUserList);
        }
    }

    private void addUserViews(List<DraftManager.DraftItem> recentUserList) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final DraftManager.DraftItem recentUserItem : recentUserList) {
            // The row is inflated with a null parent, so the layout_* attributes on the row's root
            // are dropped and addView gives it default LinearLayout params.
            View itemView = inflater.inflate(R.layout.layout_follow_user_item, null);
            SimpleDraweeView photoView = (SimpleDraweeView) itemView.findViewById(R.id.user_photo);
            TextView nameView = (TextView) itemView.findViewById(R.id.user_name);

            // The stored path is turned into a thumbnail URL by QiniuImageUtil and parsed into a
            // Uri for Fresco.
            FrescoUtil.loadImage(photoView, Uri.parse(QiniuImageUtil.getThumbnail480Path(recentUserItem.path)));
            nameView.setText(recentUserItem.name);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while no listener is set. The final loop variable is
                    // captured, so each row reports its own entry.
                    if (listener != null) {
                        listener.onUserPicked(recentUserItem.id, recentUserItem.name);
                    }
                }
            });

            addView(itemView);
        }

        // The divider is full width and 10dp tall, converted to pixels for the device density, and
        // it sits after the last row.
        View divider = new View(context);
        divider.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(10)));
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider_color));
        addView(divider);
    }

    public void setOnRecentUserPickedListener(OnRecentUserPickedListener listener) {
        // Replaces any earlier listener. Passing null turns row taps into no-ops.
        this.listener = listener;
    }

    public interface OnRecentUserPickedListener {
        void onUserPicked(int userId, String userName);
    }
}
