/*
 * Connects DiscoverActivity to its layout. The constructor looks up the root RelativeLayout and
 * wires the login and register views to the activity's turnToLoginActivity and
 * turnToRegisterActivity methods. Both views are kept so that unbind can detach their listeners
 * and drop the references. Unbind may run only once and throws on a second call.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.geometerplus.zlibrary.ui.android.R;

public class DiscoverActivity_ViewBinding implements Unbinder {
    private DiscoverActivity target;
    private View register;
    private View login;

    public DiscoverActivity_ViewBinding(final DiscoverActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing from the source view, so the layout must
        // contain all three ids.
        target.discoverRootView = Utils.findRequiredViewAsType(source, R.id.discover_root_view, "field 'discoverRootView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.login, "method 'turnToLoginActivity'");
        login = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so one double tap does not open the
        // login screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.turnToLoginActivity();
            }
        });

        view = Utils.findRequiredView(source, R.id.register, "method 'turnToRegisterActivity'");
        register = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.turnToRegisterActivity();

            }
        });
    }

    @Override
    public void unbind() {
        DiscoverActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.discoverRootView = null;

        login.setOnClickListener(null);
        login = null;
        register.setOnClickListener(null);
        register = null;
    }
}
