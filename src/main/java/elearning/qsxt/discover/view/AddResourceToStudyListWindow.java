/*
 * Shows a panel where a signed-in user adds one content item to one of their study manifests, or
 * creates a new manifest; all data work is passed to a StudyManifestManager. attach must run
 * before openWindow or showWindow, because it builds the loader, adapter, animations and listeners
 * those methods use. Opening calls refresh, which goes through loadData to loadManifests. The
 * manager then answers through the callback built in initLoader, which routes to onLoadSuccess,
 * onLoadError, resetCreateForm or onAddedToList. isLoading, shared by loadData and both load
 * outcomes, blocks a new list request while one is pending, and isPrivate carries the checkbox
 * choice into the create request.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.adjust.AndroidBug5497Workaround;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import edu.zalteno.qsxt.R;
import elearning.CApplication;
import elearning.bean.response.StudyManifest;
import elearning.qsxt.adapter.StudyManifestAdapter;
import elearning.qsxt.catalog.StudyManifestManager;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.textview.ClearEditText;

public class AddResourceToStudyListWindow extends LinearLayout {

    private Context context;

    /**
     * True means a new manifest is private. The checkbox shows the opposite, so checked means
     * public. resetCreateForm sets it back to true.
     */
    private boolean isPrivate = true;

    RecyclerView mStudyListRecyclerView;
    TwinklingRefreshLayout mRefreshLayout;
    RelativeLayout mStudyListContainer;
    LinearLayout mCreateStudyListContainer;
    ClearEditText titleInput;
    TextView completeBtn;
    CheckBox authoritySwitchButton;

    private StudyManifestManager studyListLoader;
    private StudyManifestAdapter studyListAdapter;
    private BasicActivity activity;
    private ErrorMsgComponent errorMsg;

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    /**
     * loadData sets this when it starts a request, and onLoadSuccess and onLoadError clear it.
     * While it is true, further loadData calls return at once.
     */
    private boolean isLoading;

    public AddResourceToStudyListWindow(Context context) {
        this(context, null);
    }

    /**
     * Binding comes before initViews because initViews uses mRefreshLayout and
     * mStudyListRecyclerView, which stay null until ButterKnife fills them. The loader and adapter
     * are built later, in attach.
     */
    public AddResourceToStudyListWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View rootView = inflate(context, 2131493022, this);

        ButterKnife.bind(this, rootView);
        initViews();
    }

    /**
     * Runs after a manifest is created. It returns to the list, restores the private default and
     * an empty title, re-enables the completeBtn that complete_btn disabled, and reloads the list
     * with the progress dialog.
     */
    private void resetCreateForm() {
        showStudyList();
        isPrivate = true;
        authoritySwitchButton.setChecked(false);
        titleInput.setText("");
        completeBtn.setClickable(true);
        refresh();
    }

    /**
     * Acts only when the form is visible, so calls from dismiss or showStudyList with the form
     * already hidden leave the keyboard alone. Otherwise it hides the form and closes the soft
     * keyboard for titleInput's window.
     */
    private void hideCreateContainer() {
        if (mCreateStudyListContainer.getVisibility() == View.VISIBLE) {
            mCreateStudyListContainer.setVisibility(View.GONE);
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(titleInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * activity stays null until attach, so progress calls made before then do nothing.
     */
    private void hideLoading() {
        if (activity != null) {
            activity.hideProgress();
        }
    }

    /**
     * The adapter gets the list that getManifests returns now. The load callbacks only call
     * notifyDataSetChanged, so the rows follow whatever changes the manager makes to that same
     * list.
     */
    private void setupRecyclerView() {
        studyListAdapter = new StudyManifestAdapter(studyListLoader.getManifests(), true);
        mStudyListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mStudyListRecyclerView.setAdapter(studyListAdapter);
    }

    /**
     * Both translations move on the Y axis in fractions of the container's own height. Showing
     * goes from 1 (one full height below) to 0, and hiding goes from 0 to 1, each over 200 ms, so
     * the list slides up in and down out.
     */
    private void createAnimations() {
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(200);


        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);

        hideAnimation.setDuration(200);
    }

    private void setListeners() {
        // Only the position is passed on; onItemClick looks up the manifest through the loader.
        studyListAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(position));
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh passes false, so no progress dialog covers the refresh
                // indicator.
                loadData(false);
            }
        });

        errorMsg.setRetryListener(() -> refresh());

        // The checkbox is synced before its listener is set, so setting it here cannot flip
        // isPrivate.
        authoritySwitchButton.setChecked(!isPrivate);
        authoritySwitchButton.setOnCheckedChangeListener((v, checked) -> {
            isPrivate = !checked;
        });

        titleInput.setTextChangedListener(() -> {
            // An empty title only changes the button color; clicks are still handled, and the
            // empty check in onViewClick answers with a toast.
            completeBtn.setTextColor(ResourceUtils.getColor(isTitleEmpty() ? 2131099849 :
                    2131099848));
        });
    }

    /**
     * errorMsg is tied to mRefreshLayout, where its no-data, network and API error states are
     * shown.
     */
    private void initViews() {
        errorMsg = new ErrorMsgComponent(context, mRefreshLayout);
        errorMsg.useAltIcons();
        mStudyListRecyclerView.addItemDecoration(new ColorDividerDecoration(DensityUtil.dp2px(getContext(), 16f), DensityUtil.dp2px(getContext(), 0.5f),
                ResourceUtils.getColor(2131099874)));
    }

    /**
     * The title is trimmed before the test, so a title of only spaces, such as "   ", counts as
     * empty and is never sent.
     */
    private boolean isTitleEmpty() {
        return TextUtils.isEmpty(titleInput.getText().toString().trim());
    }

    private void refresh() {
        loadData(true);
    }

    /**
     * Clears errors and the dialog, ends the pull indicator, redraws the rows and frees isLoading.
     * An empty list shows the no-data message; otherwise the list jumps back to its first row.
     */
    private void onLoadSuccess() {
        errorMsg.hideError();
        hideLoading();
        mRefreshLayout.finishRefreshing();
        studyListAdapter.notifyDataSetChanged();

        isLoading = false;

        if (ListUtil.isEmpty(studyListLoader.getManifests())) {
            errorMsg.setErrorVisible(true);
            errorMsg.onNoData(ResourceUtils.getString(2131755651));
            return;
        }
        mStudyListRecyclerView.scrollToPosition(0);
    }

    /**
     * Besides returning the answer, this shows a toast when offline, so every caller informs the
     * user without extra code.
     */
    private boolean isNetworkUnavailable() {
        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
            ToastUtil.toast(CApplication.getAppContext(),
                    2131756582);
            return true;
        }
        return false;
    }

    /**
     * If rows are already shown, they stay and the message appears only as a toast. With an empty
     * list the error view is shown instead: the network message if the device is offline at that
     * moment, the server message otherwise.
     */
    private void onLoadError(String message) {
        mRefreshLayout.finishRefreshing();
        hideLoading();

        isLoading = false;

        if (!ListUtil.isEmpty(studyListLoader.getManifests())) {
            ToastUtil.toast(CApplication.getAppContext(), message);
            return;
        }

        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
            errorMsg.onNetError();
        } else {
            errorMsg.onApiError(message);
        }
        errorMsg.setErrorVisible(true);
    }

    /**
     * Runs when addToCatalog succeeds: it closes the whole window and confirms with a toast.
     */
    private void onAddedToList() {
        hideLoading();
        dismiss();
        ToastUtil.toast(CApplication.getAppContext(), 2131755154);
    }

    /**
     * For the host's back handling. From the create form it returns to the list, from the list it
     * closes the window, and otherwise it does nothing.
     */
    public void handleBack() {
        if (mCreateStudyListContainer.getVisibility() == VISIBLE) {
            showStudyList();
            return;
        }

        if (mStudyListContainer.getVisibility() == VISIBLE) {
            dismiss();
        }
    }

    private void showStudyList() {
        hideCreateContainer();
        mStudyListContainer.setVisibility(VISIBLE);
    }

    /**
     * Makes this view visible, slides the list in and reloads with the dialog. It needs attach to
     * have run and, unlike openWindow, does not check sign-in.
     */
    public void showWindow() {
        setVisibility(VISIBLE);
        mStudyListContainer.startAnimation(showAnimation);
        mStudyListContainer.setVisibility(View.VISIBLE);
        refresh();
    }

    /**
     * Anonymous users are sent to LoginActivity, and the window stays hidden.
     */
    public void openWindow() {
        if (UserManager.getInstance().isAnonymous()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showWindow();
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Focus is requested before the keyboard is shown, so SHOW_IMPLICIT has a focused field. The
     * caller hides the list container.
     */
    private void showCreateContainer() {
        titleInput.requestFocus();
        titleInput.setFocusable(true);
        titleInput.setFocusableInTouchMode(true);

        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                showSoftInput(titleInput, InputMethodManager.SHOW_IMPLICIT);

        mCreateStudyListContainer.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        if (activity != null) {
            activity.showProgressDialog();
        }
    }

    /**
     * A request is skipped when offline or when one is already pending, but the dialog and pull
     * indicator are still ended so neither hangs. For example, pulling to refresh while an earlier
     * refresh is still waiting returns here and finishes the pull at once.
     */
    private void loadData(boolean showLoading) {
        if (isNetworkUnavailable() || isLoading) {
            hideLoading();
            mRefreshLayout.finishRefreshing();
            return;
        }

        isLoading = true;
        if (showLoading) {
            showLoading();
        }
        studyListLoader.loadManifests();
    }

    /**
     * An offline click stops after the toast, and a position for which getManifest returns null
     * does nothing. Otherwise the dialog stays up until onAdded or onAddError hides it.
     */
    private void onItemClick(int pos) {
        if (isNetworkUnavailable()) {
            return;
        }

        StudyManifest manifest = studyListLoader.getManifest(pos);
        if (manifest != null) {
            showLoading();
            studyListLoader.addToCatalog(manifest);
        }
    }

    /**
     * Wires the manager's six results. Load results go to onLoadSuccess or onLoadError, a create
     * goes to resetCreateForm, an add goes to onAddedToList, and both other failures hide the
     * dialog and toast the message.
     */
    private void initLoader(String contentId, int contentType) {
        studyListLoader = new StudyManifestManager(contentId, contentType, new StudyManifestManager.ManifestCallback() {
            @Override
            public void onLoaded() {
                onLoadSuccess();
            }

            @Override
            public void onLoadError(String message) {
                AddResourceToStudyListWindow.this.onLoadError(message);
            }

            @Override
            public void onCreated() {
                resetCreateForm();
            }

            // completeBtn was made unclickable when the request started, so it is re-enabled here
            // to allow another try.
            @Override
            public void onCreateError(String message) {
                hideLoading();
                completeBtn.setClickable(true);
                ToastUtil.toast(CApplication.getAppContext(), message);
            }

            @Override
            public void onAdded() {
                onAddedToList();
            }

            @Override
            public void onAddError(String message) {
                hideLoading();
                ToastUtil.toast(CApplication.getAppContext(), message);
            }
        });
    }

    /**
     * Entry point for the click listeners set up by the view binding; cancel_btn and close_iv both
     * close the window.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
            case R.id.close_iv:
                dismiss();
                break;

            case R.id.create_btn:
                // The list is hidden before the form is shown, so only one of the two containers
                // is visible.
                mStudyListContainer.setVisibility(View.GONE);
                showCreateContainer();
                break;

            case R.id.back_btn:
                showStudyList();
                break;

            case R.id.complete_btn:
                if (isTitleEmpty()) {
                    ToastUtil.toast(CApplication.getAppContext(), ResourceUtils.getString(2131756377));
                    return;
                }
                showLoading();
                // Stays blocked until onCreated or onCreateError re-enables it, which stops a
                // double tap from sending a second create request.
                completeBtn.setClickable(false);
                studyListLoader.createManifestIfAbsent(titleInput.getText().toString().trim(), isPrivate);
                break;

            default:
                break;
        }
    }

    /**
     * The slide-out starts only when the list is shown. The form is closed with its keyboard, and
     * the whole view is hidden right away.
     */
    public void dismiss() {
        if (mStudyListContainer.getVisibility() == VISIBLE) {
            mStudyListContainer.startAnimation(hideAnimation);
        }

        hideCreateContainer();
        setVisibility(GONE);
    }

    /**
     * Always clears the translucent status bar flag, and applies AndroidBug5497Workaround to the
     * activity only when adjust is true. A non-null activity is required.
     */
    private void adjustActivityInput(boolean adjust) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (adjust) {
            AndroidBug5497Workaround.assistActivity(activity);
        }
    }

    /**
     * Passes the content id on only when attach has created the loader; before that the call is
     * ignored.
     */
    public void search(String contentId) {
        if (studyListLoader != null) {
            studyListLoader.setContentId(contentId);
        }
    }

    public void attach(BasicActivity activity, String contentId, int contentType) {
        attach(activity, contentId, contentType, true);
    }

    /**
     * The order is fixed: the loader must exist before setupRecyclerView reads its list, and the
     * adapter must exist before setListeners sets its item click. The window starts hidden until
     * openWindow or showWindow.
     */
    public void attach(BasicActivity activity, String contentId, int contentType, boolean adjust) {
        this.activity = activity;

        adjustActivityInput(adjust);
        createAnimations();
        initLoader(contentId, contentType);
        setupRecyclerView();
        setListeners();
        setVisibility(GONE);
    }
}
