/*
 * Connects AudioFragment's fields to the views of its layout and routes their taps to its methods.
 * The constructor finds each required view by id, casts it and stores it in the matching field.
 * For each of the six clickable views it also keeps a reference and sets a debouncing listener
 * that calls onMenuAction, clickView or playAudio. unbind clears those fields and listeners, and a
 * second unbind call throws.
 */
package elearning.qsxt.course.boutique.teachercert.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class AudioFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value is what marks the bindings as
     * already cleared.
     */
    private AudioFragment target;

    /**
     * One reference per view that got a click listener, kept only so unbind can remove that
     * listener.
     */
    private View view2131296473;
    private View view2131297805;
    private View view2131297799;
    private View view2131297803;
    private View view2131297802;
    private View view2131296476;

    public AudioFragment_ViewBinding(final AudioFragment target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method, and it appears in the
        // failure that findRequiredView raises when the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.audioBgView, "field 'audioBgView' and method 'onMenuAction'");
        target.audioBgView = Utils.castView(view, R.id.audioBgView, "field 'audioBgView'", LinearLayout.class);
        view2131296473 = view;
        // DebouncingOnClickListener drops a click that arrives before an earlier debounced click has
        // been processed. A tap on the background closes the list through the same toggle as the
        // menu button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuAction();
            }
        });
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
        // playStyle, playPrevious and playNext all call clickView, which tells them apart by the
        // clicked view's id.
        view = Utils.findRequiredView(source, R.id.playStyle, "field 'playStyle' and method 'clickView'");
        target.playStyle = Utils.castView(view, R.id.playStyle, "field 'playStyle'", ImageView.class);
        view2131297805 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        target.playStatus = Utils.findRequiredViewAsType(source, R.id.playStatus, "field 'playStatus'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.curTime = Utils.findRequiredViewAsType(source, R.id.curTime, "field 'curTime'", TextView.class);
        target.totalTime = Utils.findRequiredViewAsType(source, R.id.totalTime, "field 'totalTime'", TextView.class);
        // The play button has its own handler, playAudio, so it skips the network check that
        // clickView does first.
        view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'playAudio'");
        target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
        view2131297799 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playAudio();
            }
        });
        view = Utils.findRequiredView(source, R.id.playPrevious, "field 'playPrevious' and method 'clickView'");
        target.playPrevious = Utils.castView(view, R.id.playPrevious, "field 'playPrevious'", ImageView.class);
        view2131297803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.playNext, "field 'playNext' and method 'clickView'");
        target.playNext = Utils.castView(view, R.id.playNext, "field 'playNext'", ImageView.class);
        view2131297802 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.mSeekBar, "field 'mSeekBar'", SeekBar.class);
        target.audioMenuContainer = Utils.findRequiredViewAsType(source, R.id.audioMenuContainer, "field 'audioMenuContainer'", LinearLayout.class);
        target.menuRecyclerView = Utils.findRequiredViewAsType(source, R.id.menuRecyclerView, "field 'menuRecyclerView'", RecyclerView.class);
        target.chapterRecyclerView = Utils.findRequiredViewAsType(source, R.id.chapterRecyclerView, "field 'chapterRecyclerView'", RecyclerView.class);
        // The field mContainer is filled from the layout id container; the fragment uses it as the
        // host of its error-message component.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.audioMenu, "field 'audioMenu' and method 'onMenuAction'");
        target.audioMenu = Utils.castView(view, R.id.audioMenu, "field 'audioMenu'", ImageView.class);
        view2131296476 = view;
        // The menu icon and the background view both call onMenuAction, so either one toggles the
        // list panel.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuAction();
            }
        });
    }

    @Override
    public void unbind() {
        AudioFragment target = this.target;
        // Reading target into a local variable and nulling the field first makes any later unbind
        // call fail here and not touch views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all sixteen view fields, matching the assignments made in the constructor.
        target.audioBgView = null;
        target.cardView = null;
        target.playStyle = null;
        target.playStatus = null;
        target.name = null;
        target.curTime = null;
        target.totalTime = null;
        target.play = null;
        target.playPrevious = null;
        target.playNext = null;
        target.mSeekBar = null;
        target.audioMenuContainer = null;
        target.menuRecyclerView = null;
        target.chapterRecyclerView = null;
        target.mContainer = null;
        target.audioMenu = null;

        // Removes each listener so these views no longer keep references to the anonymous
        // listeners, which point at the fragment.
        view2131296473.setOnClickListener(null);
        view2131296473 = null;
        view2131297805.setOnClickListener(null);
        view2131297805 = null;
        view2131297799.setOnClickListener(null);
        view2131297799 = null;
        view2131297803.setOnClickListener(null);
        view2131297803 = null;
        view2131297802.setOnClickListener(null);
        view2131297802 = null;
        view2131296476.setOnClickListener(null);
        view2131296476 = null;
    }
}
