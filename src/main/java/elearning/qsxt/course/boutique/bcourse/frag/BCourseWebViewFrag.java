/*
 * Shows the course's detail page in a WebView. When the view is created it reads the cached course
 * detail, loads its detail URL and, when both a school id and a course id are known, starts a
 * study record for the course. The refresh state switched on at the start is switched off when
 * loading reaches full progress, or when a finished page reports a protocol that WebViewConfigurer
 * treats as internal. On view destruction the WebView stops and its clients are detached, and a
 * started record is flushed and its pending data uploaded for the school. The host can drive back
 * navigation within the page.
 */
package elearning.qsxt.course.boutique.bcourse.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrario.libbase.bll.ServiceManager;

import elearning.bean.response.CourseDetailResponse;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.view.web.WebViewConfigurer;

public class BCourseWebViewFrag extends TrackedFragment {

    WebView contentView;

    /**
     * These stay 0 and null unless a detail URL was loaded, which is how hasSchoolAndCourse tells
     * whether a record was started.
     */
    private int schoolId;
    private String courseId;

    /**
     * Flushes the current record first, then uploads pending records for the same schoolId used
     * when the record started.
     */
    private void unsubscribeRecord() {
        ServiceManager.getService(StudyRecordManager.class).flushRecord();
        ServiceManager.getService(StudyRecordManager.class).uploadPending(schoolId);
    }

    private boolean hasSchoolAndCourse() {
        return schoolId != 0 && !TextUtils.isEmpty(courseId);
    }

    private void setupWebView() {
        WebViewConfigurer.configure(contentView);
        contentView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Callbacks can still arrive after the view is gone; returning early keeps them
                // from touching the refresh state.
                if (isViewDestroyed) {
                    return;
                }
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    setRefreshing(false);
                }
            }
        });
        contentView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (isViewDestroyed) {
                    return;
                }
                super.onPageFinished(view, url);
                // evaluateJavascript hands back the result as a JSON value, so the protocol
                // arrives as a quoted string, and that quoted form is what isInternalUrl receives.
                view.evaluateJavascript("(function() { return window.location.protocol; })();", result -> {
                    if (WebViewConfigurer.isInternalUrl(result)) {
                        setRefreshing(false);
                    }
                });
            }
        });
    }

    private void loadCourseDetail() {
        setRefreshing(true);
        CourseDetailResponse courseDetail = CourseDetailManager.getInstance().getCourseDetail();
        if (courseDetail != null && !TextUtils.isEmpty(courseDetail.getCourseDetailUrl())) {
            String url = courseDetail.getCourseDetailUrl();
            contentView.loadUrl(url);
            // Both ids are set only when a URL was actually loaded; the school id comes from the
            // cached course detail request.
            schoolId = LocalCacheUtils.getCourseDetailRequest().getSchoolId();
            courseId = courseDetail.getId();
            //启动学习记录
            if (hasSchoolAndCourse()) {
                // 47 is passed on as-is.
                ServiceManager.getService(StudyRecordManager.class).startContentRecord(courseId, 47);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493049;
    }

    @Override
    public void onDestroyView() {
        contentView.stopLoading();
        // Detaching the clients before super stops any further callbacks into this fragment.
        contentView.setWebViewClient(null);
        contentView.setWebChromeClient(null);

        // Matches the check in loadCourseDetail, so records are flushed and uploaded only if one
        // was started.
        if (hasSchoolAndCourse() ) {
            unsubscribeRecord();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCourseDetail();
        setupWebView();
    }

    /**
     * The host checks this first, so that goBackInWeb is called only when the page has history.
     */
    public boolean canGoBackInWeb() {
        return contentView.canGoBack();
    }

    public void goBackInWeb() {
        contentView.goBack();
    }
}
