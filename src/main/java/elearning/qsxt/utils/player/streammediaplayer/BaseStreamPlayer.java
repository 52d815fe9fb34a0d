/*
 * Turns full-screen touch gestures into brightness, volume and seek changes for a player activity.
 * A press records the start point, screen size, current volume, window brightness and which half
 * was touched. The first move with unequal horizontal and vertical displacement fixes the
 * direction, and later moves then adjust brightness on the left half, volume on the right half, or
 * a seek preview. On release, a gesture that stayed under 50 px on both axes counts as a tap;
 * otherwise a horizontal one commits the seek. Subclasses supply the feedback UI and playback
 * through the abstract hooks.
 */
package elearning.qsxt.utils.player.streammediaplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;

public abstract class BaseStreamPlayer extends BasicActivity{

    /**
     * While true, gestures leave volume, brightness and position alone, but taps still reach
     * clicked().
     */
    protected boolean isLocked = false;
    
    private int currentVolume;
    private int maxVolume;
    private float brightness;
    
    private boolean isLeftPressed;
    /**
     * Holds 0 while the direction is undecided after ACTION_DOWN, 1 for horizontal and -1 for
     * vertical.
     */
    private int hasCharge;
    /**
     * The seek target last computed by slideHorizontal, in getCurPostion's units; it is passed to
     * fastForward on release.
     */
    private float changeNO;
    private AudioManager audioManager;
    private int fillX, fillY, startX, startY, endX, endY;

    /**
     * The largest absolute offset from the start point seen during the current gesture. It is
     * reset after each release, so moving back toward the start still counts as movement.
     */
    private int maxX = 0, maxY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	switch(event.getAction()){
    		case MotionEvent.ACTION_DOWN:
    			//按下时获得数据
    			getPressedInfo(event);
    			// Clearing the direction on every press lets each gesture pick its own
    			// orientation.
    			hasCharge = 0;
    			break;
    			
    		case MotionEvent.ACTION_UP:
    			setActionPoint(event);
    			doActionUp();
    			break;
    			
    		case MotionEvent.ACTION_MOVE:
    			setActionPoint(event);
    			
    			if(hasCharge == 0){
    				chargeSlideOrientation();
    			}else{
    				//滑动处理事件 增大减少音量或亮度，快进快后退
    				slideAction();
    			}
    			
    			break;
    			
    		default:
    				break;
    	}
    	
    	// The base class always receives the event as well, whatever branch ran.
    	return super.onTouchEvent(event);
    }
    
    /**
     * 松手处理动作
     */
    protected void doActionUp(){
    	// Example: a drag of 30 px right and 20 px down stays under both 50 px limits, so it is
    	// treated as a tap.
    	if(maxX < 50 && maxY < 50){
    		clicked();
    	}else{
    		// slideHorizontal is re-run with the release point so that changeNO reflects the final
    		// finger position before the seek is committed.
    		if (!isLocked && hasCharge == 1 && maxX >= 50 && !isControlShow()) {
    			// 快进或快退
    			slideHorizontal();
    			fastForward((long)changeNO);
    		}
    	}
    	// The feedback message is always scheduled to hide, even after a tap.
    	disMiss();
		maxX = 0;
		maxY = 0;
    }
    
    /**
     * 初始化数据
     */
    private  void init(){
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        fillX = App.getScreenParams().getWidth();
        // These are refreshed on every press, so a rotation between gestures is picked up.
        fillY = App.getScreenParams().getHeight();
    }
    
    
    /**
     * 设置手指触摸事件的中断点坐标
     * @param event
     */
    private void setActionPoint(MotionEvent event){
    	endY = (int)event.getY();
    	endX = (int)event.getX();
    	maxX = Math.max(maxX, Math.abs(endX - startX));
    	maxY = Math.max(maxY, Math.abs(endY - startY));
    }
    
    /**
     * 获得滑动手势的方向
     */
    private void chargeSlideOrientation(){
    	// A tie leaves hasCharge at 0, so the next move gets another chance to decide.
    	int dis = Math.abs((endX - startX)) - Math.abs((endY - startY));
    	if(dis > 0){
    		//横向
    		hasCharge = 1;
    	}else if(dis < 0){
    		hasCharge = -1;
    	}
    }
    
    /**
     * 滑动手势判断后进行的具体动作
     */
    private void slideAction(){
		if (!isLocked && !isControlShow()) { // 手机锁定状态下不让调整音量和进度
			if (hasCharge == -1) {
	    		//垂直方向
	    		slideVertical();
			} else if (hasCharge == 1) {
				// 水平方向
				slideHorizontal();
			}
		}
    }
    
    /**
     * 取得滑动时按下的点的初始信息
     * @param event
     */
    private void getPressedInfo(MotionEvent event){
        startX = (int) event.getX();
        startY = (int) event.getY();
        fillX = App.getScreenParams().getWidth();
        fillY = App.getScreenParams().getHeight();
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A screenBrightness of -1 means the window follows the system brightness; slideVertical
        // treats that case as full brightness.
        brightness = getWindow().getAttributes().screenBrightness;
        // A press exactly on the centre line counts as the left half, which controls brightness.
        isLeftPressed = startX <= fillX / 2;
    }
    
    /**
     * 垂直滑动处理
     * 增大减少亮度或增音量
     */
    private void slideVertical(){
		if (maxY >= 50) {
    		if (isLeftPressed) {
    			//屏幕左边,改变亮度
    			float changeNO = (float) (startY - endY) / fillY;
    			if (brightness == -1) {
    				brightness = 1.0f;
    			}
    			changeAppBrightness(brightness + changeNO);
    		} else {
    			// 屏幕右边,改变音量
    			float changeNO = (startY - endY) * maxVolume / fillY;
    			changeVoice((int)(currentVolume + changeNO));
    		}
    	}
    }
    
    /**
     * 水平滑动处理
     * 快进快退
     */
    private void slideHorizontal(){
    	if (maxX >= 50) {
			// A swipe across the full screen width moves 50000 units. For example, fillX 1080, a
			// 540 px swipe right and position 60000 give 60000 + 27000000 / 1080 = 85000.
			changeNO = getCurPostion() + (float)((endX - startX) * 50000) / fillX;
			showProgressChanging(changeNO);
    	}
    }
    
    

    /**
     * 改变屏幕亮度
     *
     * @param brightness
     */
    private void changeAppBrightness(float brightness) {
    	// The value is clamped to 0.2–1.0, so sliding can never fully darken the window.
    	if (brightness >= 1.0f) {
            brightness = 1.0f;
        } else if (brightness <= 0.2f) {
            brightness = 0.2f;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
        showBrightnessChanging(brightness);
    }

    /**
     * 改变音量
     *
     * @param volume
     */
    private void changeVoice(int volume) {
        int index = volume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;
        // The volume is clamped to 0..maxVolume first; flags 0 set the stream volume without any
        // system UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        // Converted to an integer percentage; for example, index 7 of 15 gives 46.
        showVolumesChanging(index * 100 / maxVolume);
    }
    
    /**
     * When this returns true, slides are ignored and a release does not seek.
     */
    abstract protected boolean isControlShow();
    abstract protected void clicked();
    abstract protected void showBrightnessChanging(float brightness);
    abstract protected void showVolumesChanging(int volume);
    abstract protected void showProgressChanging(float progress);
    abstract protected void fastForward(long timePoint);
    abstract protected void disMiss();
    abstract protected long getCurPostion();

}
