/*
 * Shows the course's root knowledge entries, taken from the CourseDetailManager singleton, in a
 * full-screen list. Tapping an entry returns that entry's yLength to the caller as "scrollY" with
 * result code 2 and closes the screen. onCreate runs initView, initEvent and initData in that
 * order, because the adapter must exist before a listener is set on it or data is loaded into it.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.adapter2.KnowledgeAdapter;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.ui.android.R;

public class TeacherContentsActivity extends BasicActivity {

    RecyclerView recyclerView;

    RelativeLayout mContainer;

    private ErrorMsgComponent errorMsgComponent;

    private KnowledgeAdapter contentsAdapter;

    /**
     * The adapter is given this same list instance, so filling it and calling notifyDataSetChanged
     * updates the display.
     */
    private final List<CourseKnowledgeResponse> knowledgeList = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return 2131492907;
    }

    /**
     * Overridden with an empty body, so no title bar setup runs for this screen.
     */
    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initData();

    }

    private void initData(){
        // Copies the manager's current root entries once at creation; later changes in the manager
        // are not shown until the activity is recreated.
        knowledgeList.addAll(CourseDetailManager.getInstance().getRootKnowledges());
        errorMsgComponent.hideLoading();

        // When the list is empty the no-data message replaces the list and the adapter is never
        // notified.
        if (ListUtil.isEmpty(knowledgeList)) {
            errorMsgComponent.onNoData(getString(2131756583));
        }else{
            contentsAdapter.notifyDataSetChanged();
        }
    }

    private void initEvent() {
        contentsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter helper, View view, int position) {
                Intent intent = new Intent();
                // position indexes knowledgeList directly, which works because the adapter
                // displays that same list.
                intent.putExtra("scrollY", knowledgeList.get(position).getyLength());
                setResult(2, intent);
                finish();
            }
        });
    }

    private void initView() {
        // Forces the window to fill the screen in both dimensions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        errorMsgComponent = new ErrorMsgComponent(this, mContainer);
        // Loading stays visible until initData hides it.
        errorMsgComponent.showLoading();
        contentsAdapter = new KnowledgeAdapter(2131493556 , knowledgeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(contentsAdapter);
    }

    /**
     * Reached through the click handler that TeacherContentsActivity_ViewBinding attaches.
     */
    protected void finishActivity(){
        finish();
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }
}
