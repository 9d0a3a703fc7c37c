/*
 * Callback through which BottomInputPanel reports panel state: onPanelShown passes true and
 * onPanelHidden passes false.
 */
package com.mimeria.myxx.view.input.listener;

public interface PanelHiddenListener {
    void onPanelStateChanged(boolean shown);
}
