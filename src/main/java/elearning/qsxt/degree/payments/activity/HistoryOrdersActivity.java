/*
 * Lists the user's history orders through the paging base class, requesting them all at once via
 * IDegreeLogic and handing the result back through handleLoadLast. Rows are
 * HistoryOrderElementView instances built fresh for each position. Clicks are ignored, and isSame
 * reports no two orders as the same.
 */
package elearning.qsxt.degree.payments.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.degree.common.logic.DegreeLogic;
import elearning.qsxt.degree.common.logic.IDegreeLogic;
import elearning.qsxt.degree.payments.model.HistoryOrder;
import elearning.qsxt.degree.payments.model.HistoryOrderList;
import elearning.qsxt.degree.payments.view.HistoryOrderElementView;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;

public class HistoryOrdersActivity extends BasicPageListActivity<HistoryOrder> {

    private IDegreeLogic mDegreeLogic;

    @Override
    protected String getTitleName() {
        return "我的订单";
    }

    @Override
    protected void initLogics() {
        mDegreeLogic = getLogicByInterfaceClass(IDegreeLogic.class, new DegreeLogic(this));
    }

    @Override
    protected void getIntentExtra() {

    }

    @Override
    protected void getResourseList() {
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", "0");
        // Page 0 with Integer.MAX_VALUE as page size asks for every order in a single request.
        bundle.putString("pageSize", String.valueOf(Integer.MAX_VALUE));

        mDegreeLogic.getHistoryOrderList(bundle);
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {
            @Override
            public View getView(int position, View arg1, ViewGroup arg2) {
                return new HistoryOrderElementView(HistoryOrdersActivity.this, mResourseList.get(position));
            }
        };
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected boolean isSame(HistoryOrder re, HistoryOrder historyResource) {
        // Always false, so no two orders are ever treated as the same item.
        return false;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        switch (msg.what) {

            // history order list loaded
            case 73729:
                HistoryOrderList historyOrderList = (HistoryOrderList) msg.obj;
                // A null result or an empty info list becomes a null msg.obj. Otherwise the
                // wrapper is replaced by its List<HistoryOrder> before handleLoadLast passes it
                // on.
                if (historyOrderList != null && ListUtil.isEmpty(historyOrderList.getInfoList()) == false) {
                    msg.obj = historyOrderList.getInfoList();
                } else {
                    msg.obj = null;
                }
                handleLoadLast(msg);
                break;
        }
    }
}
