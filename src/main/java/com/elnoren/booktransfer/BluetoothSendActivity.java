/*
 * Lets the user pick a nearby Bluetooth device to send a book to. onCreate reads the Book extra.
 * findBluetoothDev then either asks the system to enable Bluetooth or goes straight to discovery.
 * A receiver collects found devices into list_bd and, when discovery finishes, posts message 2 so
 * the handler shows them in a list. Tapping a row builds a BluetoothTransferTask that holds the
 * device, book, activity and handler; handler message 3 runs the stored task on a new thread and
 * closes the screen, while 4 and 5 report a connection failure. Touching outside the inner panel
 * plays a closing animation and then finishes.
 */
package com.elnoren.booktransfer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceUtil;
import com.elnoren.document.Book;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BluetoothSendActivity extends Activity {
	private static final String TAG = "BluetoothSendActivity";
	private TextView tv_booksend;
	private ProgressBar pb_bluetooth_pro;
	private TextView tv_bluetooth_status;
	private LinearLayout ll_bluetooth_tip;
	private ListView lv_bluetooth_list;
	private LinearLayout ll_bs;
	private LinearLayout ll_booksend;
	/**
	 * Devices from the current discovery, created lazily by the receiver on the first find. It
	 * stays null if nothing is found, which showBtDevList treats like an empty list.
	 */
	private List<BluetoothDevice> list_bd;
	private BluetoothAdapter bluetoothAdapter;
	private Context mContext;
	/**
	 * Set only when a list row is tapped; handler case 3 starts whichever task was stored last.
	 */
	private FileTransferTask fileTask;
	private static final int ACTION_REQUEST_ENABLE_CODE = 0;

	private Book book;
	private Handler handler;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(ResourceUtil.getResource(this, "layout",
				"activity_bluetooth_send"));
		initViews();

		// The launching intent must carry extras with the Book under the key "book", or this line
		// throws.
		book = (Book) getIntent().getExtras().getSerializable("book");
		String booksendText = tv_booksend.getText().toString();
		// The layout's text acts as a String.format pattern, so its placeholder is filled with the
		// book title.
		tv_booksend.setText(String.format(booksendText, book.title));
		// Created on the main thread, so these message codes update views there; the same handler
		// is given to each transfer task.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// bluetooth device not found
					pb_bluetooth_pro.setVisibility(View.INVISIBLE);
					tv_bluetooth_status
							.setText(ResourceUtil.getResource(mContext,
									"string", "bluetooth_dev_not_found"));
					break;
				case 2:// show bluetooth device list
					showBtDevList();
					break;
				case 3:// start the transfer task and close
					// The task runs on its own thread, which keeps going after finish() closes
					// this screen.
					new Thread(fileTask).start();
					finish();
					break;
				case 4:// connection failed
					connectBluetoothDevFail();
					break;
				case 5:// connection failed, close
					Toast.makeText(
							BluetoothSendActivity.this,
							ResourceUtil.getResource(mContext, "string",
									"bluetooth_connect_fail"),
							Toast.LENGTH_LONG).show();
					Log.d(TAG, "show Toast!");
					finish();
					break;
				}
			}
		};
		ll_bs.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int id = v.getId();
				// Masking drops the pointer index bits, so only the action type is compared.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					if (id == ResourceUtil.getResource(
							BluetoothSendActivity.this, "id", "ll_bs")) {
						boolean notColseFileSendWidow = beyond(event.getX(),
								event.getY(), ll_booksend);
						Log.d(TAG,
								"notColseFileSendWidow:"
										+ notColseFileSendWidow);
						// beyond returns true when the touch is inside ll_booksend, so only a
						// release outside the panel closes the window.
						if (!notColseFileSendWidow) {
							TimerTask task = new TimerTask() {
								@Override
								public void run() {
									finish();
								}
							};
							// The 450 ms delay lets the closing animation play before finish();
							// the Timer runs the task on its own background thread.
							Timer timer = new Timer();
							finishAnimation();
							timer.schedule(task, 450);
						}
					}
					break;

				}
				// Returning true consumes every touch on ll_bs, including those that do not close
				// the window.
				return true;
			}

			// Strict comparisons treat a point on an edge as outside: with left 100 and right 500,
			// x = 100 gives false. The touch coordinates are relative to ll_bs, while getLeft and
			// getTop are relative to the panel's parent.
			private boolean beyond(float x, float y, View view) {
				// get the view position
				int left = view.getLeft();
				int right = view.getRight();
				int top = view.getTop();
				int bottom = view.getBottom();
				if (x > left && x < right && y > top && y < bottom) {
					return true;
				} else {
					return false;
				}
			}

			private void finishAnimation() {
				Animation finishAnim = AnimationUtils.loadAnimation(
						BluetoothSendActivity.this, ResourceUtil.getResource(
								mContext, "anim", "recent_finish"));
				ll_booksend.startAnimation(finishAnim);
			}
		});
		findBluetoothDev();
	}

	private void initViews() {
		tv_booksend = (TextView) findViewById(ResourceUtil.getResource(this,
				"id", "book_on_send"));
		pb_bluetooth_pro = (ProgressBar) findViewById(ResourceUtil
				.getResource(this, "id", "bluetooth_pro"));
		tv_bluetooth_status = (TextView) findViewById(ResourceUtil
				.getResource(this, "id", "bluetooth_status"));
		ll_bluetooth_tip = (LinearLayout) findViewById(ResourceUtil
				.getResource(this, "id", "bluetooth_tip"));
		lv_bluetooth_list = (ListView) findViewById(ResourceUtil.getResource(
				this, "id", "bluetooth_list"));
		ll_bs = (LinearLayout) findViewById(ResourceUtil.getResource(this, "id",
				"ll_bs"));
		ll_booksend = (LinearLayout) findViewById(ResourceUtil.getResource(
				this, "id", "ll_booksend"));
	}

	private void findBluetoothDev() {
		// getDefaultAdapter returns null on hardware without Bluetooth; the not-found message then
		// stays on screen with no further step.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {// Device does not support Bluetooth
			pb_bluetooth_pro.setVisibility(View.INVISIBLE);
			tv_bluetooth_status.setText(ResourceUtil.getResource(mContext,
					"string", "bluetooth_not_found"));
		} else {
			if (!bluetoothAdapter.isEnabled()) {
				// open bluetooth
				Intent bleIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// The answer comes back through onActivityResult under request code 0.
				startActivityForResult(bleIntent, ACTION_REQUEST_ENABLE_CODE);
			} else {// bluetooth open and search dev
				searchBluetoothDev();
			}
		}
	}

	/*
	 * open bluetooth
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ACTION_REQUEST_ENABLE_CODE) {// bluetooth open result
			// The adapter's current state is checked rather than resultCode, so discovery starts
			// only if Bluetooth is actually on.
			if (bluetoothAdapter.isEnabled()) {
				// search dev
				searchBluetoothDev();
			} else {
				pb_bluetooth_pro.setVisibility(View.INVISIBLE);
				tv_bluetooth_status
						.setText(ResourceUtil.getResource(mContext, "string",
								"bluetooth_open_fail"));
			}
		}
	}

	/*
	 * search bluetooth dev
	 */
	private void searchBluetoothDev() {
		tv_bluetooth_status.setText(ResourceUtil.getResource(mContext,
				"string", "search_bluetooth"));
		// A discovery that is already running is left alone rather than restarted.
		if (!bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.startDiscovery();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					BluetoothDevice dev = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					Log.v(TAG, "find device:"+dev.getName() + dev.getAddress());
					if (list_bd==null) {
						list_bd = new ArrayList<BluetoothDevice>();
					}
					// Any earlier entry with the same address is dropped before the new one is
					// appended, so each address appears once, at its latest position: [A, B] plus
					// A again gives [B, A]. Removals are collected first because removing inside
					// the for-each would throw ConcurrentModificationException.
					List<BluetoothDevice> removelist = new ArrayList<BluetoothDevice>();
					for (BluetoothDevice d : list_bd) {
						if(d.getAddress().equals(dev.getAddress())){
							removelist.add(d);
						}
					}
					list_bd.removeAll(removelist);
					list_bd.add(dev);
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
						.equals(action)) {
					Log.v(TAG, "find device over!");
					// The receiver unregisters itself once discovery ends, then posts message 2 so
					// the list is shown from the handler.
					unregisterReceiver(this);
					handler.sendEmptyMessage(2);
				}
			}
		};
		registerReceiver(receiver, filter);
	}

	private void showBtDevList() {
		Log.d(TAG, "showBtDevList()");
		// A null list and an empty one both mean no device was found, and both show the same text
		// as handler case 1.
		if (list_bd != null && !list_bd.isEmpty()) {
			ll_bluetooth_tip.setVisibility(View.GONE);
			lv_bluetooth_list.setVisibility(View.VISIBLE);// show bluetooth
															// device list
			BtUserAdapter adapter = new BtUserAdapter();
			lv_bluetooth_list.setAdapter(adapter);
			lv_bluetooth_list
					.setOnItemClickListener(new ListView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parentView, View itemView,
								int position, long rowId) {
							// position indexes list_bd directly, which matches the order the
							// adapter displays.
							connectBluetoothDev(list_bd.get(position));
						}
					});
		} else {
			pb_bluetooth_pro.setVisibility(View.INVISIBLE);
			tv_bluetooth_status.setText(ResourceUtil.getResource(mContext,
					"string", "bluetooth_dev_not_found"));
		}
	}

	/*
	 * connect bluetooth device
	 */
	private void connectBluetoothDev(BluetoothDevice dev) {
		Log.d(TAG, "devName:" + dev.getName());
		// Only builds and stores the task; handler message 3 starts it.
		fileTask = new BluetoothTransferTask(dev, book, this, handler);
	}

	private void connectBluetoothDevFail() {
		Toast.makeText(
				BluetoothSendActivity.this,
				ResourceUtil.getResource(mContext, "string",
						"bluetooth_connect_fail"), Toast.LENGTH_LONG).show();
	}

	/*
	 * bluetooth device adapter
	 */
	class BtUserAdapter extends BaseAdapter {

		public BtUserAdapter() {

		}

		@Override
		public int getCount() {
			return list_bd.size();
		}

		@Override
		public Object getItem(int position) {
			return list_bd.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so clicks rely on position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and only missing ones are inflated; the name is set every
			// time because a recycled row still shows its previous device.
			if (null == convertView) {
				convertView = getLayoutInflater().inflate(
						ResourceUtil.getResource(parent.getContext(),
								"layout", "file_send_item"), null);
			}
			TextView view = (TextView) convertView.findViewById(ResourceUtil
					.getResource(BluetoothSendActivity.this, "id", "tv_item"));
			view.setText(list_bd.get(position).getName());
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			// The receiver has usually already unregistered itself when discovery finished; a
			// second unregister throws IllegalArgumentException, which this catch swallows.
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}
}
