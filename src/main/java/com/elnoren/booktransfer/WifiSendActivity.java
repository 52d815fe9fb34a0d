/*
 * Lets the user send one Book, taken from the launching intent, to another device on the same
 * Wi-Fi network. openWifi asks to enable Wi-Fi if needed and then calls findWifiDev, which after a
 * delay runs startWifiListener. That method binds a TCP server on WIFI_PORT, multicasts this
 * device's IP address on ALL_PORT from a separate thread, and for 8 seconds turns each incoming
 * connection into a WifiDevice through addWifiUser. When the server closes, message 3 makes
 * showWifiDevList show the devices or a not-found text. Tapping a device hands the book to a
 * BookSender thread aimed at WIFI_SEND_PORT and closes the activity.
 */
package com.elnoren.booktransfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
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

import com.elnoren.core.ResourceUtil;
import com.elnoren.document.Book;
import com.elnoren.util.IpUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 无线传输文件
 */
public class WifiSendActivity extends Activity {

	private static final String TAG = "WifiSendActivity";
	/** 组播端口 */
	private static final int ALL_PORT = 20453;
	/** 监听设备应答的端口 */
	private static final int WIFI_PORT = 20389;
	/** 发送书籍的端口 */
	private static final int WIFI_SEND_PORT = 20386;
	/** 打开WIFI后等待的时间 */
	private static final int WIFI_WAIT_OPEN_TIME = 12000;
	/**
	 * Created in onCreate on the UI thread, so messages and posts from the timer, socket and reply
	 * threads all run there. Code 3 shows the search result and code 4 sets the searching text.
	 */
	private Handler handler;
	private Context mContext;
	/**
	 * Replaced on each search; the adapter and the item click listener both read it by position,
	 * so their indexes match.
	 */
	private List<WifiDevice> list_wifi;
	private WifiManager wifiManager;
	private Book book;
	private TextView tv_booksend, tv_wifi_status;
	private ProgressBar pb_wifi_pro;
	private LinearLayout ll_wifi_tip, ll_bs, ll_booksend;
	private ListView lv_wifi_list;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题
		mContext = this;
		setContentView(ResourceUtil.getResourceId(this, "layout",
				"activity_wifi_send_file"));
		initViews();
		// The launching intent must carry extras with a Book under the key "book", and the
		// book_on_send text must be a format string with one placeholder for the title.
		book = (Book) getIntent().getExtras().getSerializable("book");
		tv_booksend.setText(String.format(tv_booksend.getText().toString(),
				book.title));
		// The handler must exist before openWifi runs, because findWifiDev sends message 4 through
		// it straight away.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3:
					showWifiDevList();
					break;
				case 4:
					tv_wifi_status.setText(ResourceUtil.getResourceId(
							mContext, "string", "search_wifi"));
					break;
				default:
					break;
				}
			}
		};
		// Consumes every touch; on ACTION_UP outside the ll_booksend box it plays the exit
		// animation and finishes 450 ms later, giving the animation time to run.
		ll_bs.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int resourceId = v.getId();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					// 如果点击时在文件选择框里则不关闭
					if (resourceId == ResourceUtil.getResourceId(
							WifiSendActivity.this, "id", "ll_bs")) {

						// True means the touch is inside the box. The event coordinates are
						// relative to ll_bs while getLeft and the others are relative to
						// ll_booksend's parent, so the test matches the box only while that parent
						// is ll_bs.
						boolean notColseFileSendWidow = beyond(event.getX(),
								event.getY(), ll_booksend);
						Log.d(TAG, "notColseFileSendWidow:"
								+ notColseFileSendWidow);
						if (!notColseFileSendWidow) {// 如果点击时不在框里则关闭
							TimerTask timerTask = new TimerTask() {
								@Override
								public void run() {
									finish();
								}
							};
							Timer timer = new Timer();
							finishAnimation();
							timer.schedule(timerTask, 450);
						}
					}
					break;
				}
				return true;
			}

			/** 判断点击坐标是否在某个view里 */
			private boolean beyond(float x, float y, View recent) {
				return x > recent.getLeft() && x < recent.getRight()
						&& y > recent.getTop() && y < recent.getBottom();
			}

			/** 关闭文件窗口动画 */
			private void finishAnimation() {
				Animation animation = AnimationUtils.loadAnimation(
						WifiSendActivity.this, ResourceUtil.getResourceId(
								mContext, "anim", "recent_finish"));
				ll_booksend.startAnimation(animation);
			}
		});
		// Runs last, once the views, the book and the handler are ready.
		openWifi();
	}

	/**
	 * 初始化界面控件对象
	 */
	private void initViews() {
		tv_booksend = (TextView) findViewById(ResourceUtil.getResourceId(this,
				"id", "book_on_send"));
		pb_wifi_pro = (ProgressBar) findViewById(ResourceUtil.getResourceId(
				this, "id", "wifi_pro"));
		tv_wifi_status = (TextView) findViewById(ResourceUtil.getResourceId(
				this, "id", "wifi_status"));
		ll_wifi_tip = (LinearLayout) findViewById(ResourceUtil.getResourceId(
				this, "id", "wifi_tip"));
		lv_wifi_list = (ListView) findViewById(ResourceUtil.getResourceId(
				this, "id", "wifi_list"));
		ll_bs = (LinearLayout) findViewById(ResourceUtil.getResourceId(this,
				"id", "ll_bs"));
		ll_booksend = (LinearLayout) findViewById(ResourceUtil.getResourceId(
				this, "id", "ll_booksend"));

	}

	/**
	 * 开启监听，并发送广播信息
	 */
	private void findWifiDev(int time) {
		// A fresh Vector per search. Replies are added to it on the UI thread through the handler.
		list_wifi = new Vector<WifiDevice>();
		// Shows the searching text even while Wi-Fi is still being switched on.
		handler.sendEmptyMessage(4);
		// The listener starts after the delay and sends the broadcast on its own thread once the
		// reply port is bound, since the accept loop blocks the timer thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// Cancelling lets the timer thread end after this single run; the listener's
				// accept loop then keeps running on that thread.
				timer.cancel();
				startWifiListener();
			}
		}, time);

	}

	/**
	 * 发送局域网广播
	 */
	private void sendNetBroadcast() {
		Log.d(TAG, "sendNetBroadcast....");

		// to group
		MulticastSocket multicastSocket = null;
		// The payload is this device's own IPv4 address as dotted text, converted from the DHCP
		// info by IpUtil.
		String content = IpUtil.intToIp(wifiManager.getDhcpInfo().ipAddress);
		InetAddress receiveAddress = null;
		try {
			receiveAddress = InetAddress.getByName("224.0.0.122");
			multicastSocket = new MulticastSocket(ALL_PORT);
			multicastSocket.joinGroup(receiveAddress);

			DatagramPacket dp = new DatagramPacket(content.getBytes(),
					content.length(), receiveAddress, ALL_PORT);

			multicastSocket.send(dp);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// receiveAddress is set before the socket is created, so whenever there is a socket to
			// clean up the group can be left, even if the send failed.
			if (multicastSocket != null) {
				try {
					multicastSocket.leaveGroup(receiveAddress);
				} catch (IOException e) {
					e.printStackTrace();
				}
				multicastSocket.close();
			}
		}
	}

	/**
	 * Accepts replies until the timer closes serverSocket after 8000 ms. accept then throws, the
	 * loop ends in the catch, and message 3 is posted. If the port cannot be bound, no timer is
	 * scheduled and message 3 is posted at once.
	 */
	private void startWifiListener() {
		// Separates a bind failure from the exception accept throws once the timer closes the
		// socket; the timer has already posted message 3 in the second case, so the catch posts it
		// only in the first.
		boolean bound = false;
		try {
			final ServerSocket serverSocket = new ServerSocket(WIFI_PORT);
			bound = true;
			// The broadcast goes out only after the reply port is bound, so replies that arrive
			// right away can be accepted.
			new Thread(new Runnable() {
				@Override
				public void run() {
					sendNetBroadcast();
				}
			}).start();
			final Timer closeTimer = new Timer();
			closeTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					closeTimer.cancel();
					try {
						serverSocket.close();
						handler.sendEmptyMessage(3);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}, 8000);// 开始监听，大约8秒后停止
			Socket socket = null;
			while (true) {
				// Each connection is read on its own thread, so a slow peer does not hold up
				// further accepts during the 8-second window.
				socket = serverSocket.accept();
				final Socket socket1 = socket;
				new Thread(new Runnable() {
					@Override
					public void run() {
						addWifiUser(socket1);
					}
				}).start();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (!bound) {
				handler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * 添加WIFI连接用户
	 */
	private void addWifiUser(Socket socket) {
		DataInputStream in = null;
		try {
			in = new DataInputStream(socket.getInputStream());
			// The peer must send one readUTF string: a 2-byte length followed by modified UTF-8. A
			// short or broken stream throws, and that device is dropped after logging.
			String userName = in.readUTF();
			final WifiDevice wifiDev = new WifiDevice(userName,
					socket.getInetAddress());
			// The list and the adapter are changed only on the UI thread. Before showWifiDevList
			// has set an adapter, getAdapter returns null, so only the list grows.
			handler.post(new Runnable() {
				@Override
				public void run() {
					list_wifi.add(wifiDev);
					if (lv_wifi_list.getAdapter() instanceof BaseAdapter) {
						((BaseAdapter) lv_wifi_list.getAdapter())
								.notifyDataSetChanged();
					}
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the DataInputStream closes the socket's input stream, and with it the
			// socket.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 显示局域网内的设备列表
	 */
	private void showWifiDevList() {
		Log.d(TAG, "showWifiDevList()");
		// The list is null only if no search has started; an empty list hides the progress bar and
		// shows the not-found text instead.
		if (list_wifi != null && !list_wifi.isEmpty()) {
			Log.d(TAG, "wifiCount:" + list_wifi.size());
			ll_wifi_tip.setVisibility(View.GONE);
			lv_wifi_list.setVisibility(View.VISIBLE);
			// The adapter is built once, after the listener has closed; late replies are added on
			// the UI thread and the adapter is notified.
			WifiUserAdapter adapter = new WifiUserAdapter();
			lv_wifi_list.setAdapter(adapter);
			lv_wifi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					connectWifiDev(list_wifi.get(position));
				}
			});
		} else {
			pb_wifi_pro.setVisibility(View.INVISIBLE);
			tv_wifi_status.setText(ResourceUtil.getResourceId(mContext,
					"string", "wifi_dev_not_found"));
		}
	}

	/**
	 * 连接对方wifi设备
	 */
	private void connectWifiDev(WifiDevice wifiDevice) {
		Log.d(TAG, "userName:" + wifiDevice.getName());
		// The address is the remote end of the reply connection, paired with the book-sending
		// port.
		InetSocketAddress socketAddress = new InetSocketAddress(wifiDevice
				.getAddress(), WIFI_SEND_PORT);
		// Gets the application context because this activity finishes right after starting the
		// sender thread, which keeps running past it.
		Context ctx = getApplicationContext();
		BookSender sender = new BookSender(socketAddress, book, ctx);
		new Thread(sender).start();
		finish();
	}

	/**
	 * wifi适配器
	 */
	class WifiUserAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list_wifi.size();
		}

		@Override
		public Object getItem(int position) {
			return list_wifi.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item clicks look devices up by position, so the id is a constant.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and a new one is inflated only when none is passed in.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						ResourceUtil.getResourceId(parent.getContext(),
								"layout", "file_send_item"), null);
			}
			TextView tv = (TextView) convertView.findViewById(ResourceUtil
					.getResourceId(WifiSendActivity.this, "id", "tv_item"));
			Log.d(TAG, "wifiDev:" + list_wifi.get(position));
			tv.setText(list_wifi.get(position).getName());

			return convertView;
		}
	}

	/**
	 * 打开WIFI
	 */
	private boolean openWifi() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			new AlertDialog.Builder(this).setTitle(
					ResourceUtil.getResourceId(mContext, "string", "info"))
					.setCancelable(false)
					.setMessage(
							ResourceUtil.getResourceId(mContext, "string",
									"wifi_not_open"))
					.setPositiveButton(
							ResourceUtil.getResourceId(mContext, "string",
									"yes"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									wifiManager.setWifiEnabled(true);
									findWifiDev(WIFI_WAIT_OPEN_TIME);
								}
							}).setNegativeButton(
							ResourceUtil.getResourceId(mContext, "string",
									"cancel"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									finish();
								}
							}).show();
		} else {
			findWifiDev(100);
		}
		return true;
	}

}
