/*
 * Dialog with agree and dislike buttons for a result item; it shows the state of the bound vote
 * and toggles it through ApiClient. bindVote must be called before any tap, because the click
 * handlers read the vote fields. A tap disables its row and sends like/unlike or
 * dislike/cancelDislike. On a 200 result it flips the local flags, redraws, informs the
 * VoteListener and closes the dialog 100 ms later. A failed or rejected request re-enables the row
 * and closes the dialog at once.
 */
package com.mimeria.myxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.PostModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoteDialog extends Dialog implements View.OnClickListener {

    private LinearLayout agreeLayout, dislikeLayout;
    private ImageView agreeIcon, dislikeIcon;
    private TextView agreeText, dislikeText;

    private PostModel.ResultModel vote;
    private VoteListener listener;

    public VoteDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    /**
     * initLayout sets the window background and content first; setupWindow then narrows the window
     * width.
     */
    public VoteDialog(Context context, int theme) {
        super(context, theme);

        initLayout(context);
        setupWindow();
    }

    private void initLayout(Context context) {
        getWindow().setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.jianbao_result_vote_dialog_background));

        LinearLayout rootView = (LinearLayout) LinearLayout.inflate(context, R.layout.jianbao_result_vote_dialog, null);
        setContentView(rootView);

        agreeLayout = (LinearLayout) findViewById(R.id.agree_layout);
        agreeIcon = (ImageView) findViewById(R.id.agree_icon);
        agreeText = (TextView) findViewById(R.id.agree);

        dislikeLayout = (LinearLayout) findViewById(R.id.dislike_layout);
        dislikeIcon = (ImageView) findViewById(R.id.dislike_icon);
        dislikeText = (TextView) findViewById(R.id.dislike);

        agreeLayout.setOnClickListener(this);
        dislikeLayout.setOnClickListener(this);
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width less 80 dp; for example, 1080 px at 3x density gives 1080 -
        // 240 = 840 px.
        lp.width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(80);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Keeps the reference, so the callbacks flip liked and disliked on the caller's own object.
     */
    public void bindVote(PostModel.ResultModel vote) {
        this.vote = vote;
        refreshVoteState();
    }

    /**
     * Each flag independently picks a filled or outline icon and a highlight or plain color.
     */
    private void refreshVoteState() {
        if (vote.liked) {
            agreeIcon.setImageResource(R.drawable.jianbao_result_vote_agreed);
            agreeText.setTextColor(getContext().getResources().getColor(R.color.red_dark));
        } else {
            agreeIcon.setImageResource(R.drawable.jianbao_result_vote_agree);
            agreeText.setTextColor(getContext().getResources().getColor(R.color.gray_88));
        }

        if (vote.disliked) {
            dislikeIcon.setImageResource(R.drawable.jianbao_result_vote_disliked);
            dislikeText.setTextColor(getContext().getResources().getColor(R.color.gray_39));
        } else {
            dislikeIcon.setImageResource(R.drawable.jianbao_result_vote_dislike);
            dislikeText.setTextColor(getContext().getResources().getColor(R.color.gray_88));
        }
    }

    public void setListener(VoteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_layout:
                // Disabling the pressed row blocks repeat taps until a callback re-enables it.
                agreeLayout.setEnabled(false);
                submitAgree(this);
                break;
            case R.id.dislike_layout:
                dislikeLayout.setEnabled(false);
                submitDislike(this);
                break;
        }
    }

    private void submitAgree(final Dialog dialog) {
        Call<ApiResponse<IdModel>> apiCall;
        // The current flag chooses the call: an existing like is withdrawn, otherwise a like is
        // sent.
        if (vote.liked) {
            apiCall = ApiClient.unlike(vote.id, "jd");
        } else {
            apiCall = ApiClient.like(vote.id, "jd");
        }

        apiCall.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    // Liking clears any dislike locally; unliking leaves disliked as it was.
                    vote.liked = !vote.liked;
                    if (vote.liked) {
                        vote.disliked = false;
                    }

                    // The agree path always reports cancelLike as true to the listener.
                    onVoteSubmitted(dialog, true);
                    agreeLayout.setEnabled(true);
                } else {
                    // A non-200 result takes the network-failure path: the row is re-enabled and
                    // the dialog dismissed, with the flags unchanged.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                agreeLayout.setEnabled(true);
                ToastUtil.dismissDialog(dialog);
            }
        });
    }

    private void submitDislike(final Dialog dialog) {
        Call<ApiResponse<IdModel>> apiCall;
        if (vote.disliked) {
            apiCall = ApiClient.cancelDislike(vote.id, "jd");
        } else {
            apiCall = ApiClient.dislikeTarget(vote.id, "jd");
        }

        apiCall.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    vote.disliked = !vote.disliked;
                    // Read after the dislike flag flips but before liked is cleared. Example: with
                    // liked=true and disliked=false, a successful dislike gives disliked=true,
                    // isLikedBefore=true and liked=false, and reports cancelLike=true. Cancelling
                    // a dislike gives disliked=false and reports false.
                    boolean isLikedBefore = vote.liked;
                    if (vote.disliked) {
                        vote.liked = false;
                    }

                    onVoteSubmitted(dialog, vote.disliked && isLikedBefore);
                    dislikeLayout.setEnabled(true);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                dislikeLayout.setEnabled(true);
                ToastUtil.dismissDialog(dialog);
            }
        });
    }

    private void onVoteSubmitted(final Dialog dialog, boolean isCancelLike) {
        refreshVoteState();
        if (listener != null) {
            listener.onVoteChanged(vote.liked, isCancelLike);
        }

        // The 100 ms delay keeps the redrawn state on screen for a moment before the dialog
        // closes.
        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.dismissDialog(dialog);
            }
        }, 100);
    }

    /**
     * liked is the like flag after the change; cancelLike is the value computed by the path that
     * submitted it.
     */
    public interface VoteListener {
        void onVoteChanged(boolean liked, boolean cancelLike);
    }
}
