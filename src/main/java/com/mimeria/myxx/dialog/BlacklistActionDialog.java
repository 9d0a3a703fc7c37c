/*
 * Bottom popup that confirms adding a user to the blacklist or removing one from it.
 * setBlacklistState stores the user and the direction, sets the matching texts and shows the
 * dialog. Tapping the button checks login, then queues the matching ApiClient request, and the
 * dialog closes on any click. On a 200 result the listener is told which direction succeeded and a
 * long toast confirms it.
 */
package com.mimeria.myxx.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.share.ShareResultCallback;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlacklistActionDialog extends BottomPopupDialog implements View.OnClickListener {

    /**
     * Optional. It gets onResult(true, true) after a successful add and onResult(true, false)
     * after a successful removal.
     */
    private ShareResultCallback listener;
    private TextView description, button;

    private int userId;
    private boolean addToBlacklist;

    public BlacklistActionDialog(Context context, String swipeTag, boolean showTop) {
        super(context, swipeTag, showTop);
        initViews();
    }

    private void initViews() {
        setButtonTextSize(15);
        setButtonTypeface(Typeface.BOLD);

        description = (TextView) findViewById(R.id.description);
        button = (TextView) findViewById(R.id.button);
        button.setOnClickListener(this);
    }

    public void setListener(ShareResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog itself, so callers need no separate show call. The listener only has to be
     * set before the button is tapped, before or after this call.
     */
    public BlacklistActionDialog setBlacklistState(int userId, boolean addToBlacklist) {
        this.userId = userId;
        this.addToBlacklist = addToBlacklist;

        if (addToBlacklist) {
            description.setText(getContext().getString(R.string.add_to_blacklist_description));
            button.setText(getContext().getString(R.string.add_to_blacklist_button));
        } else {
            description.setText(getContext().getString(R.string.remove_from_blacklist_description));
            // Removal reuses the generic confirm label.
            button.setText(getContext().getString(R.string.confirm));
        }

        ToastUtil.showDialog(this);
        return this;
    }

    @Override
    protected void inflateContent(ViewGroup parent) {
        View.inflate(parent.getContext(), R.layout.layout_blacklist_action_click_dialog, parent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                performAction();
                break;
        }
        // Dismisses after every click, including clicks on other ids. The request has only been
        // queued at this point, not finished.
        ToastUtil.dismissDialog(this);
    }

    private void performAction() {
        // A logged-out user is sent to login and no request is made; the dialog still closes.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
        } else if (addToBlacklist) {
            requestAddToBlacklist();
        } else {
            requestRemoveFromBlacklist();
        }
    }

    private void requestAddToBlacklist() {
        ApiClient.addBlacklist(userId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only a checkResponse result of 200 counts as success; any other result gives no
                // callback and no toast.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        listener.onResult(true, true);
                    }
                    ToastUtil.showToastResDuration(getContext(), R.string.add_to_blacklist_success, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    private void requestRemoveFromBlacklist() {
        ApiClient.removeBlacklist(userId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Same success check as the add path; the false second argument tells the listener
                // this was a removal.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        listener.onResult(true, false);
                    }
                    ToastUtil.showToastResDuration(getContext(), R.string.remove_from_blacklist_success, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }
}
