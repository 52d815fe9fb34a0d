/*
 * Lists a course's materials as rows of download views and runs bulk download, pause and delete
 * from a drop-down menu. getIntentExtra stores the class, course and schedule ids that
 * getLocalData uses to load the list. getDownloadView builds each row view lazily and caches it in
 * viewMap, keyed by the material's content. The title bar's right button toggles MaterialMenuView,
 * whose choice arrives in initView's listener. Download first passes a network and settings check,
 * while pause and delete walk only the views already cached.
 */
package elearning.qsxt.train.course.materail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.more.setting.manager.SettingManager;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.train.clazz.activity.BasicClassActivity;
import elearning.qsxt.train.course.materail.model.Material;
import elearning.qsxt.train.common.broadcast.ConnectionChangedReceiver;
import elearning.qsxt.train.common.dialog.ConfirmDialog;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.course.materail.view.MaterialMenuView;
import elearning.qsxt.train.course.materail.view.MaterialView;
import elearning.qsxt.train.mine.activity.SettingsActivity;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.util.ListUtil;
import com.obrario.libcommon.utils.MD5Util;
import elearning.common.utils.download.DownloadTask;
import elearning.qsxt.utils.util.download.DownloadTaskManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MaterialActivity extends BasicClassActivity<Material> {
	private MaterialMenuView menuView;
	
	/**
	 * Caches one MaterialView per content string, so a row keeps its download state across list
	 * redraws; materials that share the same content share one view.
	 */
	private HashMap<String, MaterialView> viewMap = new HashMap<String, MaterialView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs after super.onCreate because it looks up material_menu in the activity's
		// layout.
		initView();
		if (!ListUtil.isEmpty(mResourseList)) {// 如果资料存在，则加入下载按钮
			updateTitleBarIfNoMaterial();
		}
	}

	protected void updateTitleBarIfNoMaterial() {
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
			@Override
			public void rightPressed() {
				if (menuView.isShowing()) {
					menuView.hide();
				} else {
					menuView.show();
				}
			}

			@Override
			public void leftPressed() {
				finish();// 返回
			}
		});
		style_2.rightElementStyle = 14;
		titleBar.updateTitleBar(style_2);
	}

	@Override
	protected BasicPageListActivity<Material>.PageListAdapter initAdapter() {
		return new BasicPageListActivity<Material>.PageListAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored: each position returns its own cached MaterialView, so
				// rows are never recycled between materials.
				return getDownloadView(position);
			}
		};
	}

	private MaterialView getDownloadView(int position) {
		Material material = mResourseList.get(position);

		MaterialView mv = viewMap.get(getViewMapKey(material));
		if (mv == null) { // 只允许调用mv构造函行创建,其它地方不允许
			// The task takes the content as its source and getFilePath as its local target, and
			// the view is stored in viewMap under the same key used for the lookup above.
			DownloadTask downloadTask = DownloadTaskManager.getInstance(this).init(material.getContent(), getFilePath(material));
			downloadTask.isSysOpen = true;
			mv = new MaterialView(this, material.getName(), downloadTask);
			viewMap.put(getViewMapKey(material), mv);
		}
		return mv;
	}

	private String getFilePath(Material res) {
		// Joins the MD5 of the content with the display name, so two materials both named
		// notes.pdf but with different content land in different files, e.g.
		// BASE_PATH/<md5>_notes.pdf.
		return ResourceFactory.BASE_PATH_ON_SDCARD_PEIXUN_MATERIAL + "/" + MD5Util.getMD5String(res.getContent()) + "_" + res.getName();
	}

	private void initView() {
		menuView = new MaterialMenuView(this);
		menuView.setOnMenuClickListener(new MaterialMenuView.OnMenuClickListener() {
			@Override
			public void onMenuClickListener(MaterialMenuView.MENU_TYPE type) {
				Log.e("onMenuClickListener", type.name());
				// Any menu type other than DOWNLOAD or PAUSE, in practice DELETE, falls to the
				// delete branch.
				if (type == MaterialMenuView.MENU_TYPE.DOWNLOAD) {
					videoDownAuthority();
				} else if (type == MaterialMenuView.MENU_TYPE.PAUSE) {
					stopDownloadAll();
				} else {
					deleteDownloadAll();
				}
			}
		});
		RelativeLayout menu = (RelativeLayout) findViewById(R.id.material_menu);
		menu.addView(menuView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public String getViewMapKey(Material item) {
		return item.getContent();
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.material_download_container;
	}

	@Override
	protected String getTitleName() {
		return "资料";
	}

	private void videoDownAuthority() {
		// Status 0 aborts with a toast and 1 starts every download at once. Any other value starts
		// downloads only when the download-only-on-wifi setting is off; otherwise the user is
		// offered the settings screen.
		int curNet = ConnectionChangedReceiver.getNetStatus(this);
		if (curNet == 0) {
			Toast.makeText(this, "当前无网络连接，请检查网络是否连接", Toast.LENGTH_LONG).show();
		} else if (curNet == 1) {
			startDownloadAll();
		} else {
			boolean isOnlyWifiVideos = SettingManager.getIntance(this).isDownloadOnlyWifi();
			if (isOnlyWifiVideos) {
				showSettingDialog("非wifi下禁止下载视频，修改设置？");
			} else {
				startDownloadAll();
			}
		}
	}

	private void showSettingDialog(String msg) {
		ConfirmDialog dlg = new ConfirmDialog(this, msg);
		dlg.show();
		// The first listener opens SettingsActivity and the second does nothing, so downloads stay
		// unstarted until the user tries again.
		dlg.setListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MaterialActivity.this, SettingsActivity.class);
				startActivity(intent);
			}
		},
				new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
		dlg.setButton("设置", "取消");
	}

	private void startDownloadAll() {
		// Goes through getDownloadView for every index, which creates views even for rows never
		// shown, so the later pause and delete passes can reach them in viewMap. Finished or
		// running items are skipped.
		for (int i = 0; i < mResourseList.size(); i++) {
			MaterialView downloadView = getDownloadView(i);
			if (!downloadView.isFinishDownload() && !downloadView.isDownloading()) {
				downloadView.download();
			}
		}
	}

	private void stopDownloadAll() {
		// Only views already in viewMap are visited, and both running and queued downloads are
		// stopped.
		Iterator<Map.Entry<String, MaterialView>> iterator = viewMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, MaterialView> entry = iterator.next();
			MaterialView downloadView = entry.getValue();
			if (downloadView.isDownloading() || downloadView.isWaitingForDownload()) {
				downloadView.stopDownload();
			}
		}
	}

	private void deleteDownloadAll() {
		Iterator<Map.Entry<String, MaterialView>> iterator = viewMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, MaterialView> entry = iterator.next();
			MaterialView downloadView = entry.getValue();
			// Only finished downloads have their files removed; partial or running ones are left
			// alone.
			if (downloadView.isFinishDownload()) {
				downloadView.deleteFile();
			}
		}
	}

	@Override
	protected void onItemClicked(final AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void getIntentExtra() {
		mClassId = getIntent().getStringExtra("classId");
		mTeachScheduleId = getIntent().getStringExtra("teachScheduleId");
		mCourseId = getIntent().getStringExtra("courseId");
	}

	@Override
	protected boolean isSame(Material re, Material t) {
		return false;
	}

	/**
	 * Filled by getIntentExtra from the launching intent and read by getLocalData, so they must be
	 * set before data is loaded.
	 */
	private String mClassId;
	private String mTeachScheduleId;
	private String mCourseId;

	@Override
	protected List<Material> getLocalData() {
		List<Material> localmatrials = null;
		// An empty or missing schedule id loads the course-level list; otherwise the list is
		// narrowed to that teaching schedule.
		if (TextUtils.isEmpty(mTeachScheduleId)) { // 课程资料
			localmatrials = mClassLogic.getLocalMaterialList(mClassId, mCourseId);
		} else {
			localmatrials = mClassLogic.getLocalMaterialListInSchedule(mClassId, mCourseId, mTeachScheduleId);
		}
		return localmatrials;
	}
}
