/*
 * Connects PlaybackView's controller and top-bar fields to views found by id in its layout, after
 * the base binding has run. Both lookups are optional, so a layout lacking either id leaves that
 * field null. Unbinding clears both fields before the base unbind and throws on a second call.
 */
package elearning.qsxt.qiniu;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.qiniu.view.PlayerTopView;

public class PlaybackView_ViewBinding extends BasePlayerView_ViewBinding {

    private PlaybackView target;

    @UiThread public PlaybackView_ViewBinding(PlaybackView target, View source) {
        super(target, source);

        this.target = target;

        target.mController = Utils.findOptionalViewAsType(source, R.id.media_control, "field 'mController'", MediaController.class);
        target.playerTopView = Utils.findOptionalViewAsType(source, R.id.player_top_view, "field 'playerTopView'", PlayerTopView.class);
    }

    @Override public void unbind() {
        PlaybackView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mController = null;
        target.playerTopView = null;
        super.unbind();
    }
}
