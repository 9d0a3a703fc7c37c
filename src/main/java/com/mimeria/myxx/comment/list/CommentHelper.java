/*
 * Static helpers that turn taps on a comment row into navigation or network actions and report the
 * outcome through a CommentListener supplied by the caller. Each network action goes through
 * ApiClient and treats any checked status other than 200 as a failure. It notifies the listener,
 * or changes the model, only after the call returns. Submitting a comment can upload pictures
 * first and then post. Deleting goes through a confirmation dialog opened from the comment menu.
 * Liking flips the model's liked flag and count once the server accepts it. Every listener call is
 * null-checked, so callers may pass null when they need no result.
 */
package com.mimeria.myxx.comment.list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListenerAdapter;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.comment.listener.CommentListener;
import com.mimeria.myxx.dialog.CommentActionDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.ImageItem;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.model.ReplyComment;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.ServerUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论点击等操作的统一处理助手
 */

public class CommentHelper {

    /**
     * Dispatches on the tapped view's id. Picture views open the gallery at index 0, 1 or 2 to
     * match their slot, and the name and avatar open the commenter's home page. The like area
     * toggles the like, the content and its container forward to onCommentClick, and the show-all
     * view expands the replies. Ids not listed do nothing.
     */
    public static void onCommentViewClick(View view, PostComment model, int position, CommentListener listener) {
        Context context = view.getContext();
        switch (view.getId()) {
            case R.id.comment_single_picture: {
                ActivityNavigator.openProductGallery(context, model.pictures, 0, true);
                break;
            }
            case R.id.commenter_name:
            case R.id.commenter_photo: {
                ActivityNavigator.openUserHomepageById(context, model.replyFrom.id);
                break;
            }
            case R.id.comment_like_layout:
                toggleLike(context, model, position, listener);
                break;
            case R.id.comment_parent_layout:
            case R.id.comment_content:
                if (listener != null)
                    listener.onCommentClick(model, position);
                break;
            case R.id.comment_reply_show_all: {
                onReplyAll(model, position, listener);
                break;
            }
            case R.id.comment_multiple_picture_1: {
                ActivityNavigator.openProductGallery(context, model.pictures, 0, true);
                break;
            }
            case R.id.comment_multiple_picture_2: {
                ActivityNavigator.openProductGallery(context, model.pictures, 1, true);
                break;
            }
            case R.id.comment_multiple_picture_3: {
                ActivityNavigator.openProductGallery(context, model.pictures, 2, true);
                break;
            }
        }
    }

    /**
     * Compares the stored current user id with the comment author's id; replyFrom must be non-null
     * or this throws.
     */
    public static boolean isOwnComment(PostComment postComment) {
        return AppPreferences.getCurrentUserId() == postComment.replyFrom.id;
    }

    public static boolean isOwnReply(ReplyComment replyComment) {
        return AppPreferences.getCurrentUserId() == replyComment.replyFrom.id;
    }

    /**
     * With no pictures the comment is posted at once with a null url list; otherwise every path is
     * uploaded first and the post is made from the upload callback.
     */
    public static void submitCommentWithPictures(final int postId, final String postType, final int commentId,
                                                 final String content, final List<String> pictureUrls, final CommentListener listener) {
        if (pictureUrls == null || pictureUrls.isEmpty()){
            submitComment(postId, postType, commentId, content, null, listener);
        }else {
            // Maps each local path to its uploaded url; uploads may finish in any order, so the
            // map, not arrival order, decides the final list.
            final Map<String, String> uploadedUrls = new HashMap<>();
            UploadListenerAdapter uploadListener = new UploadListenerAdapter() {
                @Override
                public void onComplete(String path, String url) {
                    uploadedUrls.put(path, url);
                    // The post fires when the map holds one entry per picture. Paths must be
                    // distinct, since a repeated path shares one key and the size would never
                    // match. For example, paths a, b, c that finish as c, a, b are submitted after
                    // b, with urls in the order a, b, c.
                    if (uploadedUrls.size() == pictureUrls.size()){
                        List<String> urlList = new ArrayList<>(pictureUrls.size());
                        for (String picturePath : pictureUrls) {
                            urlList.add(uploadedUrls.get(picturePath));
                        }
                        submitComment(postId, postType, commentId, content, urlList, listener);
                    }
                }

                @Override
                public void onFinished(boolean b) {
                    ToastUtil.showToastRes(AppContext.getInstance(), R.string.send_comment_failed_toast);
                    if (listener != null) {
                        listener.onCommentSubmitted(null, false);
                    }
                }
            };
            // Every upload reports into the same listener and map, which is what the completion
            // count above depends on.
            UploadTaskManager manager = UploadTaskManager.getInstance();
            for (String media : pictureUrls) {
                manager.start(media, "picture", uploadListener);
            }
        }

    }

    /**
     * Posts the comment with its text and picture urls. A transport error and a non-200 checked
     * status both end as onCommentSubmitted(null, false); only success passes the server's comment
     * with true.
     */
    private static void submitComment(final int postId, final String postType, final int commentId, final String content,
                                      final List<String> urlList, final CommentListener listener) {
        Call<ApiResponse<PostComment>> request = ApiClient.publishComment(postId, postType, commentId, content, urlList);
        request.enqueue(new Callback<ApiResponse<PostComment>>() {
            @Override
            public void onFailure(Call<ApiResponse<PostComment>> request, Throwable error) {
                if (listener != null) {
                    listener.onCommentSubmitted(null, false);
                }
            }

            @Override
            public void onResponse(Call<ApiResponse<PostComment>> request,
                                   Response<ApiResponse<PostComment>> response) {
                if (ApiResponseUtil.checkResponse(response) != 200) {
                    onFailure(request, null);
                    return;
                }
                PostComment model = response.body().getData();
                if (listener != null) {
                    listener.onCommentSubmitted(model, true);
                }
            }
        });
    }

    /**
     * Collects each item's media field in order; a null or empty input yields an empty list, never
     * null.
     */
    public static ArrayList<String> extractPictureUrls(List<ImageItem> items) {
        ArrayList<String> pictureUrls = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (ImageItem item : items) {
                pictureUrls.add(item.media);
            }
        }
        return pictureUrls;
    }

    public static void confirmDeleteComment(final Context context, final int postId, final String postType,
                                            final PostComment model, final int position, final CommentListener listener) {
        GeneralDialog dialog = new GeneralDialog(context);
        dialog.setTitleRes(R.string.confirm_delete_message)
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button starts the delete; any other button leaves the
                        // comment as it is.
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            deleteComment(postId, postType, model, position, listener);
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    /**
     * Deletes the comment by its id. On failure only a toast is shown and the listener hears
     * nothing. Success reports the original model and position, so the caller can drop that row.
     */
    public static void deleteComment(int postId, String postType, final PostComment model, final int position, final CommentListener listener) {
        Call<ApiResponse<IdModel>> request = ApiClient.deleteTargetComment(postId, postType, model.id);
        request.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onFailure(Call<ApiResponse<IdModel>> request, Throwable error) {
                ToastUtil.showToastRes(AppContext.getInstance(), R.string.delete_comment_failed_toast);
            }

            @Override
            public void onResponse(Call<ApiResponse<IdModel>> request,
                                   Response<ApiResponse<IdModel>> response) {
                if (ApiResponseUtil.checkResponse(response) != 200) {
                    onFailure(request, null);
                    return;
                }
                if (listener != null) {
                    listener.onCommentDeleted(model, position);
                }

            }
        });
    }

    public static void showCommentMenu(final Context context, final int postId, final String postType,
                                       final int postUserId, final PostComment model, final String rawDraft,
                                       final int position,
                                       final CommentListener listener) {
        CommentActionDialog dialog = new CommentActionDialog(context, null, true);
        // Delete is offered only to the owner of the post, by comparing the current user id with
        // postUserId, not to the comment's author.
        dialog.setDeleteVisible(AppPreferences.getCurrentUserId() == postUserId);
        dialog.setListener(new CommentActionDialog.CommentActionListener() {
            @Override
            public void onReplyClick() {
                // The context is cast to Activity, so this menu must be opened from an Activity
                // context or the reply tap throws ClassCastException.
                ActivityNavigator.openPostComment((Activity) context, postId, postType, model.id,
                        model.replyFrom.nickname, rawDraft, postUserId, true);
            }

            @Override
            public void onDeleteClick() {
                CommentHelper.confirmDeleteComment(context, postId, postType, model, position, listener);
            }

            @Override
            public void onReport() {
                String url = String.format("/complain/%s/%d", "", model.id);
                // The relative complaint path built from the comment id is resolved against the
                // server base before openWeb loads it.
                url = ServerUrls.resolveBase(url);
                ActivityNavigator.openWeb(context, url);
            }
        });
        ToastUtil.showDialog(dialog);
    }

    public static void toggleLike(final Context context, final PostComment model, final int position, final CommentListener listener) {
        // A logged-out user is sent to the login screen and no request is made.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(context);
            return;
        }
        Call<ApiResponse<IdModel>> request;
        // The request is chosen from the liked flag at call time: a liked comment is unliked and
        // an unliked one is liked.
        if (model.liked) {
            request = ApiClient.unlikeTarget(model.id, "");
        } else {
            request = ApiClient.likeTarget(model.id, "");
        }

        request.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onFailure(Call<ApiResponse<IdModel>> request, Throwable error) {
                ToastUtil.showToastRes(AppContext.getInstance(), R.string.network_error);
            }

            @Override
            public void onResponse(Call<ApiResponse<IdModel>> request, Response<ApiResponse<IdModel>> response) {
                if (ApiResponseUtil.checkResponse(response) != 200) {
                    onFailure(request, null);
                    return;
                }
                // The model changes only after the server accepts. For example, liked false with
                // likeCount 4 becomes liked true with 5, and the reverse brings it back to 4.
                if (model.liked) {
                    model.liked = false;
                    model.likeCount--;
                } else {
                    model.liked = true;
                    model.likeCount++;
                }

                if (listener != null) {
                    listener.onLikeChanged(model, position);
                }
            }
        });
    }

    private static void onReplyAll(PostComment model, int position, CommentListener listener) {
        model.replyComment.deleted = true;
        if (listener != null) {
            listener.onReplyExpanded(model, position);
        }
    }
}
