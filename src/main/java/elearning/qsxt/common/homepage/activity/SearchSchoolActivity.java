/*
 * Search screen for schools: a non-empty keyword triggers getSearchSchoolList, and the completion
 * message goes unchanged to handleLoadLast. Each row is a newly built SchoolView, and tapping one
 * opens SchoolMajorActivity for that school.
 */
package elearning.qsxt.common.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import elearning.qsxt.common.homepage.logic.IHomePageLogic;
import elearning.qsxt.common.homepage.mode.SchoolModel;
import elearning.qsxt.common.homepage.view.SchoolView;
import elearning.qsxt.train.common.dialog.DialogUtils;

/**   
 * 搜索学校首页
 */
public class SearchSchoolActivity extends BaseSearchActivity<SchoolModel>{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //提示语
        mClearEditText.setHint("请输入学校名称");
    }

    @Override
    protected void search(String keyWord, boolean isLatest) {
        // A null or empty keyword sends nothing. The progress dialog is shown only when isLatest
        // is false.
        if (keyWord != null && !keyWord.equals("")) {
            if(!isLatest) {
                mLoadingDlg = DialogUtils.showProgressDialog(this,
                        "正在搜索...");
            }
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyWord);
            mHomePageLogic.getSearchSchoolList(bundle);            
        }
    }
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
        case IHomePageLogic.ACTION_GET_SEARCH_SCHOOL_LIST_COMPLETE:
            // Unlike the major search, msg.obj is handed on without unwrapping or emptiness
            // checks.
            handleLoadLast(msg);
            break;
        default:
            break;
        }
    }

    // 获取学校Item
    @Override
    protected View getsearchItemView(View convertView, int position) {
        SchoolModel school = mResourseList.get(position);
        // convertView is ignored, so a new SchoolView is built every time a row is requested.
        return  new SchoolView(this,school);
    }
    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        SchoolModel school = mResourseList.get(position);
        // 调转到相关学校下的专业界面
        Intent schoolIntent = new Intent(this, SchoolMajorActivity.class);
        // schoolId, schoolName and categoryId all come from the SchoolModel at the tapped position
        // in mResourseList.
        schoolIntent.putExtra("schoolId", school.getId());
        schoolIntent.putExtra("schoolName", school.getName());
        schoolIntent.putExtra("categoryId", school.getCategoryId());
        startActivity(schoolIntent);
    }
}
