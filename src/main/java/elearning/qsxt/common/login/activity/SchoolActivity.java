/*
 * Lists the schools the user can enter and turns a choice into disposeSelectSchool.
 * getResourseList asks mLoginLogic for the valid schools, and the result arrives in
 * handleStateMessage. There, a list of exactly one school is selected at once, while any other
 * count shows the title bar and hands the list to the paging base. The launch extras give the
 * current school id, whose row is highlighted, and an auto-select flag that selects the first
 * bound matching row without a tap.
 */
package elearning.qsxt.common.login.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.login.logic.ILoginLogic;
import elearning.qsxt.common.login.logic.LoginLogic;
import elearning.qsxt.common.login.model.School;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构列表.
 */
public class SchoolActivity extends BasicPageListActivity<School> {

	protected List<School> mSchoolList = new ArrayList<School>();
	private School selectSchool;
	/**
	 * Null when the extra is absent, which turns off both the highlight and the same-school check
	 * on tap.
	 */
	private String curSchoolId;
	private boolean isAutoSelect;
	
	public ILoginLogic mLoginLogic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getResourseList() {
		// The answer comes back as a message handled in handleStateMessage, not as a return value.
		mLoginLogic.getValidSchoolList();
	}

	@Override
	protected void getIntentExtra() {
		curSchoolId = getIntent().getStringExtra("schoolId");
		isAutoSelect = getIntent().getBooleanExtra("autoSelectSchool", false);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_school_listview;
	}

	@Override
	protected PageListAdapter initAdapter() {
		
		return new PageListAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				School school = mResourseList.get(position);
				
				if (convertView == null) {
					convertView = LayoutInflater.from(SchoolActivity.this).inflate(R.layout.school_item_view, null);
				}
				// 机构名
				final TextView title = (TextView) ViewHolder.get(convertView, R.id.school_title);
				title.setText(school.getSchoolName());
				// Recycled row views keep their old color, so it is reset on every bind before the
				// current school may override it.
				title.setTextColor(getResources().getColor(R.color.school_name_color));
				// The row whose id equals curSchoolId is selected at once on its first bind (auto
				// mode) and only highlighted on every other bind.
				if (curSchoolId != null && curSchoolId.equals(school.getId())) {
					if (isAutoSelect) {
						// The flag is cleared before selecting, so later rebinds of the same row
						// only highlight it instead of selecting it again.
						isAutoSelect = false;
						autoSelectSchool(school);
					} else {
						title.setTextColor(getResources().getColor(R.color.weekday_action_color));
					}
				}
				return convertView;
			}
		};
	}
	
	private void autoSelectSchool(School school) {
		selectSchool = school;
		disposeSelectSchool(selectSchool);
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		selectSchool = mResourseList.get(position);
		// Tapping the school that is already current only shows a toast, so no reselection
		// happens.
		if (curSchoolId != null && selectSchool.getId().equals(curSchoolId)) {
			showToast("您正在当前学校，无需切换");
		} else {
			disposeSelectSchool(selectSchool);
		}
	}
	
	@Override
	protected boolean isSame(School resource, School target) {
		return false;
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
            case 20496: // 获取有效学校列表成功
                mSchoolList = (List<School>) msg.obj;
                // For example, zero schools or three schools show the title bar and the list,
                // while a single school skips the list and is selected directly.
                if (ListUtil.isEmpty(mSchoolList) || mSchoolList.size() != 1) {
                    titleBar.setVisibility(View.VISIBLE);
                    handleLoadLast(msg);
                } else {
	                if (mSchoolList.size() == 1) {
						selectSchool = mSchoolList.get(0);
						disposeSelectSchool(selectSchool); // 处理选择学校
					}
                }
                break;
            default:
                break;
		}
	}

	@Override
	protected String getTitleName() {
		return "机构选择";
	}
	
	@Override
	protected void initLogics() {
		// getResourseList calls through mLoginLogic, so the field stays null until this runs.
		mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class, new LoginLogic(this));
	}
	
}
