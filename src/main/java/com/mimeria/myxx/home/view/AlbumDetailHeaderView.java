/*
 * Renders the header of an album page and handles its follow actions. bindAlbum fills the cover,
 * name, author and counters from an AlbumDetail and keeps it in the album field. onClick,
 * toggleFollow and clearNewFollowCount read that field later, so bindAlbum must run before those
 * clicks. The follow label is chosen by comparing the current user id with the author id, and that
 * label's text then decides in onFollowStatusClicked whether a tap sends a request. bindLikeAlbum
 * is another way to fill the header: it shows a bundled cover and the given profile.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ResourceUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.album.AlbumDetail;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.UserPhotoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumDetailHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * Album last passed to bindAlbum; after a successful follow toggle its isFollowed flag is
     * flipped in place, so it stays in step with the label.
     */
    private AlbumDetail album;

    private SimpleDraweeView backgroundView;
    private SimpleDraweeView coverView;
    private TextView nameView;

    private View authorInfoView;
    private UserPhotoView authorPhotoView;
    private TextView authorNameView;

    private View statisticsView;
    private TextView contentCountView;
    private TextView followCountView;
    private TextView newFollowCountView;
    private TextView followStatusView;

    public AlbumDetailHeaderView(Context context) {
        this(context, null);
    }

    public AlbumDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view, so the findViewById calls in initViews can only find
        // their views after this line.
        inflate(context, R.layout.layout_album_detail_header_view, this);
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        backgroundView = (SimpleDraweeView) findViewById(R.id.album_background);
        coverView = (SimpleDraweeView) findViewById(R.id.album_cover);
        nameView = (TextView) findViewById(R.id.album_name);

        authorInfoView = findViewById(R.id.album_author_info);
        authorPhotoView = (UserPhotoView) findViewById(R.id.album_author_photo);
        authorNameView = (TextView) findViewById(R.id.album_author_name);

        nameView.setOnClickListener(this);

        statisticsView = findViewById(R.id.statistics);
        contentCountView = (TextView) findViewById(R.id.content_count);
        followCountView = (TextView) findViewById(R.id.follow_count);
        // follow_count, new_follow_count and follow_status share this view as their listener, and
        // onClick tells them apart by view id.
        followCountView.setOnClickListener(this);

        newFollowCountView = (TextView) findViewById(R.id.new_follow_count);
        newFollowCountView.setOnClickListener(this);

        followStatusView = (TextView) findViewById(R.id.follow_status);
        followStatusView.setOnClickListener(this);
    }

    public void bindAlbum(AlbumDetail album) {
        this.album = album;
        // The background loads the 180 thumbnail of the cover through FrescoUtil.loadThumbnail
        // with 20 and 1, while the foreground cover uses the 480 thumbnail of the same image.
        FrescoUtil.loadThumbnail(backgroundView, Uri.parse(QiniuImageUtil.getThumbnail180Path(album.cover)), 20, 1);
        FrescoUtil.loadImage(coverView, Uri.parse(QiniuImageUtil.getThumbnail480Path(album.cover)));

        nameView.setText(album.name);


        final Context context = getContext();
        final UserModel author = album.author;

        // A null or empty photo falls back to the bundled default avatar, since TextUtils.isEmpty
        // treats null as empty.
        if (!TextUtils.isEmpty(author.photo)) {
            Uri photoUri = Uri.parse(QiniuImageUtil.getThumbnail480Path(author.photo));
            authorPhotoView.setUserPhoto(photoUri);
        } else {
            authorPhotoView.setUserPhoto(R.drawable.default_avatar);
        }

        // The trailing space separates the nickname from the badge that BadgeSpans appends after
        // it.
        SpannableStringBuilder ssb = new SpannableStringBuilder(author.nickname + " ");
        BadgeSpans.appendCertificationIcon(ssb, author.role, author.isVip, BadgeSpans.largeTextSize);
        authorNameView.setText(ssb);

        // The whole author row opens the author's homepage; the listener captures this bind's
        // author, so a later bindAlbum replaces it with the new author.
        authorInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUserHomepageById(context, author.id);
            }
        });

        contentCountView.setText(context.getString(R.string.content_count, album.contentCount));
        followCountView.setText(context.getString(R.string.follow_count, album.followedCount));

        // For the user's own album the label reads created_by_me in gray, and the new-follow
        // counter appears only when newFollowedCount > 0 (3 shows new_follow formatted with 3, 0
        // hides it). For another user's album the label is gray album_followed or red
        // follow_album, and the counter is always hidden.
        int currentUserId = AppPreferences.getCurrentUserId();

        Resources resources = context.getResources();
        if (currentUserId == author.id) {
            followStatusView.setText(R.string.created_by_me);
            followStatusView.setTextColor(resources.getColor(R.color.gray_88));
            if (album.newFollowedCount > 0) {
                newFollowCountView.setText(resources.getString(R.string.new_follow, album.newFollowedCount));
                newFollowCountView.setVisibility(VISIBLE);
            } else {
                newFollowCountView.setVisibility(View.GONE);
            }
        } else {
            if (album.isFollowed) {
                followStatusView.setText(R.string.album_followed);
                followStatusView.setTextColor(resources.getColor(R.color.gray_88));
            } else {
                followStatusView.setText(R.string.follow_album);
                followStatusView.setTextColor(resources.getColor(R.color.red_dark));
            }
            newFollowCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole statistics row, which contains the counts and the follow label.
     */
    public void hideStatistics() {
        statisticsView.setVisibility(GONE);
    }

    /**
     * Fills the header for the likes collection of the given profile: cover and background come
     * from a bundled drawable, and the name is album_name_like formatted with the nickname. The
     * badge here uses vipFlag rather than isVip.
     */
    public void bindLikeAlbum(final UserProfile me) {
        FrescoUtil.loadThumbnail(backgroundView, ResourceUtils.getResourceUri(R.drawable.album_cover_like), 20, 1);

        FrescoUtil.setResourceImage(coverView, R.drawable.album_cover_like);

        nameView.setText(getContext().getString(R.string.album_name_like, me.nickname));

        authorPhotoView.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(me.photo)));

        SpannableStringBuilder ssb = new SpannableStringBuilder(me.nickname + " ");
        BadgeSpans.appendCertificationIcon(ssb, me.role, me.vipFlag, BadgeSpans.largeTextSize);
        authorNameView.setText(ssb);

        authorInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUserHomepageById(getContext(), me.id);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_author_name:
                ActivityNavigator.openUserHomepageById(getContext(), album.author.id);
                break;
            case R.id.follow_status:
                onFollowStatusClicked();
                break;
            case R.id.follow_count:
            case R.id.new_follow_count:
                // The unread count is cleared on the server only when there are new followers. The
                // follower web page opens either way, without waiting for that request.
                if (album.newFollowedCount > 0) {
                    clearNewFollowCount();
                }
                // For album id 42 this builds /collection/42/follower and resolves it against the
                // server base.
                ActivityNavigator.openWeb(getContext(), ServerUrls.resolveBase(String.format("/collection/%d/follower", album.id)));
                break;
            default:
                break;
        }
    }

    private void onFollowStatusClicked() {
        Context context = getContext();
        String status = (String) followStatusView.getText();
        // Only the two follow labels trigger an action, so a tap on the created_by_me label of the
        // user's own album does nothing. Logged-out users are sent to login instead of sending a
        // request.
        if (TextUtils.equals(status, context.getString(R.string.follow_album)) ||
                TextUtils.equals(status, context.getString(R.string.album_followed))) {
            if (!LoginManager.isLoggedIn()) {
                ActivityNavigator.openLogin(context);
            } else {
                toggleFollow();
            }
        }
    }

    private void toggleFollow() {
        Call<ApiResponse> call;
        // The request direction follows album.isFollowed: unfollow when it is true, follow
        // otherwise, both with target type "cl".
        if (album.isFollowed) {
            call = ApiClient.unfollowTarget(album.id, "cl");
        } else {
            call = ApiClient.followTarget(album.id, "cl");
        }
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                int status = ApiResponseUtil.checkResponse(response);
                // Only status 200 flips the flag and the label. Other statuses and network
                // failures leave both unchanged, so the label keeps matching album.isFollowed. A
                // success toast appears only after following, not after unfollowing.
                if (status == 200) {
                    album.isFollowed = !album.isFollowed;

                    Resources resources = getResources();
                    if (album.isFollowed) {
                        followStatusView.setText(R.string.album_followed);
                        followStatusView.setTextColor(resources.getColor(R.color.gray_88));
                        ToastUtil.showToastRes(getContext(), R.string.follow_album_success);
                    } else {
                        followStatusView.setText(R.string.follow_album);
                        followStatusView.setTextColor(resources.getColor(R.color.red_dark));
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    private void clearNewFollowCount() {
        ApiClient.readAlbumFans(album.id).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int status = ApiResponseUtil.checkResponse(response);
                if (status == 200) {
                    // The counter is hidden only once the server reports 200. On any other status
                    // or on failure it stays visible.
                    newFollowCountView.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
            }
        });
    }
}
