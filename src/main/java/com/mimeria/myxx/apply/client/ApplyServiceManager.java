/*
 * A process-wide singleton that sends upload and publish requests to ApplyService, binding to it
 * on first use. While no service is connected, a request rides as an extra on the bind intent.
 * Once onServiceConnected stores the service, later calls go straight to it. A publish that
 * arrives while a bind is in flight waits in pendingPublish and is sent when the connection
 * completes.
 */
package com.mimeria.myxx.apply.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcelable;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.apply.service.ApplyService;

public class ApplyServiceManager {
	private static ApplyServiceManager instance;
	private ApplyService service;
	/**
	 * True from a successful bindService call until onServiceConnected runs.
	 */
	private boolean binding;
	private Parcelable pendingPublish;

	private ApplyServiceManager() {}

	public static synchronized ApplyServiceManager getInstance() {
		if (instance == null) {
			instance = new ApplyServiceManager();
		}
		return instance;
	}

	public void upload(Parcelable info) {
		if (service == null) {
			Intent intent = new Intent(AppContext.getInstance(), ApplyService.class);
			intent.putExtra("upload_info", info);
			// bindService returns whether the bind was started, so a failed bind leaves binding
			// false.
			binding = AppContext.getInstance().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
		else {
			service.startUpload(info);
		}
	}

	public void publish(Parcelable model) {
		// A bind is already under way, so no second bind starts; a newer model replaces any
		// earlier pending one.
		if (service == null && binding) {
			pendingPublish = model;
		}
		else if (service == null) {
			Intent intent = new Intent(AppContext.getInstance(), ApplyService.class);
			intent.putExtra("publish_model", model);
			binding = AppContext.getInstance().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
		else {
			service.startPublish(model);
		}
	}

	public void cancel() {
		if (service != null) {
			service.stopTask();
		}
	}

	public boolean isApplying() {
		return service != null && service.isTaskRunning();
	}

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			ApplyService.LocalBinder localBinder = (ApplyService.LocalBinder) binder;
			service = localBinder.getService();
			binding = false;
			// Sends the publish that arrived during the bind, then clears it so it runs only once.
			if (pendingPublish != null) {
				service.startPublish(pendingPublish);
				pendingPublish = null;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// After a disconnect, the next upload or publish binds again.
			service = null;
		}
	};
}
