/*
 * Connects a StudyReportShareActivity to its layout. mShareView and reportBgView are optional and
 * stay null when the layout lacks them, while the save button, back button, container and four
 * share buttons are required. The save and share buttons all forward the clicked view to click,
 * which picks the action by view id. The back button and container both call goBack. Every
 * clickable view is remembered so unbind can remove its listener, and a second unbind throws.
 */
package elearning.qsxt.discover.studyreport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.common.view.RadiusImageView;

public class StudyReportShareActivity_ViewBinding implements Unbinder {
    private StudyReportShareActivity target;

    private View saveImgView;
    private View backBtnView;
    private View containerView;
    private View wechatMomentsView;
    private View wechatView;
    private View qqView;
    private View qzoneView;

    public StudyReportShareActivity_ViewBinding(final StudyReportShareActivity target, View source) {
        this.target = target;

        // findOptionalViewAsType returns null when the id is absent, which is why the activity
        // checks mShareView for null before resizing it.
        target.mShareView = Utils.findOptionalViewAsType(source, 2131298153, "field 'mShareView'", RadiusImageView.class);

        // The save button both fills mSaveImgTv and forwards to click, so its id must be the one
        // click treats as saving to the gallery.
        View save_img = Utils.findRequiredView(source, 2131298330, "method 'click'");
        target.mSaveImgTv = Utils.castView(save_img, 2131298330, "field 'mSaveImgTv'", TextView.class);
        saveImgView = save_img;
        // The pressed view itself is passed as v, because click needs its id to choose between
        // saving and the four share targets.
        save_img.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        target.reportBgView = Utils.findOptionalViewAsType(source, 2131297987, "field 'reportBgView'", ImageView.class);


        View back_btn = Utils.findRequiredView(source, 2131296632, "method 'goBack'");
        backBtnView = back_btn;
        back_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack();
            }
        });

        // The container id comes from the shared library's R class; a tap anywhere on it closes
        // the screen, just like the back button.
        View view = Utils.findRequiredView(source, R.id.container, "method 'goBack'");
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack();
            }
        });

        // Each of these four views is held only for unbind; their ids must match the cases in
        // click, or a tap does nothing.
        view = Utils.findRequiredView(source, 2131298345, "method 'click'");
        wechatMomentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        view = Utils.findRequiredView(source, 2131298344, "method 'click'");
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        view = Utils.findRequiredView(source, 2131298337, "method 'click'");
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        view = Utils.findRequiredView(source, 2131298338, "method 'click'");
        qzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        StudyReportShareActivity target = this.target;
        // Same single-use rule: target is cleared first, so a repeated call throws instead of
        // touching a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareView = null;
        target.mSaveImgTv = null;
        target.reportBgView = null;


        // Removing the seven listeners drops the anonymous objects that capture target.
        saveImgView.setOnClickListener(null);
        saveImgView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        containerView.setOnClickListener(null);
        containerView = null;

        wechatMomentsView.setOnClickListener(null);
        wechatMomentsView = null;

        wechatView.setOnClickListener(null);
        wechatView = null;

        qqView.setOnClickListener(null);
        qqView = null;

        qzoneView.setOnClickListener(null);
        qzoneView = null;
    }
}
