/*
 * Lets the user pick a subject from a two-level category tree shown in a bottom dialog, then hands
 * the chosen id and name path to its host. A tap on the select view fetches the categories off the
 * main thread and builds the dialog on the main thread. The dialog's CategoryView reports changes
 * back through onCategoriesChanged and onCategorySelected. Those choices are staged in pendingId
 * and pendingSubjects and copied to selectedId and selectedSubjects only on confirm, so closing
 * the dialog any other way keeps the earlier pick.
 */
package elearning.qsxt.course.boutique.zk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrario.libbase.bll.ServiceManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.fragment.CustomDialog;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.api.ElearningRemoteApi;
import elearning.bean.response.CatsResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.discover.view.bottotmview.CategoryView;
import elearning.qsxt.utils.misc.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZKSettingSubjectFragment extends TrackedFragment implements CategoryView.OnCategoryChangeListener,
        CategoryView.OnCategorySelectedListener {
    @BindView(R.id.subject_label)
    TextView subjectLabel;
    @BindView(R.id.alert_view)
    View alertView;
    @BindView(R.id.subject_select_view)
    TextView subjectSelectView;
    private BaseDialogFragment categoryDialog;
    private CategoryView categoryView;
    private TextView confirmButton;
    /**
     * Ids of subjects already held by a cached class; SubjectAdapter keeps this same set by
     * reference, so clearing and refilling it also changes what an existing adapter excludes.
     */
    private HashSet<String> disabledIds = new HashSet<>();
    private String selectedId;
    /**
     * Committed pick: category names along the path, root first, as displayed; null until the
     * first confirm.
     */
    private List<String> selectedSubjects;
    /**
     * Staged values that onCategoriesChanged overwrites while the dialog is open; they become the
     * committed pick only on confirm.
     */
    private List<String> pendingSubjects;
    private String pendingId;
    private Disposable categoriesDisposable;

    /**
     * Stores the trial flag in the fragment arguments under the key "isTrial".
     */
    public static ZKSettingSubjectFragment newInstance(boolean isTrial) {
        ZKSettingSubjectFragment fragment = new ZKSettingSubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTrial", isTrial);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zkhj_setting_subject;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        getArguments().getBoolean("isTrial", false);
    }

    @Override
    public void onCategoriesChanged(List<CatsResponse> list) {
        setErrorState(subjectLabel, alertView, false);
        if (list.size() > 0) {
            // The last entry is the deepest one in the path, so its id becomes the pending id; an
            // empty list leaves the previous id in place.
            pendingId = list.get(list.size() - 1).getId();
        }

        // Names are kept in list order, so the joined text reads from root to deepest level.
        List<String> subjects = new ArrayList<>();
        for (CatsResponse subject: list) {
            subjects.add(subject.getName());
        }
        pendingSubjects = subjects;
    }

    @OnClick(R.id.subject_select_view)
    void showSelectView() {
        // Staged values restart from the committed pick, so changes from a dialog that was closed
        // without confirming do not carry into the next one.
        pendingSubjects = selectedSubjects;
        pendingId = selectedId;
        setRefreshing(true);
        final ElearningRemoteApi remoteApi = ServiceManager.getService(ElearningRemoteApi.class);
        // The dialog is rebuilt from a fresh fetch on every tap; both the success and error
        // branches switch refreshing off again. The same value 2 is also passed to setCategories
        // below.
        categoriesDisposable = remoteApi.getCategories(2).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    setRefreshing(false);
                    UiUtil.checkResult(result, true);
                    categoryDialog = new CustomDialog.Builder()
                            .setLayoutRes(R.layout.layout_category_dialog)
                            .setOnBindViewListener(holder -> {
                                confirmButton = holder.itemView.findViewById(R.id.confirm);
                                categoryView = holder.itemView.findViewById(R.id.category_view);
                                // CategoryView calls this factory with a list of categories and
                                // each call rebuilds disabledIds. Only the sub-nodes of top-level
                                // categories are checked, so a top-level category is never
                                // disabled. Example: a cached class with subjectId 17 gives "17",
                                // and a sub-node whose id is "17" is added.
                                categoryView.setViewAdapter(list -> {
                                    disabledIds.clear();
                                    // Subjects that already belong to one of the user's classes are marked and cannot be picked
                                    if (CourseClassManager.getInstance().loadCachedClasses() != null) {
                                        Set<String> ids = new HashSet<>();
                                        for (GetClassDetailResponse response : CourseClassManager.getInstance().loadCachedClasses()) {
                                            // The numeric subject id is turned into a String so it
                                            // can match the String ids of the categories.
                                            ids.add(response.getSubjectId() + "");
                                        }
                                        for (CatsResponse response : result.getData()) {
                                            if (!ListUtil.isEmpty(response.getSubNodes())) {
                                                for (CatsResponse c : response.getSubNodes()) {
                                                    if (ids.contains(c.getId())) {
                                                        disabledIds.add(c.getId());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    return new SubjectAdapter(list, disabledIds);
                                });
                                categoryView.setCategories(result.getData(), 2);
                                categoryView.addOnCategoryChangeListener(ZKSettingSubjectFragment.this);
                                categoryView.addOnCategorySelectedListener(ZKSettingSubjectFragment.this);
                                // With a pick already committed, the tree is preselected by name
                                // and confirm is enabled at once, so the old pick can be kept
                                // without choosing again.
                                if (!ListUtil.isEmpty(selectedSubjects)) {
                                    categoryView.selectCategoriesByNames(new ArrayList<String>(selectedSubjects));
                                    confirmButton.setEnabled(true);
                                    confirmButton.setTextColor(getResources().getColor(R.color.titan_blue));
                                }
                            })
                            .setGravity(Gravity.BOTTOM)
                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .addOnClickListener(R.id.dialog_layer, R.id.confirm)
                            .setDialogAnimationRes(com.kf5.sdk.R.style.ActionSheetDialogAnimation)
                            .setOnViewClickListener((baseDialogFragment, holder, view) -> {
                                // Confirm commits the staged values and shows the joined path, but
                                // only while categoryView is set; a tap on the dialog layer
                                // dismisses without committing.
                                if (view.getId() == R.id.confirm) {
                                    if (categoryView != null) {
                                        selectedSubjects = pendingSubjects;
                                        selectedId = pendingId;
                                        subjectSelectView.setText(joinNames(selectedSubjects));
                                        baseDialogFragment.dismiss();
                                    }
                                } else {
                                    categoryView = null;
                                    baseDialogFragment.dismiss();
                                }
                            }).create();
                    // Shown through the child fragment manager, so the dialog belongs to this
                    // fragment.
                    categoryDialog.show(getChildFragmentManager(), "CategorySelect");
                }, error -> {
                    setRefreshing(false);
                    ToastUtil.toast(getContext(), UiUtil.toApiException(error).errorMsg);
                });
    }

    @Override
    public void onDestroyView() {
        // Disposing drops a fetch still in flight, so its callback cannot build a dialog after the
        // view is gone.
        if (categoriesDisposable != null) {
            categoriesDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Checks the displayed text rather than selectedId; it fails until a confirm has written
     * non-empty text, and then it marks the label and shows the alert.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(subjectSelectView.getText())) {
            setErrorState(subjectLabel, alertView, true);
            return false;
        }
        return true;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public String getSelectedPath() {
        return joinNames(selectedSubjects);
    }

    /**
     * Joins the non-empty names with " > ", for example ["Science", "Physics"] gives "Science >
     * Physics"; a null or empty list gives "".
     */
    private String joinNames(List<String> names) {
        if (ListUtil.isEmpty(names)) return "";
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<names.size(); i++) {
            String name = names.get(i);
            if (!TextUtils.isEmpty(name)) {
                if (i > 0 ) sb.append(" > ");
                sb.append(name);
            }
        }
        return sb.toString();
    }

    /**
     * An error turns the label red and shows the alert view; otherwise the label is gray and the
     * alert is removed from the layout.
     */
    private void setErrorState(TextView textView, View alertView, boolean isError) {
        if (isError) {
            textView.setTextColor(getResources().getColor(R.color.torch_red));
            alertView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(getResources().getColor(R.color.tuna_gray));
            alertView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCategorySelected(int type, int category) {
        if (confirmButton != null && categoryDialog != null && categoryDialog.isVisible() && category == 1) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(getResources().getColor(R.color.titan_blue));
        }
    }

    /**
     * Adapter for one level of the tree that makes the excluded subjects unselectable.
     */
    private class SubjectAdapter extends CategoryView.CategoryAdapter {
        private Set<String> excludedIds;

        public SubjectAdapter(List<CatsResponse> data, Set<String> ids) {
            super(R.layout.item_category_dialog, data);
            excludedIds = ids;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
            super.onBindViewHolder(baseViewHolder, i);
            // The label's visibility depends on whether this item's id is excluded.
            baseViewHolder.setGone(R.id.label, excludedIds.contains(getData().get(i).getId()));
        }

        @Override
        protected boolean isSelectable(CatsResponse categoryResponse) {
            // An item can be selected only if its id is not in the excluded set.
            return !excludedIds.contains(categoryResponse.getId());
        }
    }
}
