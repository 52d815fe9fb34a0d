/*
 * Listens for broadcasts on behalf of FileSend and logs each action. It acts only on the
 * send-control action, reading an op code and an ssid from the intent's extras.
 */
package com.elnoren.booktransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class FileSend$1 extends BroadcastReceiver {
	
	final FileSend this$0;
	
	FileSend$1(FileSend filesend) {
		this$0 = filesend;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String s = intent.getAction();
		Log.d("FileSend", (new StringBuilder("action:")).append(s).toString());
		if ("com.elnoren.sendcontrol".equals(s)) {
			Bundle bundle = intent.getExtras();
			// A missing op falls back to -1, which can never equal 11.
			int i = bundle.getInt("op", -1);
			String s1 = bundle.getString("ssid");
			// op 11 stops the transfer for the matching connection
			if (this$0.connectInfo.ssid.equals(s1) && i == 11)
				this$0.stop();
		}
	}

}
