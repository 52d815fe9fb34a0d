package elearning.qsxt.utils.config;

/**
 * 屏幕尺寸参数（像素）和密度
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
     * dp 转为像素，四舍五入
     */
    public int getPxSize(int dp) {
        return (int) (dp * density + 0.5f);
    }
}
