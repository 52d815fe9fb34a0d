/*
 * Shows dialog fragments one at a time, in the order they were enqueued, through one shared
 * instance. The head of the queue is the dialog on screen, and each fragment's dismiss listener
 * removes that head and shows the next entry whose activity is still alive.
 */
package elearning.qsxt.common.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * ClassName DialogQueue
 */
public class DialogQueue {
    private static DialogQueue instance;

    /**
     * Each entry stays at the head until its dialog is dismissed, so the queue size tells whether
     * a dialog is showing.
     */
    LinkedBlockingQueue<DialogTask> tasks = new LinkedBlockingQueue<>();

    private DialogQueue() {
    }


    /**
     * Drops the head, then shows the new head; an entry whose activity is null or finishing is
     * dropped in turn by recursion until a live entry or an empty queue remains.
     */
    private void showNext() {
        tasks.remove();
        if (tasks.size() > 0) {
            DialogTask task = tasks.element();
            if (task.activity == null || task.activity.isFinishing()) {
                showNext();
            } else {
                task.fragment.show(task.activity.getSupportFragmentManager(), task.tag);
            }
        }
    }

    public static DialogQueue getInstance() {
        if (instance == null) {
            synchronized (DialogQueue.class) {
                if (instance == null) {
                    instance = new DialogQueue();
                }
            }
        }
        return instance;
    }


    public void enqueue(final BaseDialogFragment fragment, final FragmentActivity activity, String tag) {
        tasks.add(new DialogTask(fragment, activity, tag));
        fragment.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
            @Override
            public void OnDismiss(DialogInterface dialog) {
                showNext();
            }
        });
        // Only an entry that lands in an empty queue is shown at once, and later entries wait for
        // dismissals. If that entry's activity is already gone, showNext discards it.
        if (tasks.size() == 1) {
            if (activity != null && !activity.isFinishing()) {
                fragment.show(activity.getSupportFragmentManager(), tag);
            } else {
                showNext();
            }
        }
    }
}
