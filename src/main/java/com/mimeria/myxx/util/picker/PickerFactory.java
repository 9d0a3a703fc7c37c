package com.mimeria.myxx.util.picker;

import android.app.Activity;
import android.content.res.Resources;

import cn.qqtheme.framework.a.a_2;

import com.mimeria.myxx.R;

public class PickerFactory {

    /**
     * Applies the shared colours and numeric settings and attaches the listener. The caller shows
     * the picker.
     */
    public static a_2 createPicker(Activity activity,
                                                          final a_2.a_3 pickerAdapter,
                                                          final a_2.b_2 dataPickListener) {
        final Resources res = activity.getResources();
        a_2 picker = new a_2(activity, pickerAdapter);
        picker.e(res.getColor(R.color.red_dark));
        picker.g(16);
        picker.f(16);
        picker.c(res.getColor(R.color.gray_ef));
        picker.d(50);
        picker.b(res.getColor(R.color.gray_ef));
        picker.a(res.getColor(R.color.gray_39));
        picker.a(dataPickListener);

        return picker;
    }
}
