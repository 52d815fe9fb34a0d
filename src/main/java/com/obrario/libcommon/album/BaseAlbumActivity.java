/*
 * Base for the album screens. It sets the layout from getContentViewResId, binds views, and keeps
 * every live album screen in one static stack shared by all subclasses, so confirmAction can close
 * them all at once.
 */
package com.obrario.libcommon.album;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import java.util.Stack;

/**
 * 相册基类
 */
public abstract class BaseAlbumActivity extends AppCompatActivity {
    protected static final Stack<AppCompatActivity> mActivityStack = new Stack<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed on create and removed only in onDestroy.
        mActivityStack.push(this);
        setContentView(getContentViewResId());
        ButterKnife.bind(this);
    }

    protected void stackfinish() {
        if (mActivityStack.size() > 0) {
            // finish only requests destruction, so onDestroy's remove runs after this loop and
            // does not change the stack mid-iteration.
            for (AppCompatActivity activity : mActivityStack) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityStack.remove(this);
    }

    /**
     * 确认处理事件
     */
    protected void confirmAction() {
        stackfinish();
    }


    /**
     * 获得布局资源id
     */
    protected abstract int getContentViewResId();
}
