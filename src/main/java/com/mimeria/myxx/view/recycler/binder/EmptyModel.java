/*
 * Empty marker type that SingleViewBinder casts its bound item model to.
 */
package com.mimeria.myxx.view.recycler.binder;

public class EmptyModel {
}
