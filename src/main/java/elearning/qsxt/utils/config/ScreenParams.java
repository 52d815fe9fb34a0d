package elearning.qsxt.utils.config;

/**
 * 屏幕尺寸（像素）与密度
 */
public class ScreenParams {

    private final int width;
    private final int height;
    private final float density;

    public ScreenParams(int width, int height, float density) {
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDensity() {
        return density;
    }

    /**
     * dp 换算成像素
     */
    public int getPxSize(int dp) {
        return (int) (dp * density + 0.5f);
    }
}
