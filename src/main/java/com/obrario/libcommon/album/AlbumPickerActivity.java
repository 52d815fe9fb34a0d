/*
 * Lists the photo directories and opens the photo grid for a tapped directory, passing its list
 * position as "photos_list_index". Whenever this screen finishes, it returns RESULT_OK with the
 * shared PhotoPathsEntity paths under "paths", then calls destroy on that selection. This includes
 * the case where BaseAlbumActivity's stackfinish closes every album screen after a confirm.
 */
package com.obrario.libcommon.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrario.libcommon.R;
import com.obrario.libcommon.album.adapter.DirectoryListAdapter;
import com.obrario.libcommon.album.entity.PhotoPathsEntity;

import java.util.ArrayList;

public class AlbumPickerActivity extends BaseAlbumActivity {
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.cancel)
    TextView cancelTv;

    private DirectoryListAdapter listAdapter;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(AlbumPickerActivity.this, PhotoPickerActivity.class);
            intent.putExtra("photos_list_index", position);
            startActivityForResult(intent, 6);

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_album_picker;
    }

    private void init() {
        listAdapter = new DirectoryListAdapter(this);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(listAdapter);
    }

    /**
     * Bound to the cancel view in AlbumPickerActivity_ViewBinding. destroy runs before finish, so
     * sendPaths reads the selection only after it has been destroyed.
     */
    @OnClick
    public void cancelAction() {
        PhotoPathsEntity.getInstance().destroy();
        finish();
    }

    @Override
    public void finish() {
        sendPaths();
        super.finish();
    }

    private void sendPaths() {
        Intent intent = new Intent();
        // The paths are copied into an ArrayList because putStringArrayListExtra accepts only that
        // type.
        ArrayList<String> paths = new ArrayList<>();
        paths.addAll(PhotoPathsEntity.getInstance().getPaths());
        intent.putStringArrayListExtra("paths", paths);
        // RESULT_OK is set on every finish, back and cancel included.
        setResult(Activity.RESULT_OK, intent);
        PhotoPathsEntity.getInstance().destroy();
    }
}
