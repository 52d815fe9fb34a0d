/*
 * Connects ShareBottomView to its inflated layout. It looks up seven required child views and
 * gives each one a debouncing click listener that passes the clicked view to onViewClicked, which
 * then switches on the view id. Each view reference is stored so that unbind can remove its
 * listener later. unbind clears the target and all seven listeners and references, and it throws
 * if called again.
 */
package elearning.qsxt.common.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ShareBottomView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null also marks the binding as already cleared.
     */
    private ShareBottomView target;

    private View shareWechatTimelineView;
    private View shareWechatFriendView;
    private View shareQqView;
    private View shareCloseView;
    private View shareQzoneView;
    private View shareSaveView;
    private View shareCancelView;

    public ShareBottomView_ViewBinding(ShareBottomView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The string only describes
        // the binding in that error message.
        view = Utils.findRequiredView(source, R.id.share_wechat_timeline, "method 'onViewClicked'");
        shareWechatTimelineView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until its reset
        // is posted to the main thread. A quick double tap therefore does not share twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Forwards to the view's single click handler. The clicked view is passed so the
                // switch can tell the buttons apart by id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wechat_friend, "method 'onViewClicked'");
        shareWechatFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq, "method 'onViewClicked'");
        shareQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_close, "method 'onViewClicked'");
        shareCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qzone, "method 'onViewClicked'");
        shareQzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_save, "method 'onViewClicked'");
        shareSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The cancel view is wired like the others, but onViewClicked has no case for its id.
        view = Utils.findRequiredView(source, R.id.share_cancel, "method 'onViewClicked'");
        shareCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails loudly instead of dereferencing the view fields that were already
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Each anonymous listener captured target, so removing the listeners stops these views
        // from keeping the ShareBottomView alive.
        shareWechatTimelineView.setOnClickListener(null);
        shareWechatTimelineView = null;
        shareWechatFriendView.setOnClickListener(null);
        shareWechatFriendView = null;
        shareQqView.setOnClickListener(null);
        shareQqView = null;
        shareCloseView.setOnClickListener(null);
        shareCloseView = null;
        shareQzoneView.setOnClickListener(null);
        shareQzoneView = null;
        shareSaveView.setOnClickListener(null);
        shareSaveView = null;
        shareCancelView.setOnClickListener(null);
        shareCancelView = null;
    }
}
