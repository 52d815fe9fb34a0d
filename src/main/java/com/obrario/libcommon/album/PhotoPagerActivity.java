/*
 * Pages through full-size photos and lets the user toggle each page in the shared PhotoPathsEntity
 * selection. Opened with "current_item" from PhotoPickerActivity, it shows every photo of the
 * directory at "photos_list_index", starting at that position. Opened without it from the preview
 * button, it shows a copy of the current selection, starting at the first page. The toggle and the
 * confirm count refresh on page change and after each toggle. Back closes only this screen, while
 * confirm closes every album screen.
 */
package com.obrario.libcommon.album;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obrario.libcommon.R;
import com.obrario.libcommon.album.adapter.PhotoPagerAdapter;
import com.obrario.libcommon.album.entity.Photo;
import com.obrario.libcommon.album.entity.PhotoDirectory;
import com.obrario.libcommon.album.entity.PhotoPathsEntity;
import com.obrario.libcommon.album.utils.MediaStoreHelper;
import com.obrario.libcommon.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerActivity extends BaseAlbumActivity {

    @BindView(R.id.v_selected)
    ImageView selectImg;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.confirm)
    TextView confirmTv;
    @BindView(R.id.title_finish)
    ImageView backImg;

    private PhotoPagerAdapter mPagerAdapter;

    private PhotoPathsEntity photoPathsEntity;

    /**
     * Fixed when the screen opens. Later toggles change the shared selection but not the pages, so
     * a deselected photo stays visible in preview mode.
     */
    private List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initEvent();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_photo_pager;
    }

    private void initData() {
        photoPathsEntity = PhotoPathsEntity.getInstance();
        int pos = getIntent().getIntExtra("current_item", -1);
        // -1 means no "current_item" was passed. PhotoPickerActivity.preview opens this screen
        // only when the selection size is non-zero, which paths.get(0) relies on.
        if (pos == -1) {
            paths.addAll(PhotoPathsEntity.getInstance().getPaths());
            selectImg.setSelected(photoPathsEntity.isAdded(paths.get(0)));
        } else {
            // Example: tapping the fourth grid cell passes 3, so the pager starts on the
            // directory's fourth photo and the toggle shows whether that path is selected.
            paths.addAll(getPhotoPathList());
            selectImg.setSelected(photoPathsEntity.isAdded(paths.get(pos)));
        }
        mPagerAdapter = new PhotoPagerAdapter(Glide.with(this), paths);
        viewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();
        // 设置adapter之后才能跳转到指定页
        viewPager.setCurrentItem(pos == -1 ? 0 : pos, false);
        updateNumber();
    }

    private ArrayList<String> getPhotoPathList() {
        int listIndex = getIntent().getIntExtra("photos_list_index", 0);
        PhotoDirectory photoDirectory = MediaStoreHelper.getPhotoDirectory(listIndex);
        ArrayList<String> paths = new ArrayList<>();

        // A missing directory or an empty photo list yields an empty list.
        if (photoDirectory != null) {
            List<Photo> photos = photoDirectory.getPhotos();

            if (!ListUtil.isEmpty(photos)) {
                for (Photo photo : photos) {
                    paths.add(photo.getPath());
                }
            }
        }
        return paths;
    }

    private void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the toggle in step with the page now showing, since each page can differ
                // in selection state.
                selectImg.setSelected(photoPathsEntity.isAdded(paths.get(i)));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void updateNumber() {
        int size = PhotoPathsEntity.getInstance().getSize();

        // With size 0 the button shows the plain confirm label. Otherwise picker_confirm is
        // formatted with the count, for example 3.
        if (size == 0) {
            confirmTv.setText(getString(R.string.confirm));
        } else {
            confirmTv.setText(getString(R.string.picker_confirm, size));
        }
    }


    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void confirm() {
        confirmAction();
    }

    @OnClick
    public void selectAction() {
        // Acts on the page currently showing. The change goes to the shared selection, which
        // PhotoPickerActivity reads again in onResume.
        String path = paths.get(viewPager.getCurrentItem());
        if (photoPathsEntity.isAdded(path)) {
            selectImg.setSelected(false);
            photoPathsEntity.removePath(path);
        } else {
            selectImg.setSelected(true);
            photoPathsEntity.addPath(path);
        }

        updateNumber();
    }
}
