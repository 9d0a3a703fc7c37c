/*
 * Renders a page of appreciating users as small rounded avatars, either wrapped into centred rows
 * of nine or added straight into this layout. The view starts hidden and shows itself only after
 * setUsers has built at least the row structure for a non-zero total. When more users exist than
 * the page holds and showMore is set, the final slot becomes a "more" tile that opens the full
 * appreciate record list.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.PhotoPage;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class AppreciatedUserLayout extends LinearLayout {

    public AppreciatedUserLayout(Context context) {
        this(context, null);
    }

    public AppreciatedUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setVisibility(View.GONE);
    }

    /**
     * Convenience form that always groups avatars into rows.
     */
    public void setUsers(PhotoPage photoPage, boolean showMore, int contentType, String contentId) {
        setUsers(photoPage, showMore, true, contentType, contentId);
    }

    public void setUsers(PhotoPage photoPage, final boolean showMore, boolean withRows, final int contentType, final String contentId) {

        // Clears the previous avatars first, so calling this again replaces the list rather than
        // appending to it.
        removeAllViews();
        // Hiding depends on total, not on entries. A page with total above 0 but no entries builds
        // nothing yet still becomes visible.
        if (photoPage.total == 0) {
            setVisibility(GONE);
        } else {

            // This single LayoutParams object is shared by every avatar, so they all get the same
            // 25dp size and the same 3dp side margins.
            LayoutParams avatarParams = new LayoutParams(DensityUtil.dp(25), DensityUtil.dp(25));

            final int avatarMargin = DensityUtil.dp(6);

            LinearLayout avatarRow = null;

            final int avatarCount = photoPage.entries.size();
            for (int i = 0; i < avatarCount; ++i) {

                // A new centred row starts at index 0, 9, 18 and so on, so 27 entries make three
                // rows. Index 0 always opens a row, which keeps avatarRow non-null when it is used
                // below.
                if (withRows && ((i % 9) == 0)) {
                    avatarRow = new LinearLayout(getContext());
                    avatarRow.setPadding(0, 0, 0, avatarMargin);
                    avatarRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    avatarRow.setGravity(Gravity.CENTER);
                    avatarRow.setOrientation(HORIZONTAL);
                    addView(avatarRow);
                }

                avatarParams.leftMargin = avatarMargin / 2;
                avatarParams.rightMargin = avatarMargin / 2;

                SimpleDraweeView avatarImageView = new SimpleDraweeView(getContext());
                avatarImageView.setLayoutParams(avatarParams);

                // The last slot is replaced only when total exceeds the entries shown. For
                // example, total 30 with 27 entries turns index 26 into the more tile, while total
                // 27 with 27 entries shows all avatars.
                final boolean isMoreTile = showMore && (i == (avatarCount - 1)) && (photoPage.total > avatarCount);
                if (isMoreTile) {

                    FrescoUtil.applyPlaceholder(avatarImageView, R.drawable.icon_appreciate_more, true);

                    avatarImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Open the appreciate record activity.
                            ActivityNavigator.openAppreciateRecord(getContext(), contentType, contentId);
                        }
                    });
                } else {

                    // Regular slots load a thumbnail of the entry's photo through the Qiniu helper
                    // and apply a rounded placeholder.
                    FrescoUtil.loadRoundedImage(avatarImageView,
                            Uri.parse(QiniuImageUtil.getThumbnail480Path(photoPage.entries.get(i).photo)));
                    FrescoUtil.setPlaceholder(avatarImageView, true);
                }

                if (withRows) {
                    avatarRow.addView(avatarImageView);
                } else {
                    addView(avatarImageView);
                }
            }

            setVisibility(VISIBLE);
        }
    }
}
