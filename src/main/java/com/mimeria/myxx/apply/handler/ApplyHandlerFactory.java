/*
 * Picks the ApplyHandler for a model by its runtime type. Only
 * UnlockIdentifyJianbaoExamResultApplyInfo is supported; any other model, null included, gives
 * null.
 */
package com.mimeria.myxx.apply.handler;

import android.content.Context;
import android.os.Parcelable;

import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamResultApplyInfo;

public class ApplyHandlerFactory {
    public static ApplyHandler create(Context context, Parcelable model) {
        if (model instanceof UnlockIdentifyJianbaoExamResultApplyInfo) {
            return new JianbaoApplyHandler(context, (UnlockIdentifyJianbaoExamResultApplyInfo) model);
        }
        else {
            return null;
        }
    }
}
