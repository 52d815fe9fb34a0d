/*
 * Lists a student's courses under two tabs, plan courses and not-passed courses, and lets each
 * row's button select or withdraw that course. The course list arrives as message 32772, is stored
 * in studentCourse, and showCurCourseList feeds the list chosen by isRegular to the page list. A
 * row button opens a confirmation dialog whose positive action shows mProgressDialog and sends a
 * select request; message 32773 closes that dialog and reloads on success.
 */
package elearning.qsxt.degree.more.selectcourse;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.degree.more.logic.IMoreLogic;
import elearning.qsxt.degree.more.selectcourse.entity.SelectCourse;
import elearning.qsxt.degree.more.selectcourse.entity.SelectResult;
import elearning.qsxt.degree.more.selectcourse.entity.StudentCourse;
import elearning.qsxt.train.common.dialog.DialogUtils;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.utils.util.dialog.DialogListener;
import elearning.qsxt.utils.util.dialog.DialogUtil;

public class SelectCourseActivity extends BasicPageListActivity<SelectCourse> {
    private TextView mBack;
    private TextView regularTv;
    private TextView rebuildTv;
    /**
     * Assigned in initLogics, so both requests need that to have run first.
     */
    private IMoreLogic mMoreLogic;
    /**
     * Last loaded course data; null until a 32772 message brings a result.
     */
    private StudentCourse studentCourse;
    /**
     * Chooses the tab: true shows planCourseList, false shows notPassCourseList.
     */
    private boolean isRegular = true;
    /**
     * Rebound by getView for each row; setSelectState reads selectTv and tipsTv from these fields,
     * so it only acts on the row just bound.
     */
    private ImageView coverIv;
    private TextView titleTv;
    private TextView optional;
    private TextView selectTv;
    private TextView tipsTv;
    /**
     * showSelectDialog assigns it just before the select request, and the 32773 handler dismisses
     * it.
     */
    public ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar() {
        mBack = (TextView) findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        regularTv = (TextView) findViewById(R.id.regular);
        rebuildTv = (TextView) findViewById(R.id.rebuild);
        // Tab taps only flip isRegular; showCurCourseList then recolours the tabs and swaps the
        // list.
        regularTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRegular = true;
                showCurCourseList();
            }
        });
        rebuildTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRegular = false;
                showCurCourseList();
            }
        });
        setCenterTitle();
    }

    /**
     * The active tab gets a white fill with #FF37E095 text and the other the reverse. Both
     * backgrounds must be GradientDrawable shapes or the casts throw.
     */
    private void setCenterTitle() {
        GradientDrawable majorGrad = (GradientDrawable) regularTv.getBackground();
        GradientDrawable schoolGrad = (GradientDrawable) rebuildTv.getBackground();
        majorGrad.setColor(getBgColor(isRegular));
        schoolGrad.setColor(getBgColor(!isRegular));
        regularTv.setTextColor(getTextColor(isRegular));
        rebuildTv.setTextColor(getTextColor(!isRegular));
    }

    private int getBgColor(boolean isRegular) {
        return isRegular ? Color.WHITE : Color.parseColor("#FF37E095");
    }

    private int getTextColor(boolean isRegular) {
        return isRegular ? Color.parseColor("#FF37E095") : Color.WHITE;
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_select_course;
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void getResourseList() {
        mMoreLogic.getStudentCourseList();
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                final SelectCourse selectCourse = mResourseList.get(i);
                // A recycled row view is reused as is; only a null one is inflated.
                if (view == null) {
                    view = LayoutInflater.from(SelectCourseActivity.this).inflate(
                            R.layout.select_course_item_view, null);
                }
                coverIv = ViewHolder.get(view, R.id.cover);
                titleTv = ViewHolder.get(view, R.id.title);
                optional = ViewHolder.get(view, R.id.optional);
                selectTv = ViewHolder.get(view, R.id.select_btn);
                tipsTv = ViewHolder.get(view, R.id.tips);
                // TextUtils.isEmpty covers null and empty URLs alike, and those get the default
                // cover directly instead of an image task.
                if (!TextUtils.isEmpty(selectCourse.getCourseCoverImgUrl())) {
                    ImageGetter.getInstance().addTask(new ImageGetterEntity(selectCourse.getCourseCoverImgUrl(), coverIv, R.drawable.course_cover_default));
                } else {
                    coverIv.setImageResource(R.drawable.course_cover_default);
                }
                titleTv.setText(selectCourse.getCourseName());
                optional.setText("课程性质：" + (selectCourse.isOptional() ?"选修":"必修"));
                // Set on every bind so a recycled row acts on its current course.
                selectTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectDialog(selectCourse);
                    }
                });
                // Must follow setOnClickListener, which makes the button clickable again; running
                // after it lets setClickable(false) stick for courses that cannot be acted on.
                setSelectState(selectCourse);
                return view;
            }
        };
    }

    @Override
    protected void getIntentExtra() {

    }

    @Override
    protected boolean isSame(SelectCourse oldResourse, SelectCourse newResourse) {
        // Always false, so no two items are reported as the same.
        return false;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initLogics() {
        mMoreLogic = (IMoreLogic) getLogicByInterfaceClass(IMoreLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // student course list loaded
            case 32772: {
                studentCourse = (StudentCourse) msg.obj;
                if (null == studentCourse) {
                    // A null course list goes to handleLoadLast with the message itself instead of
                    // a list.
                    handleLoadLast(msg);
                } else {
                    showCurCourseList();
                }
                break;
            }
            // result of selecting or withdrawing a course
            case 32773: {
                SelectResult result = (SelectResult) msg.obj;
                if (result == null) {
                    // A null result gets the failure dismissal with no message.
                    mProgressDialog.dismissWithFailure();
                } else {
                    if (result.isSuccess()) {
                        mProgressDialog.dismissWithSuccess(result.getMessage());
                        // After a successful select or withdraw, updateLast reloads the list so
                        // row states follow the change.
                        updateLast();
                    } else {
                        // Failure text is a network-error notice asking to retry later when
                        // isNetworkError is true, otherwise the server's message.
                        mProgressDialog.dismissWithFailure(isNetworkError() ? "网络状态异常，请稍后尝试"
                                : result.getMessage());
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private void showCurCourseList() {
        // Before the first course list arrives, tab taps neither recolour the tabs nor change the
        // list.
        if (studentCourse != null) {
            mErrComponent.hideError();
            // The other tab's rows are cleared and the adapter notified before the new list is
            // loaded, so they do not linger.
            mResourseList.clear();
            mAdapter.notifyDataSetChanged();
            setCenterTitle();
            if (isRegular) {
                handleLoadLast(studentCourse.planCourseList);
            } else {
                handleLoadLast(studentCourse.notPassCourseList);
            }
        }
    }

    private void setSelectState(SelectCourse selectCourse) {
        // The tip shows only for a required course not yet selected.
        if (selectCourse.isHasSelected() || selectCourse.isOptional()) {
            tipsTv.setVisibility(View.GONE);
        } else {
            tipsTv.setVisibility(View.VISIBLE);
        }
        selectTv.setText(selectCourse.isHasSelected() ? "退选" : "选课");
        // mutate gives this button its own drawable state, so recolouring it leaves other views
        // sharing that background untouched.
        GradientDrawable selectGrad = (GradientDrawable) selectTv.getBackground().mutate();
        selectGrad.setColor(getSelectBgColor(isValidClick(selectCourse)));
        selectTv.setTextColor(getSelectTextColor(isValidClick(selectCourse)));
        selectTv.setClickable(isValidClick(selectCourse));
    }

    /**
     * A selected course checks isCanWithdraw, an unselected one isCanSelected; a selected course
     * with isCanWithdraw false gets a #bababa fill, red text and no clicks.
     */
    private boolean isValidClick(SelectCourse selectCourse) {
        return selectCourse.isHasSelected() ?selectCourse.isCanWithdraw():selectCourse.isCanSelected();
    }

    private int getSelectTextColor(boolean isValidClick) {
        return isValidClick ? Color.WHITE : Color.RED;
    }

    private int getSelectBgColor(boolean isEnable) {
        return isEnable ? Color.parseColor("#47c965") : Color.parseColor("#bababa");
    }

    protected void showSelectDialog(final SelectCourse selectCourse) {
        DialogUtil dialogUtil = new DialogUtil(this);
        // Asks "确定退选<name>吗？" for a selected course and "确定选<name>吗？" otherwise, confirming the
        // withdraw or select.
        String message = "确定" + (selectCourse.isHasSelected()?"退":"") + "选" + selectCourse.getCourseName() + "吗？" ;
        dialogUtil.setMessage(message);
        dialogUtil.setPositiveButton("确 定");
        dialogUtil.setCancelButton("取 消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                Bundle bundle = new Bundle();
                // type 0 asks to withdraw and 1 to select, following isHasSelected.
                bundle.putInt("type", selectCourse.isHasSelected() ? 0 : 1);
                bundle.putInt("teachplanCourseId", selectCourse.getTeachingPlanCourseId());
                // Assigned before the request so the 32773 handler has a dialog to dismiss.
                mProgressDialog = DialogUtils.showProgressDialog(SelectCourseActivity.this, "请稍等...");
                mMoreLogic.getSelectResult(bundle);
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogUtil.showDialog();
    }

    @Override
    protected void onDestroy() {
        // A still-showing progress dialog is closed before super so its window does not outlive
        // the activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
