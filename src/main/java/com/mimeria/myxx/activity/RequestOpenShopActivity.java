/*
 * Asks the server whether the user's shop is already open, using the web screen as the store
 * application page. While the check is pending, or once the shop is known to be open, applyStore
 * does nothing. An open shop sends the user to the review screen instead. A later intent with the
 * clear-top flag and a finish extra closes this screen.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.JsonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;

public class RequestOpenShopActivity extends WebActivity {

  /**
   * True from the start of the status check until it succeeds or fails, blocking applyStore
   * meanwhile.
   */
  private boolean requesting;
  /**
   * Taken from the boolean status field of a successful response; it stays false if the check
   * fails.
   */
  private boolean opened;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  /**
   * Delegates only when no check is pending and the shop is not open.
   */
  @Override public void applyStore() throws JSONException {
    if (!requesting) {
      if (!opened) {
        super.applyStore();
      }
    }
  }

  private void initViews() {
    requesting = true;
    ApiClient.getPermRequest().enqueue(new Callback<ApiResponse<JsonObject>>() {
      @Override
      public void onResponse(Call<ApiResponse<JsonObject>> call,
          Response<ApiResponse<JsonObject>> response) {
        if (ApiResponseUtil.checkResponse(response) == 200) {
          JsonObject data = response.body().getData();
          opened = JsonUtil.getBooleanField(data, "status");
          if (opened) {
            loadInitialUrl();
          }
        } else {
          onFailure(call, null);
        }
        // Cleared after either branch, so applyStore works again once the answer is known.
        requesting = false;
      }

      @Override public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {
        requesting = false;
      }
    });
  }

  private void loadInitialUrl() {
    Intent intent = new Intent(this, RequestShopReviewActivity.class);
    startActivity(intent);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Both the clear-top flag and the finish extra must be present; either alone leaves the screen
    // open.
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
      if (intent.getBooleanExtra("finish_it", false)) {
        finish();
      }
    }
  }
}
