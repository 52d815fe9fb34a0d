/*
 * Opens the matching player screen for a course outline branch. Callers go through launch or
 * launchThrottled, which drop rapid repeat taps. openResource then either opens a single resource
 * directly or shows a dialog listing several; each choice re-enters openResource with a branch
 * built around that resource. openSingleResource picks the activity by resource type, resolving
 * cached file paths through CacheManager where needed, and afterwards records study progress
 * except for the no-record PDF type.
 */
package elearning.qsxt.utils.misc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.libcommon.utils.ToastUtil;

import com.obrario.libbase.bll.ServiceManager;
import elearning.CApplication;
import elearning.disposable.R;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.download.DownloadItem;
import elearning.qsxt.course.outline.CourseBranch;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.course.model.CourseFile;
import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.player.GalleryPlayer;
import elearning.qsxt.utils.player.HtmlPlayer;
import elearning.qsxt.utils.player.SlidePlayer;
import elearning.qsxt.utils.player.SlideVideoPlayActivity;

import java.io.File;

public class PlayerLauncher {
    /**
     * Shared by all callers, so a tap on any branch throttles taps on every other branch for the
     * next second.
     */
    private static long lastClickTime = 0;

    private static void openHtmlPlayer(Context context, Resource2 target, boolean showHangUpRemind) {
        Intent intent = new Intent();
        intent.putExtra("PLAYER_ID", target);
        intent.putExtra("show_hang_up_remind_dialog", showHangUpRemind);
        intent.setClass(context, HtmlPlayer.class);
        context.startActivity(intent);
    }

    private static void openSlidePlayer(Context context, Resource2 target, boolean showHangUpRemind) {
        // A presentation that carries a Video sub-resource is handed to the video player;
        // otherwise the plain slide player opens.
        Resource2 videoResource = target.GetResourceByType("Video");
        if (videoResource == null) {
            Intent intent = new Intent();
            intent.putExtra("PLAYER_ID", target);
            intent.putExtra("show_hang_up_remind_dialog", showHangUpRemind);
            intent.setClass(context, SlidePlayer.class);
            context.startActivity(intent);
        } else {
            openVideoPlayer(context, target, showHangUpRemind);
        }
    }

    private static void openVideoPlayer(Context context, Resource2 target, boolean showHangUpRemind) {
        Resource2 videoResource = target.GetResourceByType("Video");
        if (videoResource == null) {
            ToastUtil.toast(context, R.string.file_cache_error);
            return;
        }
        // The video's content path is mapped to its cache key and must resolve to a file entry
        // with a local path. Otherwise a cache-error toast is shown and nothing opens.
        CourseFile video = CacheManager.findFileEntry(CacheManager.toCachePath(videoResource.content));
        if (video == null || video.path == null) {
            ToastUtil.toast(context, R.string.file_cache_error);
            return;
        }
        Intent intent = new Intent(context, SlideVideoPlayActivity.class);
        intent.putExtra("show_hang_up_remind_dialog", showHangUpRemind);
        intent.putExtra("videoUrl", video.path);
        intent.putExtra("contentId", target.id);
        intent.putExtra("videoName", target.title);
        intent.putExtra("resource", target);
        // True only for real Presentation resources. The wrapper from buildHtmlPresentation has
        // type HtmlPresentation, so it gets false.
        intent.putExtra("hasTimePoint", target.resourceType.equalsIgnoreCase("Presentation"));
        context.startActivity(intent);
    }

    private static void openGalleryPlayer(Context context, Resource2 target, boolean showHangUpRemind) {
        Intent intent = new Intent();
        intent.putExtra("PLAYER_ID", target);
        intent.putExtra("show_hang_up_remind_dialog", showHangUpRemind);
        intent.setClass(context, GalleryPlayer.class);
        context.startActivity(intent);
    }

    public static String getFileExtension(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Returns the lowercased suffix including the dot, so "notes.PDF" gives ".pdf". A path
            // with no dot, with only a leading dot such as ".cfg", or with a trailing dot gives
            // null.
            int i = path.lastIndexOf(".");
            if (i > 0 && i < path.length() - 1) {
                return path.substring(i).toLowerCase();
            }
        }
        return null;
    }

    private static void openSingleResource(final Context context, CourseBranch branch, final boolean showHangUpRemind) {
        // Only the first resource is used, and a referencePath replaces it with the file loaded
        // from the cache.
        Resource2 target = branch.resources[0];
        if (target.referencePath != null) {
            target = CacheManager.loadCourseFile(target.referencePath);
        }

        // Missing id and title are copied from the branch onto the resource object itself.
        if (target.id == null) {
            target.id = branch.id;
        }
        if (target.title == null) {
            target.title = branch.title;
        }

        String targetType = target.resourceType;
        // Type matching ignores case. For "content", a path ending in pdf opens the PDF viewer, a
        // video file is wrapped and played as video, and anything else opens in the HTML player.
        if (targetType.equalsIgnoreCase("content")) {
            if (!TextUtils.isEmpty(target.content) && target.content.endsWith("pdf")) {
                openPdfMaterial(context, target, showHangUpRemind);
            } else {
                FileTypeUtil.ContentType type = FileTypeUtil.resolveFileType(target.content);
                if (type == FileTypeUtil.ContentType.VIDEO) {
                    openVideoPlayer(context, buildHtmlPresentation(target), showHangUpRemind);
                } else {
                    openHtmlPlayer(context, target, showHangUpRemind);
                }
            }
        } else if (targetType.equalsIgnoreCase("Content_Html")) {
            openHtmlPlayer(context, target, showHangUpRemind);
        } else if (targetType.equalsIgnoreCase("Content_Pdf_No_Record")) {
            // opened without a study record
            openPdfMaterial(context, target, showHangUpRemind);
            // Returning here skips recordLearning, which every other branch still reaches,
            // including an unrecognised type that opens nothing.
            return;
        } else if (targetType.equalsIgnoreCase("gallery")) {
            openGalleryPlayer(context, target, showHangUpRemind);
        } else if (targetType.equalsIgnoreCase("Presentation")) {
            openSlidePlayer(context, target, showHangUpRemind);
        }
        recordLearning(branch);
    }

    private static View createChoiceView(final Context context, final String title, int iconResId) {
        View view = LayoutInflater.from(context).inflate(R.layout.material_select_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.material_select_icon);
        TextView title2 = (TextView) view.findViewById(R.id.material_select_title);
        imageView.setImageResource(iconResId);
        title2.setText(title);
        return view;
    }

    private static void showResourceChooser(final Context context, final CourseBranch branch, final boolean showHangUpRemind) {
        final Dialog dlg = new Dialog(context, R.style.ActDialogStyle);
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
        lp.setMargins(0, margin, 0, 0);

        View item = null;
        // A resource whose processing throws is skipped via continue before addView, so the reused
        // item variable never adds a half-built view.
        for (int i = 0; i < branch.resources.length; i++) {
            try {
                Resource2 resource = branch.resources[i];
                // Unlike openSingleResource, this loads the referenced file only when the type is
                // still unknown.
                if (resource.referencePath != null && resource.resourceType == null) {
                    resource = CacheManager.loadCourseFile(resource.referencePath);
                }

                String resourceType = resource.resourceType;
                String label = context.getString(R.string.loading_material);
                int iconImageId = R.drawable.icon_ppt;
                // Each entry starts with the material label and the slide icon. Content video
                // swaps in the video icon, other content gets the HTML label, gallery gets the
                // branch title, and any other or missing type gets the video icon.
                if (resourceType != null) {
                    if (resourceType.equalsIgnoreCase("content")) {
                        FileTypeUtil.ContentType type = FileTypeUtil.resolveFileType(resource.content);
                        if (type == FileTypeUtil.ContentType.VIDEO) {
                            iconImageId = R.drawable.icon_video;
                        } else {
                            label = context.getString(R.string.loading_html);
                        }
                    } else if (resourceType.equalsIgnoreCase("gallery")) {
                        label = branch.title;
                    } else {
                        iconImageId = R.drawable.icon_video;
                    }
                } else {
                    iconImageId = R.drawable.icon_video;
                }

                // Each entry keeps its own branch in its tag. A click reopens it through
                // openResource, which bypasses the throttle, and then dismisses the dialog.
                CourseBranch newBranch = new CourseBranch(branch.title, branch.id, resource, branch.courseWareType);
                item = createChoiceView(context, label, iconImageId);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseBranch branch = (CourseBranch) v.getTag();
                        openResource(context, branch, showHangUpRemind);
                        dlg.cancel();
                    }
                });
                item.setTag(newBranch);
            } catch (Exception ignored) {
                continue;
            }
            layout.addView(item, lp);
        }

        dlg.getWindow().setGravity(Gravity.CENTER);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_scale);
        layout.startAnimation(anim);

        dlg.setContentView(layout);
        dlg.show();
    }

    private static void openPdfMaterial(Context context, Resource2 target, boolean showHangUpRemind) {
        String path = target.content;
        // Courseware paths are swapped for the cached local file; a missing entry shows a toast
        // and stops.
        if (CacheManager.isCourseware(path)) {
            CourseFile courseFile = CacheManager.findFileEntry(CacheManager.toCachePath(path));
            if (courseFile == null || courseFile.path == null) {
                ToastUtil.toast(context, R.string.file_cache_error);
                return;
            }
            path = courseFile.path;
        }
        boolean remoteAccessed = false;
        String url = null;
        // Remote files get a local target under the app files directory, named by the URL's
        // hashCode plus its extension, and a download is requested only when that file does not
        // exist yet. Local paths keep url null and request no download.
        if (path.startsWith("http")) {
            url = path;
            String ext = getFileExtension(path);
            path = CApplication.getAppContext().getFilesDir().getAbsolutePath() + "/" + path.hashCode() + ext;
            File file = new File(path);
            remoteAccessed = !file.exists();
        }
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.setId(target.id);
        downloadItem.setName(target.title);
        downloadItem.setUrl(url);
        downloadItem.setFilePath(path);
        downloadItem.setNeedDownload(remoteAccessed);
        downloadItem.setPageName("CourseMaterialDetailPage");
        Intent intent = MaterialOnlineActivity.createHangUpIntent(context, downloadItem, showHangUpRemind);
        context.startActivity(intent);
    }


    private static void openResource(Context context, CourseBranch branch, boolean showHangUpRemind) {
        // Null resources open nothing, and an empty array goes to the chooser, which then shows a
        // dialog with no entries.
        if (branch.resources == null) {
            return;
        } else if (branch.resources.length == 1) {
            openSingleResource(context, branch, showHangUpRemind);
        } else {
            showResourceChooser(context, branch, showHangUpRemind);
        }
    }

    public static void launch(Context context, CourseBranch branch) {
        launchThrottled(context, branch, false);
    }

    public static void launchThrottled(Context context, CourseBranch branch, boolean showHangUpRemind) {
        long nowTime = System.currentTimeMillis();
        // Even a dropped call moves lastClickTime, so taps at 0, 600 and 1200 ms open only once:
        // the taps at 600 and 1200 each fall within a second of the tap before.
        if (nowTime - lastClickTime < 1000) {
            lastClickTime = nowTime;
            return;
        }
        lastClickTime = nowTime;
        openResource(context, branch, showHangUpRemind);
    }

    private static void recordLearning(CourseBranch branch) {
        if (branch.needRecord && branch.id != null) {
            // The content type passed to the study record depends only on the cached course
            // request's class type.
            int contentType = LocalCacheUtils.getCourseDetailRequest().getClassType() == 9 ? 51 : 11;
            ServiceManager.getService(StudyRecordManager.class).startContentRecord(branch.id, contentType);
        }
    }

    private static Resource2 buildHtmlPresentation(Resource2 target) {
        // Wraps plain video content as a presentation holding one Video child with the same
        // content path. This lets the Video lookup and cache resolution in openVideoPlayer find
        // it.
        Resource2 htmlPresentation = new Resource2();
        htmlPresentation.resourceType = "HtmlPresentation";
        htmlPresentation.id = target.id;
        htmlPresentation.title = target.title;
        htmlPresentation.content = target.content;
        Resource2 video = new Resource2();
        video.resourceType = "Video";
        video.id = "v-1";
        video.content = target.content;
        htmlPresentation.resources = new Resource2[]{video};
        return htmlPresentation;
    }
}
