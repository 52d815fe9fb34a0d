/*
 * Bundles one queued dialog fragment with the activity whose fragment manager shows it and the tag
 * passed to show.
 */
package elearning.qsxt.common.dialog;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;

/**
 * ClassName DialogTask
 */
public class DialogTask {
    public DialogTask(BaseDialogFragment fragment, FragmentActivity activity, String tag) {
        this.fragment = fragment;
        this.activity = activity;
        this.tag = tag;
    }

    public BaseDialogFragment fragment;
    public FragmentActivity activity;
    public String tag;
}
