/*
 * Posts a reply to the order comment whose id comes from the reply_comment_id extra. The text
 * watcher turns the title bar's right button on once text is entered and off again when the text
 * becomes empty. onPostCommentClick sends the text and shows the loading dialog. On success it
 * returns RESULT_OK and closes; on failure it re-enables the button and stays open.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.CustomEditText;
import com.mimeria.myxx.view.TitleBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderCommentReplyActivity extends ForegroundTrackingActivity {
    /**
     * Defaults to 0 when the extra is absent.
     */
    private int replyCommentId;

    private TitleBar titleBar;
    private CustomEditText editText;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment_reply);
        readIntent();
        initViews();
    }

    private void readIntent(){
        Intent intent = getIntent();
        replyCommentId = intent.getIntExtra("reply_comment_id", 0);
    }

    private void initViews(){
        titleBar = findViewById(R.id.title_bar);
        // Starts disabled so nothing can be sent before the user types.
        titleBar.setRightButtonEnabled(false);
        editText = findViewById(R.id.edit_text);

        editText.addTextWatcher(textWatcher);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessageResId(R.string.sending);
    }

    /**
     * The request is enqueued before the dialog is shown, but the callback arrives later, so the
     * dialog appears before any outcome is handled.
     */
    public void onPostCommentClick(View view) {
       Call<ApiResponse> call = ApiClient.replyComment(replyCommentId, editText.getEditable().toString());
       call.enqueue(new Callback<ApiResponse>() {
           @Override
           public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
               // Only a 200 counts as success; any other code takes the failure path with a null
               // throwable.
               if(ApiResponseUtil.checkResponse(response) == 200){
                   // The result is set before finish so the launching screen receives RESULT_OK.
                   setResult(RESULT_OK);
                   finish();
                   ToastUtil.dismissDialog(loadingDialog);
               }else{
                   onFailure(call, null);
               }
           }

           @Override
           public void onFailure(Call<ApiResponse> call, Throwable t) {
               // Re-enabling the button lets the user retry with the same text.
               titleBar.setRightButtonEnabled(true);
               ToastUtil.dismissDialog(loadingDialog);
           }
       });
        ToastUtil.showDialog(loadingDialog);
    }

    // Enables sending when the change state is 1, disables it again when the state is 2 and the text is empty.
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(changeType == 1){
                titleBar.setRightButtonEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a fully cleared field disables sending; deleting part of the text leaves it
            // enabled.
            if(changeType == 2 && s.length() == 0){
                titleBar.setRightButtonEnabled(false);
            }
        }
    };
}
