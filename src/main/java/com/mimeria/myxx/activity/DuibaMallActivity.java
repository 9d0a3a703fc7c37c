/*
 * Web screen that adds nothing to BaseWebActivity and takes all its behaviour from it.
 */
package com.mimeria.myxx.activity;

public class DuibaMallActivity extends BaseWebActivity {
}
