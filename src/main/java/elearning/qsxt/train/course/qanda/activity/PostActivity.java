/*
 * Lets the user write a question with a title, text and picked images, then posts it through the
 * course logic. The image grid is driven by imageItem, a list of single-key maps. Its last entry
 * is always the add-photo bitmap bmp: tapping it opens the picker, and tapping any other entry
 * asks to remove that image. Picked images come back in onActivityResult and are placed before the
 * placeholder. submit skips that placeholder when collecting images, and the activity closes after
 * a successful post message, reporting RESULT_OK to its caller.
 */
package elearning.qsxt.train.course.qanda.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.train.course.logic.CourseLogic;
import elearning.qsxt.train.course.logic.ICourseLogic;
import elearning.qsxt.train.course.qanda.util.UploadImgManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostActivity extends BasicActivity {
  private static final String TITLE = "提问";
  private static final String ITEM_IMAGE = "itemImage";

  protected String mClassId;
  private String mCourseId;

  protected ICourseLogic mCourseLogic;

  protected ProgressDialog mLoadingDlg;

  private EditText mTitleEdit;
  private EditText mContentEdit;
  private GridView mGridView;
  /**
   * Grid data, one map per cell holding a Bitmap under ITEM_IMAGE; the add-photo placeholder stays
   * in the last slot.
   */
  private ArrayList<HashMap<String, Object>> imageItem;
  private SimpleAdapter simpleAdapter;
  private Bitmap bmp;

  /**
   * The file path the camera is told to write to. It is kept in the saved instance state so the
   * camera result can still find the file if the activity was recreated meanwhile.
   */
  private String filePathNameString;

  /**
   * Set only after a successful post; finish turns it into RESULT_OK and then resets it.
   */
  protected boolean isSuc = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      filePathNameString = savedInstanceState.getString("filePathNameString");
    }
    initView();
    initData();
    initEvent();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("filePathNameString", filePathNameString);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    bmp.recycle();
    releaseBitmaps();
  }
  
  protected void releaseBitmaps(){
    // Recycles every bitmap held in the grid items.
    if (!ListUtil.isEmpty(imageItem)) {
      for (HashMap<String, Object> map : imageItem) {
        Object obj = map.get(ITEM_IMAGE);
        if (obj != null && obj instanceof Bitmap) {
          ((Bitmap) obj).recycle();
        }
      }
    }
  }

  private void initView() {
    mTitleEdit = (EditText) findViewById(R.id.title);
    mContentEdit = (EditText) findViewById(R.id.content);
    mGridView = (GridView) findViewById(R.id.grid_view);

    
    // Left title button closes the screen; right button submits.
    style_2.rightElementStyle = View.GONE;
    titleBar.updateTitleBar(style_2);
    titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {

      @Override
      public void leftPressed() {
        finish();
      }

      @Override
      public void rightPressed() {
        submit();
      }
    });
  }

  private void submit() {
    String title = mTitleEdit.getText().toString().trim();
    String content = mContentEdit.getText().toString().trim();

    // A title is required, and then either text or at least one image.
    if (TextUtils.isEmpty(title)) {
      ToastUtil.toast(this, R.string.bbs_error_msg5);
    } else {
      List<Bitmap> list = new ArrayList<Bitmap>();
      if (!ListUtil.isEmpty(imageItem)) {
        for (HashMap<String, Object> map : imageItem) {
          Object obj = map.get(ITEM_IMAGE);
          if (obj != null && obj instanceof Bitmap) {
            list.add((Bitmap) obj);
          }
        }
      }
      // The last collected bitmap is always the add-photo placeholder, since it is a Bitmap at the
      // end of imageItem, so removing it leaves only the user's images. The list is never empty
      // here.
      list.remove(list.size() - 1);
      if (TextUtils.isEmpty(content) && ListUtil.isEmpty(list)) {
        ToastUtil.toast(this, R.string.post_error_msg);
      } else {
        mLoadingDlg = showProgressDialog("提交问题.");
        postTopic(title, content, list);
      }
    }
  }

  protected void postTopic(String title, String content, List<Bitmap> list) {
    mCourseLogic.postTopic(mClassId, mCourseId, title, content, list);
  }

  private void initData() {
    mClassId = getIntent().getStringExtra("classId");
    mCourseId = getIntent().getStringExtra("courseId");
    imageItem = new ArrayList<HashMap<String, Object>>();
    // The placeholder is decoded once and re-appended after each picked image, so the same bitmap
    // instance is reused.
    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.add_photos);
    addImage(bmp);
    simpleAdapter = new SimpleAdapter(this, imageItem, R.layout.add_pic_item, new String[] {ITEM_IMAGE},
        new int[] {R.id.imageView});
    simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
      @Override
      public boolean setViewValue(View view, Object data, String textRepresentation) {
        boolean flag = false;

        if ((view instanceof ImageView) && (data instanceof Bitmap)) {
          ImageView i = (ImageView) view;
          i.setImageBitmap((Bitmap) data);
          flag = true;
        }
        return flag;
      }
    });
    mGridView.setAdapter(simpleAdapter);
  }

  private void initEvent() {
    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The last cell is the placeholder and opens the picker. Since no other cell is last,
        // removal can never take the placeholder away.
        if (position == imageItem.size() - 1) {// 选择图片
          showPicDialog();
        } else {
          showConfirmDialog("确定要移除已添加图片?", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              imageItem.remove(position);
              simpleAdapter.notifyDataSetChanged();
            }
          }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
          });

        }
      }
    });
  }

  private void showPicDialog() {
    // A new target file path is made before each picker session and used by the camera result
    // branch.
    filePathNameString = UploadImgManager.initFilePath();

    File file = new File(filePathNameString);
    UploadImgManager.showPicDialog(this, Uri.fromFile(file));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result other than RESULT_CANCELED is treated as a picked image.
    if (resultCode != RESULT_CANCELED) {
      String fileName = "";
      switch (requestCode) {
        // Camera result: the image is in the file path created before the picker opened.
        case 3: // 相机获取图片
          fileName = filePathNameString;
          break;
        case 4: // 从相册获取图片

          Uri uri_select = data.getData();
          // Gallery result: a URI with an authority is resolved to a file path through the media
          // DATA column, giving up if the query fails or finds no row. A URI without an authority
          // is used as a plain path.
          if (!TextUtils.isEmpty(uri_select.getAuthority())) {
            Cursor cursor = managedQuery(uri_select, new String[] {MediaStore.Images.Media.DATA}, null, null,
                null);
            if (null == cursor) {
              return;
            }
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0 || !cursor.moveToFirst()) {
              return;
            }
            String srcFile = cursor.getString(column_index);
            fileName = srcFile;

          } else {
            fileName = uri_select.getPath();
          }
          break;
      }
      // Loads the chosen file through UploadImgManager; a null bitmap means nothing is added.
      Bitmap bitmap = UploadImgManager.revitionImageSize(fileName, 512000);
      if (bitmap != null) {

        addImage(bitmap);
        // Keeps the placeholder last. For example, [bmp] becomes [bmp, new], then loses index 0 to
        // give [new], then gets bmp back to give [new, bmp].
        if (imageItem.size() >= 2)
          imageItem.remove(imageItem.size() - 2);
        addImage(bmp);
        simpleAdapter.notifyDataSetChanged();
      }
    }
  }

  private void addImage(Bitmap bitmap) {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put(ITEM_IMAGE, bitmap);
    imageItem.add(map);
  }

  @Override
  protected void handleStateMessage(Message msg) {
    super.handleStateMessage(msg);
    switch (msg.what) {
      case 12302:
        boolean isSucTopic = msg.obj == null ? false : (boolean) msg.obj;
        // The result is acted on only while the progress dialog from submit is still showing; a
        // null object counts as failure.
        if ((mLoadingDlg != null) && mLoadingDlg.isShowing()) {
          if (isSucTopic) {
            mLoadingDlg.dismissWithSuccess("成功！");
            isSuc = true;
            finish();
          } else {
            mLoadingDlg.dismissWithToast("失败.");
          }
        }
        break;
    }
  }

  @Override
  public void finish() {
    // The original intent is returned as result data, with RESULT_OK only after a successful post.
    setResult(isSuc ? RESULT_OK : RESULT_CANCELED, getIntent());
    isSuc = false;
    super.finish();
  }

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_post;
  }

  @Override
  protected String getTitleName() {
    return TITLE;
  }

  @Override
  protected void initLogics() {
    mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class, new CourseLogic(this));
  }

}
