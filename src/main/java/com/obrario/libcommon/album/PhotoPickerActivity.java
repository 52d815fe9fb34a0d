/*
 * Shows one directory's photos in a four-column grid, chosen by the "photos_list_index" extra, and
 * keeps the confirm count in step with the shared PhotoPathsEntity selection. Tapping a photo
 * opens PhotoPagerActivity at that position in the same directory, while preview opens it over the
 * current selection. Back returns only to the previous screen. Cancel and confirm close every
 * album screen through BaseAlbumActivity, and cancel discards the selection first.
 */
package com.obrario.libcommon.album;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrario.libcommon.R;
import com.obrario.libcommon.album.adapter.PhotoGridAdapter;
import com.obrario.libcommon.album.entity.FileEntity;
import com.obrario.libcommon.album.entity.Photo;
import com.obrario.libcommon.album.entity.PhotoDirectory;
import com.obrario.libcommon.album.entity.PhotoPathsEntity;
import com.obrario.libcommon.album.event.OnItemCheckListener;
import com.obrario.libcommon.album.event.OnPhotoClickListener;
import com.obrario.libcommon.album.utils.MediaStoreHelper;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends BaseAlbumActivity {

    private PhotoGridAdapter photoGridAdapter;

    private PhotoDirectory photoDirectory;

    @BindView(R.id.cancel)
    TextView cancelTv;
    @BindView(R.id.preview)
    TextView previewTv;
    @BindView(R.id.confirm)
    TextView confirmTv;
    @BindView(R.id.rv_photos)
    RecyclerView recyclerView;
    @BindView(R.id.album_name)
    TextView titleTv;
    @BindView(R.id.title_finish)
    ImageView backImg;

    private List<Photo> photos = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_photo_picker;
    }

    private void initData() {
        // Index 0 is used when the extra is missing. If no directory exists at the index, the grid
        // gets no adapter, no listeners are set, and the title and count stay as laid out.
        int listIndex = getIntent().getIntExtra("photos_list_index", 0);
        photoDirectory = MediaStoreHelper.getPhotoDirectory(listIndex);

        if (photoDirectory != null) {
            photos = photoDirectory.getPhotos();

            photoGridAdapter = new PhotoGridAdapter(this, photos);

            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4,
                    StaggeredGridLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(photoGridAdapter);
            titleTv.setText(photoDirectory.getName());

            // initEvent needs the adapter built above, which is why both calls sit inside the null
            // check.
            updateNumber();
            initEvent();
        }
    }

    private void initEvent() {
        photoGridAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(PhotoPickerActivity.this, PhotoPagerActivity.class);
                // Passes the tapped position and the same directory index, so the pager shows this
                // directory's photos starting at the tapped one.
                intent.putExtra("current_item", position);
                intent.putExtra("photos_list_index",
                        getIntent().getIntExtra("photos_list_index", 0));
                startActivity(intent);
            }
        });

        photoGridAdapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public void onItemCheck(int position, FileEntity photo) {
                updateNumber();
            }

            @Override
            public void onItemUnCheck(int position, FileEntity photo) {
                updateNumber();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pager may have changed the selection, so the grid and count are refreshed on return.
        // The null check covers a directory that was not found.
        if (photoGridAdapter != null) {
            photoGridAdapter.notifyDataSetChanged();
            updateNumber();
        }
    }

    private void updateNumber() {
        int size = PhotoPathsEntity.getInstance().getSize();

        // Example: with 2 selected paths the button shows picker_confirm formatted with 2; with
        // none it shows the plain confirm label.
        if (size == 0) {
            confirmTv.setText(getString(R.string.confirm));
        } else {
            confirmTv.setText(getString(R.string.picker_confirm, size));
        }
    }

    @OnClick
    public void cancel() {
        // The selection is discarded before the stack closes, so AlbumPickerActivity.finish then
        // reports whatever remains after destroy.
        PhotoPathsEntity.getInstance().destroy();
        stackfinish();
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
    public void preview() {
        // Opens the pager without "current_item", which makes it page over the selected paths.
        // With nothing selected, the tap does nothing.
        if (PhotoPathsEntity.getInstance().getSize() != 0) {
            Intent intent = new Intent(this, PhotoPagerActivity.class);
            startActivity(intent);
        }

    }
}
