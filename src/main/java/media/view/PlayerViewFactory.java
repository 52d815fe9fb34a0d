/*
 * Maps an int player type to a concrete VideoPlayer view. resolveType can turn type 0 into a type
 * inferred from the media path.
 */
package media.view;

import androidx.fragment.app.FragmentActivity;

import com.obrario.video.view.content.PlayLiveView;
import com.obrario.video.view.content.PlaybackView;
import com.obrario.video.view.content.VideoPlayWebView;

import media.player.BasePlayer;

public class PlayerViewFactory {
    /**
     * 创建播放器
     */
    public static VideoPlayer createView(FragmentActivity activity, BasePlayer player, int type) {
        // Type 1 gives PlayLiveView, 3 and 4 give VideoPlayWebView, which also receives the type,
        // and 2 or any other value gives PlaybackView.
        switch (type) {
            case 1:
                return new PlayLiveView(activity, player);
            case 2:
                return new PlaybackView(activity, player);
            case 3:
            case 4:
                return new VideoPlayWebView(activity, player, type);
            default:
                return new PlaybackView(activity, player);
        }
    }

    // type 为 0 时根据地址推断类型
    public static int resolveType(String path, int type) {
        if (type == 0) {
            if (path.contains("bilibili")) {
                type = 3;
            } else if (path.contains("rtmp://")) {
                type = 1;
            } else {
                type = 2;
            }
        }
        return type;
    }
}
