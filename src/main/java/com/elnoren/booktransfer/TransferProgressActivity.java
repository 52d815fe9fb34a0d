/*
 * Shows one progress row per transfer and hosts the controls that cancel them. A receiver listens
 * for the showtransferprogress broadcast. It finds or creates the row whose ProgressInfo equals
 * the one sent, then updates or removes that row according to the op code. The screen finishes
 * once the last row is removed. Rows call back through ProgressControl, and the cancel methods
 * answer with op 11 broadcasts that carry the ssid.
 */
package com.elnoren.booktransfer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.elnoren.core.ResourceUtil;

public class TransferProgressActivity extends Activity implements
		ProgressControl {
	private static final String TAG = "TransferProgressActivity";
	private BroadcastReceiver receiver;

	private LinearLayout ll_progess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResource(this, "layout",
				"activity_transfer_progress"));
		ll_progess = (LinearLayout) findViewById(ResourceUtil.getResource(this,
				"id", "ll_progess"));
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elnoren.showtransferprogress");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.elnoren.showtransferprogress".equals(action)) {
					Bundle bundle = intent.getExtras();
					// op defaults to -1 when absent. 13 updates the row and 12 and 14 both remove
					// it; any other value leaves the row that getItemView returned in place.
					int op = bundle.getInt("op", -1);
					ProgressInfo pInfo = (ProgressInfo) bundle
							.getSerializable("pInfo");
					ProgressItemView itemView = getItemView(pInfo);
					switch (op) {
					case 13:// update progress
						itemView.updateProgress(pInfo);
						break;
					case 12:
						removeView(itemView);
						break;
					case 14:
						removeView(itemView);
						break;
					}
				}
			}
		};
		registerReceiver(receiver, filter);
	}

	/**
	 * Rows are matched by ProgressInfo.equals, so the first message for a transfer inflates and
	 * appends a new row. This happens even for a removal op, whose new row is then removed at
	 * once. Every child is cast, so the container must hold only ProgressItemView rows.
	 */
	private ProgressItemView getItemView(ProgressInfo pInfo) {
		ProgressItemView itemView = null;
		// foreach all items
		for (int i = 0; i < ll_progess.getChildCount(); i++) {
			itemView = (ProgressItemView) ll_progess.getChildAt(i);
			if (itemView.getpInfo().equals(pInfo)) {
				return itemView;
			}
		}
		itemView = (ProgressItemView) getLayoutInflater().inflate(
				ResourceUtil.getResource(this, "layout", "transfer_progress_item"),
				null);
		itemView.setpInfo(pInfo);
		itemView.setpControl(this);
		ll_progess.addView(itemView);
		return itemView;
	}

	private void removeView(ProgressItemView itemView) {
		ll_progess.removeView(itemView);
		// Closing on zero children means the screen ends as soon as the last transfer row goes.
		if (ll_progess.getChildCount() == 0) {
			finish();
		}
	}

	@Override
	public void cancelSend(String ssid) {
		Intent intent = new Intent();
		// cancelAccept sends the same op 11 and ssid payload, so the two methods differ only in
		// the action string.
		intent.setAction("com.elnoren.sendcontrol");
		Bundle bundle = new Bundle();
		bundle.putInt("op", 11);
		bundle.putString("ssid", ssid);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	@Override
	public void cancelAccept(String ssid) {
		Intent intent = new Intent();
		intent.setAction("com.elnoren.acceptcontrol");
		Bundle bundle = new Bundle();
		bundle.putInt("op", 11);
		bundle.putString("ssid", ssid);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
