/*
 * Creates a LinkagePicker for a given data provider with shared styling: red submit text, grey
 * cancel text, 16-sized labels, a 50-high top bar, and a light grey top line and divider, with the
 * pick listener attached.
 */
package com.mimeria.myxx.util.picker;

import android.app.Activity;
import android.content.res.Resources;

import cn.qqtheme.framework.picker.LinkagePicker;

import com.mimeria.myxx.R;

public class PickerFactory {

    public static LinkagePicker createPicker(Activity activity,
                                                          final LinkagePicker.DataProvider pickerAdapter,
                                                          final LinkagePicker.OnStringPickListener dataPickListener) {
        final Resources res = activity.getResources();
        // The picker is returned unshown; DatePickerUtil sets the selection and then calls show.
        LinkagePicker picker = new LinkagePicker(activity, pickerAdapter);
        picker.setSubmitTextColor(res.getColor(R.color.red_dark));
        picker.setSubmitTextSize(16);
        picker.setCancelTextSize(16);
        picker.setTopLineColor(res.getColor(R.color.gray_ef));
        picker.setTopHeight(50);
        picker.setDividerColor(res.getColor(R.color.gray_ef));
        picker.setCancelTextColor(res.getColor(R.color.gray_39));
        picker.setOnStringPickListener(dataPickListener);

        return picker;
    }
}
