/*
 * Turns a Retrofit response into one status number and acts on it: a 608 status logs the user out,
 * and any other status outside SUCCESS_CODES shows the server's message as a toast. Calls whose
 * result nobody needs are enqueued with a callback that does nothing.
 */
package com.mimeria.myxx.util;

import com.mimeria.helper.ArrayUtils;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.user.LoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiResponseUtil {
    // ignores both the response and the failure
    private static Callback noopCallback = new Callback() {

        @Override
        public void onResponse(Call call, Response response) {

        }

        @Override
        public void onFailure(Call call, Throwable t) {

        }
    };
    /**
     * Only statuses listed here skip the error toast.
     */
    public static final int[] SUCCESS_CODES = {
            200
    };


    /**
     * Returns 404 for a null response or an empty body, the HTTP code for an unsuccessful
     * response, and otherwise the body's own status. For example, HTTP 200 with body status 500
     * shows a toast and returns 500.
     */
    public static int checkResponse(final Response<? extends ApiResponse> response) {
        int status = 404;
        if (response == null) {

            status = 404;
        } else if (!response.isSuccessful()) {

            status = response.code();
        } else {

            ApiResponse apiResponse = response.body();
            if (apiResponse == null) {

                status = 404;
            } else {

                status = apiResponse.getStatus();

                if (608 == status) {
                    LoginManager.getInstance().logout();
                } else if (!ArrayUtils.contains(SUCCESS_CODES, status)) {
                    String message = apiResponse.getMessage();
                    ToastUtil.showToastText(AppContext.getInstance(), message);
                }
            }
        }
        return status;
    }

    public static void applyDefaultCallback(Call call) {
        call.enqueue(noopCallback);
    }

    /** For calls whose answer nobody reads: sends it, like applyDefaultCallback. */
    public static void checkResponse(Call call) {
        applyDefaultCallback(call);
    }
}
