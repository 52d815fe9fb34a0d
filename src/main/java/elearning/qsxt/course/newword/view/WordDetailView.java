/*
 * Word-detail view contract, typed with VideoListPresenter, with methods for switching among
 * empty, retry and content states.
 */
package elearning.qsxt.course.newword.view;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.qsxt.course.contract.VideoListPresenter;

/**
 * 单词计划具体单词view
 */
public interface WordDetailView extends BaseView<VideoListPresenter> {
    void showEmpty();

    void showRetry();

    void showContent();
}
