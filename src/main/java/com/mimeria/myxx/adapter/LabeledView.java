/*
 * Pairs a text label with a view; both fields are final and set once.
 */
package com.mimeria.myxx.adapter;

import android.view.View;

public class LabeledView {
	public final String label;
	public final View view;

	public LabeledView(String label, View view) {
		this.label = label;
		this.view = view;
	}
}
