/*
 * Search screen for majors: a non-empty keyword is sent to the home-page logic, and the completion
 * message is reduced to a plain list of majors before the shared load handling in the base class.
 * Each row shows the major's name, up to three lines of HTML description and a logo. Tapping a row
 * opens MajorSchoolActivity for that major. Rows are read from mResourseList by adapter position.
 */
package elearning.qsxt.common.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.homepage.logic.IHomePageLogic;
import elearning.qsxt.common.homepage.mode.MajorModel;
import elearning.qsxt.train.common.dialog.DialogUtils;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import elearning.qsxt.utils.util.ListUtil;
import com.obrario.libcommon.utils.ViewHolder;

/** 
 * 搜索专业首页
 */
public class SearchMajorActivity extends BaseSearchActivity<MajorModel.Major>{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //提示语
        mClearEditText.setHint("请输入专业名称");
    }

    @Override
    protected void search(String keyWord, boolean isLatest) {
        // No request is sent when keyWord is null or empty, so no completion message follows from
        // this call and no progress dialog is shown.
        if(keyWord != null && !keyWord.equals("")) {
            // The progress dialog appears only when isLatest is false. Either way the keyword goes
            // into the Bundle under "keyword", which getSearchMajorList reads as the manager's
            // tag.
            if(!isLatest) {
                mLoadingDlg = DialogUtils.showProgressDialog(this, "正在搜索...");
            }
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyWord);
            mHomePageLogic.getSearchMajorList(bundle);
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case IHomePageLogic.ACTION_GET_SEARCH_MAJOR_LIST_COMPLETE:
                // The base handling runs first. Then msg.obj, read as a MajorModel, is replaced by
                // its major list, or by null when the model is missing or the list is empty. So
                // handleLoadLast receives either a non-empty list or null.
                MajorModel majorModel = (MajorModel)msg.obj;
                if(majorModel != null && !ListUtil.isEmpty(majorModel.getMajorList())) {                   
                    msg.obj = majorModel.getMajorList();
                } else {
                    msg.obj = null;
                }
                handleLoadLast(msg);
                break;
            default:
                break;
        }
    }

    @Override
    protected View getsearchItemView(View convertView, int position) {
        MajorModel.Major major = mResourseList.get(position);
        if (convertView == null) {
            // A recycled row is reused as is; only a null convertView is inflated, with no parent
            // view.
            convertView = LayoutInflater.from(this).inflate(R.layout.school_major_item_view, null);            
        } 
        ImageView cover = ViewHolder.get(convertView, R.id.cover);
        TextView title = ViewHolder.get(convertView,R.id.title);
        TextView description = ViewHolder.get(convertView,R.id.description);
        description.setMaxLines(3);
        title.setText(major.getName());
        // A null or empty description shows the fixed placeholder text instead of being parsed as
        // HTML.
        if(major.getDescription() != null && !major.getDescription().equals("")) {
            description.setText(Html.fromHtml(major.getDescription()));
        } else {
            description.setText("暂无相关介绍");
        }
        // The logo is requested through ImageGetter with the cover view as target and
        // default_major_cover as the default image resource.
        ImageGetter.getInstance().addTask(new ImageGetterEntity(major.getLogoUrl(), cover, R.drawable.default_major_cover));
        return convertView;
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mResourseList directly, so it must match the order the adapter
        // shows. The major's id and name travel as the "id" and "majorName" extras.
        MajorModel.Major major = mResourseList.get(position);
        Intent schoolIntent = new Intent(this, MajorSchoolActivity.class);
        schoolIntent.putExtra("id", major.getId());
        schoolIntent.putExtra("majorName", major.getName());
        startActivity(schoolIntent);
    }
}
