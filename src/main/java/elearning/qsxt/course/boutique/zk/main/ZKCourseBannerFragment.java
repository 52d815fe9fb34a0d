/*
 * Shows a day count as three separate digit views, starting from the "numDays" argument and
 * updating whenever an Integer event arrives through ListenerRegistry while the view exists.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.fragments.BaseFragment;

import elearning.qsxt.utils.misc.ListenerRegistry;

import java.util.Locale;

public class ZKCourseBannerFragment extends BaseFragment implements ListenerRegistry.KeyedListener {

    TextView number1;
    TextView number2;
    TextView number3;

    public static ZKCourseBannerFragment newInstance(int days) {
        Bundle args = new Bundle();
        args.putInt("numDays", days);

        ZKCourseBannerFragment fragment = new ZKCourseBannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 2131493238;
    }

    private void showDays(int number) {
        // Non-negative numbers are zero-padded to three digits, e.g. 7 becomes "007" and fills the
        // views with 0, 0 and 7; a negative number shows "---". Four or more digits fill only the
        // first three views, e.g. 1234 shows 1, 2 and 3.
        String days = number >= 0 ? String.format(Locale.CHINA,"%03d",number) : "---";

        for (int i = 0; i < days.length(); i++) {
            if (i == 0) {
                number1.setText(days.substring(i, i + 1));
            } else if (i == 1) {
                number2.setText(days.substring(i, i + 1));
            } else if (i == 2) {
                number3.setText(days.substring(i, i + 1));
            }
        }
    }

    @Override
    public void onEvent(Object event) {
        // Events of other types are ignored.
        if (event instanceof Integer) {
            showDays((Integer) event);
        }
    }

    @Override
    public void onDestroyView() {
        ListenerRegistry.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListenerRegistry.getInstance().register(this);

        // A missing argument reads as 0, which shows "000".
        showDays(getArguments().getInt("numDays"));
    }

    @Override
    public String getKey() {
        return "ZKCourseBannerFragment";
    }
}
