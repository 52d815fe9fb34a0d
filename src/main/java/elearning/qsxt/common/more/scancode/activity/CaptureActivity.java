/*
 * Scans a QR code with the camera and acts on the decoded text. The camera is opened in
 * initCamera, either straight from onResume when a surface already exists or from surfaceCreated,
 * and a CaptureActivityHandler is built for decoding; onPause stops that handler and closes the
 * driver. codeLogin takes a scanned string, stops the camera and sorts the string into a
 * ScanState, and setScanCodeResult then updates the confirm panel on the UI thread or moves on to
 * QuickJoinActivity. Confirming a SUCCESS result runs CodeLoginManager.codeLogin on a worker
 * thread.
 */
package elearning.qsxt.common.more.scancode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.qsxt.common.more.scancode.manager.CameraManager;
import elearning.qsxt.common.more.scancode.manager.CaptureActivityHandler;
import elearning.qsxt.common.more.scancode.manager.CodeLoginManager;
import elearning.qsxt.common.more.scancode.manager.InactivityTimer;
import elearning.qsxt.common.more.scancode.view.ViewfinderView;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.train.mine.activity.QuickJoinActivity;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private CaptureActivityHandler handler;             // 消息接收器
    private ViewfinderView viewfinderView;              // 自定义扫码类
    private boolean hasSurface;                         // 判断有无surface提供给camera
    private Vector<BarcodeFormat> decodeFormats;        // 解码格式
    private String characterSet;                        // 解码字符集
    private InactivityTimer inactivityTimer;            // 自关闭计时器

    private FrameLayout scanContainer;
    private RelativeLayout loginContainer;
    private ImageView logoImg;
    private TextView stateMsg;
    private TextView loginTv;
    private TextView cancelTv;

    /**
     * Written by codeLogin and by login's worker thread, and read by the login button listener and
     * setScanCodeResult.
     */
    private ScanState scanResult;

    /**
     * Holds the text after "code=" for a login code, or the whole scanned string for a QuickJoin
     * code.
     */
    String codeStr = null;
    protected TitleBarStyle style;
    protected TitleBar titleBar;

    /**
     * SUCCESS and QUICKJOIN come from codeLogin's parsing, SCANERROR from any unrecognised text,
     * and LOGINERROR only after the login call fails.
     */
    private enum ScanState {
        SUCCESS, SCANERROR, LOGINERROR, QUICKJOIN;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scancode_view);

        initTitleBar();
        // Initialised here, ahead of the CameraManager.get() calls made in initCamera, onPause and
        // codeLogin.
        CameraManager.init(getApplication()); // 初始化相机

        scanContainer = (FrameLayout) findViewById(R.id.scan_code_view);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        loginContainer = (RelativeLayout) findViewById(R.id.affirm_login);
        logoImg = (ImageView) findViewById(R.id.logo);
        stateMsg = (TextView) findViewById(R.id.state_msg);
        loginTv = (TextView) findViewById(R.id.position);
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanResult == ScanState.SUCCESS) {
                    login();
                } else {
                    // For any result other than SUCCESS the button restarts scanning: the scan
                    // view returns, the handler is dropped so initCamera builds a fresh one, and
                    // onResume is called directly to reopen the camera.
                    scanContainer.setVisibility(View.VISIBLE);
                    loginContainer.setVisibility(View.GONE);
                    handler = null;
                    onResume();
                }
            }
        });
        cancelTv = (TextView) findViewById(R.id.cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts false; surfaceCreated sets it and surfaceDestroyed clears it, which tells
        // onResume whether to open the camera itself.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);  //实例化计时器，关闭当前页面
    }

    protected void initTitleBar(){
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        style = new TitleBarStyle("扫一扫");
        titleBar.updateTitleBar(style);
        titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener(){
            @Override
            public void leftPressed() {
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在;
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // These fields are only ever assigned null in this class, so the handler built in
        // initCamera always receives null formats and a null charset.
        decodeFormats = null;
        characterSet = null;
    }

    /**
     * 取消事件的监听
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and discarded so the next initCamera creates a new one for the
        // reopened camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * 初始化相机
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            //打开摄像头
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            // An IOException from openDriver returns with no handler and no message; a
            // RuntimeException is reported as a missing camera permission and closes the screen.
            return;
        } catch (RuntimeException e) {
            Toast.makeText(CaptureActivity.this, "请设置该应用摄像头的使用权限", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // An existing handler is kept, so a new one is only created after a reset to null.
        if (handler == null) {
            handler = new CaptureActivityHandler(CaptureActivity.this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops the camera from being opened twice if this callback fires again while a
        // surface is already held.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null whenever the camera has been closed by onPause or codeLogin.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public void codeLogin(final String code) {
        // Decoding and the camera are stopped before parsing, so no further results arrive while
        // the result panel is shown.
        if (handler != null) handler.quitSynchronously();
        CameraManager.get().closeDriver();

        // "ABCcode=xyz" splits into "ABC" and "xyz"; the first part must contain the fixed source
        // address for SUCCESS, and "xyz" becomes codeStr. Text with no "code=", with it twice, or
        // ending right after it gives a length other than 2 and goes to the else branch.
        final String[] strs = code.split("code=");
        if (strs.length == 2) {
            scanContainer.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            /**codeUrl用来验证二维码的来源,二维码中需包含该地址*/
            String codeUrl = "http://t.cn/RtcdjqX";
            if (strs[0].contains(codeUrl)) {
                scanResult = ScanState.SUCCESS;
                codeStr = strs[1];
            } else {
                scanResult = ScanState.SCANERROR;
            }
        } else {
            // A QuickJoin code keeps the whole string and does not switch panels, because
            // setScanCodeResult leaves for QuickJoinActivity and finishes.
            if (code.contains("QuickJoin")) {
                scanResult = ScanState.QUICKJOIN;
                codeStr = code;
            } else {
                scanContainer.setVisibility(View.GONE);
                loginContainer.setVisibility(View.VISIBLE);
                scanResult = ScanState.SCANERROR;
            }
        }

        setScanCodeResult();
    }

    private void login() {
        // The login call runs off the UI thread; a failure is reported back through
        // setScanCodeResult, which posts its view changes to the UI thread.
        ThreadProvider.getInstance().scheduleTask("codeLogin", new WorkerTask() {

            @Override
            public void run() {
                if (CodeLoginManager.codeLogin(codeStr)) {
                    finish();
                } else {
                    scanResult = ScanState.LOGINERROR;
                    setScanCodeResult();
                }
            }
        });
    }

    public void setScanCodeResult() {
        // Wrapped in runOnUiThread because login's worker thread also calls this method.
        CaptureActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (scanResult == ScanState.SUCCESS) {
                    loginTv.setText("确认登录");
                    cancelTv.setVisibility(View.VISIBLE);
                    stateMsg.setText("青书学堂电脑端登录确认");
                    logoImg.setImageResource(R.drawable.pc);
                } else if (scanResult == ScanState.QUICKJOIN) {
                    Intent intent = new Intent(CaptureActivity.this, QuickJoinActivity.class);
                    intent.putExtra("code", codeStr);
                    startActivity(intent);
                    finish();
                } else {
                    loginTv.setText("重新扫码登录");
                    cancelTv.setVisibility(View.GONE);
                    if (scanResult == ScanState.SCANERROR) {
                        stateMsg.setText("未识别二维码，请扫描正确的二维码");
                        logoImg.setImageResource(R.drawable.scan_error);
                    } else if (scanResult == ScanState.LOGINERROR) {
                        stateMsg.setText("扫码登录失败，请重新扫描二维码");
                        logoImg.setImageResource(R.drawable.scan_login_failure);
                    }
                }
            }
        });
    }

    public void setNetworkState(boolean isDisconnected) {
        viewfinderView.drawNetworkView(isDisconnected);
    }
}
