/*
 * Wraps an AlertDialog with four choices for leaving an exam: continue, restart, save and quit, or
 * submit. The layout is inflated and bound with Butter Knife, and its generated binding sends each
 * button to a handler here that forwards to the registered ExamQuitListener. With no listener set,
 * clicks do nothing. The submit button is hidden when submission is disabled.
 */
package elearning.qsxt.course.boutique.teachercert.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import edu.zalteno.qsxt.R;

public class ExerciseBeforeExamQuitDialog {
    private AlertDialog dialog;
    private Activity activity;
    private boolean submitEnabled;

    public interface ExamQuitListener {
        void restartExam();

        void submitExam();

        void saveAndQuit();

        void continueExam();
    }

    private ExamQuitListener listener;

    public ExerciseBeforeExamQuitDialog(Activity context, boolean submitEnabled) {
        this.dialog = createDialog(context, submitEnabled);
    }

    /**
     * Also stores the activity and the flag, so show can rebuild the dialog from the same values.
     * The view is bound before create, so the buttons are wired when the dialog first appears.
     */
    private AlertDialog createDialog(Activity activity, boolean submitEnabled) {
        this.activity = activity;
        this.submitEnabled = submitEnabled;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MINE_AlertDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.exercise_before_exam_dialog, null);
        if (!submitEnabled) {
            view.findViewById(R.id.submitExamButton).setVisibility(View.GONE);
        }
        builder.setView(view);
        ButterKnife.bind(ExerciseBeforeExamQuitDialog.this, view);
        return builder.create();
    }

    public boolean isSubmitEnabled() {
        return submitEnabled;
    }

    /**
     * Rebuilds the dialog only when the field is null; dismiss does not clear it, so the same
     * dialog is normally shown again.
     */
    public void show() {
        if (dialog == null) {
            dialog = createDialog(activity, submitEnabled);
        }
        dialog.show();
    }

    /**
     * Package-private, so the generated binding in this package can call the handlers.
     */
    void onContinueExamClicked() {
        if (listener != null) {
            listener.continueExam();
        }
    }

    void onRestartExamClicked() {
        if (listener != null) {
            listener.restartExam();
        }
    }

    void onSaveAndQuitClicked() {
        if (listener != null) {
            listener.saveAndQuit();
        }
    }

    void onSubmitExamClicked() {
        if (listener != null) {
            listener.submitExam();
        }
    }

    public void setListener(ExamQuitListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when there is no dialog; the dialog object stays for later show calls.
     */
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
