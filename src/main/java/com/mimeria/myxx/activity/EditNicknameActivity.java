/*
 * Edits the user's nickname and sends it to the server. The current name comes in the intent,
 * fills the input and enables a length warning. onEditFinish checks the trimmed text, shows a
 * loading dialog and calls the update API. Only a 200 status code returns the new name to the
 * caller as an OK result.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Callback;
import retrofit2.Response;

public class EditNicknameActivity extends ForegroundTrackingActivity implements TextWatcher {
  private EditText nicknameInput;
  
  /**
   * Holds the incoming name at first, then the trimmed text being submitted, which is what the
   * result carries.
   */
  private String nickname;
  
  private LoadingDialog loadingDialog;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_nickname_layout);
    readNickname(getIntent());
    initViews();
  }
  
  private void readNickname(Intent intent) {
    nickname = intent.getStringExtra("edit_nickname");
  }
  
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only updates the field; the input already on screen keeps its text.
    readNickname(intent);
  }
  
  private void initViews() {
    loadingDialog = new LoadingDialog(this);
    nicknameInput = (EditText) findViewById(R.id.edit_nickname);
    // When no nickname is passed, the input stays empty and no watcher is attached, so the length
    // warning never shows.
    if (nickname != null) {
      nicknameInput.setText(nickname);
      // The caret goes to the end of the text but no further than position 9; a 5-character name
      // puts it at 5, a 12-character name at 9.
      int textSize = (nickname.length() < 9) ? nickname.length() : 9;
      nicknameInput.setSelection(textSize);
      nicknameInput.addTextChangedListener(this);
    }
  }

  public void onEditFinish(View v) {
    nickname = nicknameInput.getText().toString().trim();
    // Checks run in order: empty, shorter than 2 characters, no network; each shows its own toast
    // and sends nothing.
    if (TextUtils.isEmpty(nickname)) {
      ToastUtil.showToastRes(this, R.string.empty_nickname_hint);
    } else if (nickname.length() < 2) {
      ToastUtil.showToastRes(this, R.string.input_nickname_hint);
    } else if (!NetworkUtils.isNetworkAvailable(this)){
      ToastUtil.showToastRes(this, R.string.network_error);
    } else {
      ToastUtil.showDialog(loadingDialog);
      ApiClient.updateNickname(nickname).enqueue(new Callback<ApiResponse>() {
        @Override
        public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
          // On failure only the loading dialog is hidden, and the screen stays open for another
          // try.
          ToastUtil.dismissDialog(loadingDialog);
        }

        @Override
        public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {
          ToastUtil.dismissDialog(loadingDialog);
          if (ApiResponseUtil.checkResponse(response) == 200) {
            finishWithResult();
          }
        }
      });
    }
  }
  
  private void finishWithResult() {
    Intent data = new Intent();
    data.putExtra("edit_nickname", nickname);
    setResult(RESULT_OK, data);
    finish();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public void afterTextChanged(Editable s) {
    // Warns only when the length is exactly 9 characters; longer text raises no toast.
    if (nicknameInput.length() == 9) {
      ToastUtil.showToastRes(this, R.string.login_long_nickname);
    }
  }
}
