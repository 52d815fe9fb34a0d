/*
 * Applies an OpenGL beauty filter (whiten, redden, smoothing level) to camera textures through a
 * BeautyRenderer. The renderer exists only if FeatureSwitch.isFeatureEnabled(true) was true at
 * construction; without it every call does nothing and processTexture hands back its input
 * texture. reset() rebuilds the native surface and reapplies the stored setting. The processor
 * owns one RGBA output texture, created on the first usable frame and deleted by reset() or
 * release().
 */
package com.qiniu.droid.beauty;

import android.content.Context;
import android.opengl.GLES20;

import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.util.FeatureSwitch;
import com.qiniu.droid.rtc.util.SystemUtils;
import com.qiniu.droid.rtc.util.TextureUtils;

import org.webrtc.Logging;

public class BeautyProcessor {
    public static final boolean isSupported = FeatureSwitch.getInstance().isBuiltInFbEnabled();
    private Context context;
    private BeautyRenderer renderer;
    private int textureId;
    private QNBeautySetting setting;

    public BeautyProcessor(Context context, QNBeautySetting setting) {
        if (FeatureSwitch.isFeatureEnabled(true)) {
            Logging.i("BeautyProcessor", "using the built-in fb");
            renderer = new BeautyRenderer();
        }
        this.context = context;
        this.setting = setting;
    }

    private void reinitialize() {
        if (renderer != null) {
            renderer.release();
            // Calling release() first puts the renderer back to its uninitialised state, so this
            // createSurface performs the full native setup again.
            renderer.createSurface(context.getApplicationContext(), SystemUtils.getGlEsMajorVersion(context), 0);
            renderer.setPortraitDisplay(!SystemUtils.isLandscape(context));
            applySetting(setting);
        }
    }

    public void applySetting(QNBeautySetting setting) {
        if (renderer != null) {
            float whiten = 0f;
            float redden = 0f;
            float beautyLevel = 0f;
            // A null or disabled setting leaves all three strengths at zero, so the renderer is
            // told to apply no effect. The setting is still stored, even when null.
            if (null != setting) {
                if (setting.isEnabled()) {
                    whiten = setting.getWhiten();
                    whiten = whiten > 1 ? 1 : whiten;
                    // Whiten is capped at 1 and then halved. For example, 0.8 becomes 0.4, and 1.5
                    // is capped to 1 and becomes 0.5.
                    whiten /= 2f; // 0-0.5f is available
                    redden = setting.getRedden();
                    beautyLevel = setting.getBeautyLevel();
                }
            }
            renderer.setWhiten(whiten);
            renderer.setRedden(redden);
            renderer.setBeautify(beautyLevel);
            this.setting = setting;
        }
    }

    public void reset() {
        // Deleting the output texture here makes the next processTexture allocate a fresh one at
        // the current frame size.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = 0;
        reinitialize();
    }

    public void release() {
        if (renderer != null) {
            renderer.release();
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }

    public void onSurfaceChanged(int width, int height) {
        if (renderer != null) {
            renderer.changeSurface(context.getApplicationContext(), width, height);
        }
    }

    public int processTexture(int textureId, int width, int height) {
        int outTextureId = textureId;
        // A zero width or height skips processing, and the input texture is returned unchanged.
        if (renderer != null && width != 0 && height != 0) {
            if (this.textureId == 0) {
                // The texture keeps the size of the first processed frame. Later size changes
                // reuse it until reset() or release() clears textureId.
                this.textureId = TextureUtils.createTexture(null, width, height, GLES20.GL_RGBA);
            }
            renderer.processFrameFlipped(textureId, width, height, this.textureId);
            outTextureId = this.textureId;
        }
        return outTextureId;

    }
}
