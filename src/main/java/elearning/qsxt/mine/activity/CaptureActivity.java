/*
 * Runs a camera QR scan and acts on the decoded text. onResume opens the camera once the preview
 * surface exists, either directly or from surfaceCreated, and creates a CaptureActivityHandler
 * that drives decoding. handleDecodeResult receives the text, stops the handler and camera,
 * classifies the text into a ScanState and hands it to showScanState. showScanState then shows the
 * result panel, opens another screen or restarts scanning. A SUCCESS state waits for the action
 * button, which posts the captured code to loginByCode and finishes on an ok result.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.LoginByCodeRequest;
import elearning.bean.response.LoginByCodeResponse;
import elearning.qsxt.common.framwork.activity.BaseActivity;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.mine.capture.CameraManager;
import elearning.qsxt.mine.capture.CaptureActivityHandler;
import elearning.qsxt.mine.capture.InactivityTimer;
import elearning.qsxt.mine.scancode.view.ViewfinderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Vector;

import org.geometerplus.zlibrary.ui.android.R;

public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback {

    /**
     * Null while no decoding is running. onPause nulls it, and each restart path nulls it so that
     * initCamera builds a fresh one.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists: surfaceCreated sets it and surfaceDestroyed clears
     * it. onResume opens the camera directly only while it is true.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;

    private TitleBar titleBar;
    private TitleBarStyle titleItem;

    private RelativeLayout resultLayout;
    private ImageView resultIcon;
    private TextView resultMessage;
    private TextView actionButton;
    private TextView cancelButton;
    private FrameLayout previewContainer;
    /**
     * Decides both what showScanState displays and what the action button does.
     */
    private ScanState scanState;
    /**
     * Holds the text after "code=" for SUCCESS, or the whole scanned text for QUICKJOIN and
     * DOWNLOADAPP.
     */
    private String qrContent = null;

    private void initTitleBar() {
        titleBar = (TitleBar)this.findViewById(R.id.customTitlebar);
        titleItem = new TitleBarStyle("扫一扫");
        titleBar.setStyle(titleItem);
        titleBar.setElementPressedListener(new EmptyElementListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        });

    }

    /**
     * Sends qrContent to loginByCode on the io scheduler and handles the reply on the main thread.
     * A null or not-ok result and a thrown error both switch to LOGINERROR; an ok result closes
     * the screen.
     */
    private void loginWithCode() {
        Object request = new LoginByCodeRequest(qrContent);

        ServiceManager.getService(ElearningRemoteApi.class)
                .loginByCode((LoginByCodeRequest) request)
                .subscribeOn(
                        SchedulerHelper
                                .selectScheduler(Schedulers.io()))
                .observeOn(
                        SchedulerHelper
                                .selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<LoginByCodeResponse>>() {
                    @Override
                    public void accept(JsonResult<LoginByCodeResponse> result) {
                        if (result == null || !result.isOk()) {
                            scanState = ScanState.LOGINERROR;
                            showScanState();
                            return;
                        }
                        finish();
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) {
                        scanState = ScanState.LOGINERROR;
                        showScanState();
                    }
                });
    }

    private void showScanState() {
        // Wrapped in runOnUiThread because every branch touches views or starts activities; a call
        // already on the main thread runs the Runnable at once.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (scanState) {
                    case SUCCESS:
                        actionButton.setText("确认登录");
                        cancelButton.setVisibility(View.VISIBLE);
                        resultMessage.setText("示例学院电脑端登录确认");
                        resultIcon.setImageResource(R.drawable.scanning_success);
                        break;
                    case SCANERROR:
                        actionButton.setText("重新扫码登录");
                        cancelButton.setVisibility(View.GONE);
                        resultMessage.setText("未识别二维码，请扫描正确的二维码");
                        resultIcon.setImageResource(R.drawable.scanning_fail);
                        break;
                    case LOGINERROR:
                        actionButton.setText("重新扫码登录");
                        cancelButton.setVisibility(View.GONE);
                        resultMessage.setText("扫码登录失败，请重新扫描二维码");
                        resultIcon.setImageResource(R.drawable.scanning_error);
                        break;

                    // QUICKJOIN and DOWNLOADAPP pass the scanned text on and leave this screen at
                    // once instead of showing the result panel.
                    case QUICKJOIN:
                        Intent intent = new Intent(CaptureActivity.this,
                                QuickJoinActivity.class);
                        intent.putExtra("code", qrContent);
                        startActivity(intent);
                        finish();
                        break;

                    case DOWNLOADAPP:
                        Intent it = new Intent();
                        it.setAction("android.intent.action.VIEW");
                        it.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Opens the scanned http or https link with a browsable VIEW intent.
                        it.setData(Uri.parse(qrContent));
                        startActivity(it);
                        finish();
                        break;

                    case OTHERERROR:
                        ToastUtil.toast(CaptureActivity.this, "未识别二维码，请扫描正确的二维码");
                        // For unrecognized text no panel is shown. handler is nulled and onResume
                        // is called directly, which reopens the camera and builds a new handler so
                        // scanning continues after the toast.
                        handler = null;
                        CaptureActivity.this.onResume();
                        break;
                }
            }
        });
    }

    /**
     * SUCCESS, SCANERROR and LOGINERROR show the result panel; the other three states act without
     * it.
     */
    private enum ScanState {

        SUCCESS, SCANERROR, LOGINERROR, QUICKJOIN, DOWNLOADAPP, OTHERERROR
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_captrue;
    }

    /**
     * Only forwards the flag to the viewfinder's hint visibility.
     */
    public void setTranslucentStatus(boolean on) {
        viewfinderView.setHintVisible(on);
    }

    /**
     * Only clears the result drawn on the viewfinder.
     */
    public void shouldEnableSwipeBack() {
        viewfinderView.clearResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();

        // CameraManager must be initialised here before onResume and onPause call getInstance.
        CameraManager.init(getApplication());

        previewContainer = (FrameLayout) findViewById(R.id.camera_preview);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
        resultIcon = (ImageView) findViewById(R.id.result_icon);
        resultMessage = (TextView) findViewById(R.id.result_message);
        actionButton = (TextView) findViewById(R.id.action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In SUCCESS the button confirms login. In any other state it hides the panel,
                // shows the preview again and restarts scanning the same way as the OTHERERROR
                // case.
                if (scanState == ScanState.SUCCESS) {
                    loginWithCode();
                } else {
                    previewContainer.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    handler = null;
                    CaptureActivity.this.onResume();
                }
            }
        });
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Starts false so the first onResume registers the surface callback instead of opening the
        // camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops decoding and releases the camera whenever the activity leaves the foreground;
        // onResume reopens both.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        // If the surface survived a pause, the camera opens right away. Otherwise opening waits
        // for surfaceCreated on the callback registered here.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Cleared only after initCamera has already passed their values to any new handler.
        decodeFormats = null;
        characterSet = null;
    }

    public Handler getHandler() {
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The check keeps a repeated surfaceCreated call from opening the camera a second time
        // while the flag is already set.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Receives the decoded text. Decoding is stopped and the camera closed before the text is
     * classified, so each scan handles one result until a restart path reopens them.
     */
    public void handleDecodeResult(String result) {
        if (handler != null) {
            handler.quitSynchronously();
        }
        CameraManager.getInstance().closeDriver();
        // A desktop login code carries the session code after "code=".
        String[] strarray = result.split("code=");
        if (strarray.length == 2) {
            previewContainer.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            // Only a prefix containing the fixed marker string counts as a login code. Any other
            // two-part text shows SCANERROR and leaves qrContent unchanged.
            if (!strarray[0].contains("t.cn/RtcdjqX")) {
                scanState = ScanState.SCANERROR;
            } else {
                scanState = ScanState.SUCCESS;
                qrContent = strarray[1];
            }
        } else {
            if (result.toLowerCase().contains("quickjoin")) {
                scanState = ScanState.QUICKJOIN;
                qrContent = result;
            } else if (result.contains("pkgname") && isWebUrl(result)) {
                scanState = ScanState.DOWNLOADAPP;
                qrContent = result;
            } else {
                scanState = ScanState.OTHERERROR;
            }
        }
        showScanState();

    }

    /**
     * True only for an http or https scheme, compared ignoring case. Text with no scheme gives a
     * null scheme, which matches neither.
     */
    private static boolean isWebUrl(String content) {
        String scheme = Uri.parse(content).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * If opening throws an IOException or RuntimeException, the method returns without creating a
     * handler, so no decoding starts until a later call succeeds.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // An existing handler is kept, so a new one is created only after some path has nulled it.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }
}
