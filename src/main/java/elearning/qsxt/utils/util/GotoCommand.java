/*
 * Routes a course branch's resource to the matching player screen and records study progress.
 * openActivity drops taps that come within a second of the previous one. chooseActivity then
 * either opens a single resource through gotoActivity or shows a dialog with one button per
 * resource, and each button goes back through chooseActivity. gotoActivity loads referenced
 * resources, fills in a missing id and title, picks the HTML, slide, gallery or PDF viewer from
 * the resource type and content, then creates a study record when the branch asks for one. Each
 * player receives the Resource under INTENT_RESOURCE.
 */
package elearning.qsxt.utils.util;

import com.obrario.libcommon.utils.LogUtil;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.artifex.mupdflib.MuPDFActivity;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.bean.request.StudyRecordUpload;
import elearning.qsxt.common.bll.StudyRecordService;
import elearning.qsxt.course.degree.model.Branch;
import elearning.qsxt.course.degree.model.CourseModelConfig;
import elearning.qsxt.course.degree.model.ImgTextBtn;
import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.player.GalleryPlayer;
import elearning.qsxt.utils.player.HtmlPlayer;
import elearning.qsxt.utils.player.SlidePlayer;

import java.io.File;

/**
 * 根据传递Info 跳转播放音视频界面
 */
public class GotoCommand {

    /**
     * Keys for intent extras; the first three are filled in by the player launch methods below.
     */
    public final static String INTENT_RESOURCE = "PLAYER_ID";
    public final static String INTENT_PLAYER_CONTINUE = "PLAYER_IS_CONTINUE";
    public final static String INTENT_PLAYER_ERROR = "PLAYER_ERROR";
    public final static String INTENT_EXAM_MODE = "EXAM_MODE";
    public final static String INTENT_EXAM_TYPE = "EXAM_TYPE";
    public final static String INTENT_EXAM_STATUS = "EXAM_STATUS";

    /**
     * HtmlPlayer 播放
     * @param context
     * @param tempResource
     */
    private static void gotoHtmlPlayActivity(Context context, Resource tempResource) {
        // Started without FLAG_ACTIVITY_NEW_TASK, unlike the slide and PDF routes, so Android only
        // allows this launch when the context passed in is an Activity.
        Intent intent = new Intent();
        intent.putExtra(GotoCommand.INTENT_RESOURCE, tempResource);
        intent.setClass(context, HtmlPlayer.class);
        context.startActivity(intent);
    }

    /**
     * SlidePlayer 播放
     * @param context
     * @param isContinue
     */
    private static void gotoSlidePlayerActivity(Context context, Resource tempResource, boolean isContinue) {
        Intent intent = new Intent();
        intent.putExtra(GotoCommand.INTENT_RESOURCE, tempResource);
        // isContinue travels to SlidePlayer as a boolean extra; gotoActivity always passes true
        // here.
        intent.putExtra(GotoCommand.INTENT_PLAYER_CONTINUE, isContinue);

        intent.setClass(context, SlidePlayer.class);
        // NEW_TASK lets this start from any Context, not only an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * SlidePlayer 播放
     * @param context
     * @param tempResource
     * @param error
     */
    public static void gotoSlidePlayerActivityWhileError(Context context, Resource tempResource, String error) {
        Intent intent = new Intent();


        intent.putExtra(GotoCommand.INTENT_RESOURCE, tempResource);
        // Same target as the normal slide route, but it carries an error string instead of the
        // continue flag.
        intent.putExtra(GotoCommand.INTENT_PLAYER_ERROR, error);

        intent.setClass(context, SlidePlayer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * GalleryPlayer 播放
     * @param context
     * @param tempResource
     */
    public static void gotoGalleryPlayerActivity(Context context, Resource tempResource) {
        Intent intent = new Intent();
        intent.putExtra(GotoCommand.INTENT_RESOURCE, tempResource);
        intent.setClass(context, GalleryPlayer.class);
        context.startActivity(intent);
    }

    /**
     * PDF 播放
     * @param context
     * @param tempResource
     */
    public static void gotoPdfActivity(Context context, Resource tempResource) {
        // The content is handed to the viewer as a path or URL; when ResourceFactory recognises it
        // as an MSF resource, it is replaced by what getHost returns. The title becomes the
        // document name.
        String name = tempResource.content;
        if (ResourceFactory.isMSFResource(name)) {
            name = ResourceFactory.getHost(name);
        }
        gotoPdfActivity(context, name, tempResource.title);
    }

    /**
     * PDF 播放
     * @param context
     * @param url
     * @param docName
     */
    public static void gotoPdfActivity(Context context, String url, String docName) {
        try {
            Uri uri;
            if (url.contains("http://") || url.contains("https://")) {
                uri = Uri.parse(url);
            } else {
                uri = Uri.fromFile(new File(url));
            }
            Intent intent = new Intent();
            intent.setClass(context, MuPDFActivity.class);
            // The explicit class plus the app's own package pin this ACTION_VIEW intent to the
            // bundled MuPDF viewer.
            intent.setPackage(context.getPackageName());

            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // Option extras for the viewer; docname is null when the two-argument overload is
            // used.
            intent.putExtra("linkhighlight", true);

            intent.putExtra("idleenabled", false);
            intent.putExtra("horizontalscrolling", true);
            intent.putExtra("docname", docName);

            intent.setDataAndType(uri, "application/pdf");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoPdfActivity(Context context, String url) {
        gotoPdfActivity(context, url, null);
    }


    /**
     * Time of the last tap seen by openActivity, shared by all callers; it starts at 0, so the
     * first call always goes through.
     */
    private static long firstTime;

    /**
     * A call less than 1000 ms after the previous one is dropped but still moves firstTime
     * forward. Example: after an accepted tap at 0 ms, taps at 600 and 1400 ms are both dropped,
     * because 1400 is only 800 ms after 600.
     */
    public static void openActivity(Context context, Branch tempBranch, boolean isHaveInter) {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime < 1000) {
            firstTime = secondTime;
        } else {
            firstTime = secondTime;
            chooseActivity(context, tempBranch, isHaveInter);
        }
    }

    /**
     * 根据Branch 中资源数量进行判断
     * 如果多个资源弹框显示
     * 单个资源直接跳转
     * @param context
     * @param tempBranch
     * @param isHaveInter
     */
    private static void chooseActivity(Context context, Branch tempBranch, boolean isHaveInter) {

        // A null resource array does nothing; exactly one resource opens directly, and any other
        // count, including zero, goes to the chooser dialog.
        if (tempBranch.resources != null) {
            if (tempBranch.resources.length == 1) {
                gotoActivity(context, tempBranch, isHaveInter);
            } else {

                showChooseDialog(context, tempBranch, isHaveInter);
            }
        }
    }

    /**
     * 如果有多个资源的的情况，弹出选择框
     *
     * @param context
     * @param isHaveInter
     */
    private static void showChooseDialog(final Context context
            , Branch mBranch, boolean isHaveInter) {

        final Dialog dialog = new Dialog(context, R.style.style_dialog);

        // Buttons are stacked vertically and centred, each with the itb_margin dimension on every
        // side.
        LinearLayout mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayout.setLayoutParams(mParam);
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int space = context.getResources().getDimensionPixelSize(R.dimen.itb_margin);
        buttonParam.setMargins(space, space, space, space);


        // Each resource is handled in its own try block, so one that throws while loading or
        // labelling is skipped and the rest still get buttons.
        for (int i = 0; i < mBranch.resources.length; i++) {

            try {
                ImgTextBtnInfo imgTextBtnInfo = new ImgTextBtnInfo();
                imgTextBtnInfo.resBg = R.drawable.itb_bg_blue;

                // 生产类型 资源实例以显示text
                Resource ri = mBranch.resources[i];

                // 如果资源类型为空， 并且引用路径不为空
                // 去获取缓存的详细记录
                if (ri.resourceType == null && ri.referencePath != null) {
                    // A resource with no type but with a reference path is replaced by the full
                    // record loaded from that path, so the label below reflects the real type.
                    Resource resources = ResourceFactory.loadResource(ri.referencePath);
                    ri = resources;
                }

                // Content和Gallery类型的，显示更符合的文字描
                // 其他类型统一按视频显示。
                final String type = ri.resourceType;
                // Content that ContentTypeUtil reports as video, and every type other than content
                // and gallery, is shown as video with icon 1001. Other content shows as text, and
                // gallery uses the branch title; both use icon 1002. If the type is still null,
                // the button keeps only its background.
                if (type != null) {
                    if (type.equalsIgnoreCase("content")) {
                        ContentTypeUtil.ContentType ct = ContentTypeUtil.getContentType(ri.content);
                        if (ct == ContentTypeUtil.ContentType.VIDEO) {
                            imgTextBtnInfo.resIcon = CourseModelConfig.getImgTextBtnInfoIconResId(1001);
                            imgTextBtnInfo.Text = "视频";
                        } else {
                            imgTextBtnInfo.resIcon = CourseModelConfig.getImgTextBtnInfoIconResId(1002);
                            imgTextBtnInfo.Text = "文本";
                        }
                    } else if (type.equalsIgnoreCase("gallery")) {
                        imgTextBtnInfo.resIcon = CourseModelConfig.getImgTextBtnInfoIconResId(1002);
                        imgTextBtnInfo.Text = mBranch.title;
                    } else {
                        // 非Content,Gallery 类型的资源， 一律按视频显示。
                        imgTextBtnInfo.resIcon = CourseModelConfig.getImgTextBtnInfoIconResId(1001);
                        imgTextBtnInfo.Text = "视频";
                    }
                }

                // The button's tag is a Branch built from the parent's title, id and courseware
                // type plus this one resource, so the click re-enters chooseActivity with just
                // that resource.
                final Branch gotoBranch = new Branch(mBranch.title,
                        mBranch.id, ri, mBranch.courseWareType);

                final ImgTextBtn mImgTextBtn = new ImgTextBtn(
                        context, imgTextBtnInfo);
                mImgTextBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click calls chooseActivity directly rather than openActivity, so the
                        // one-second tap filter does not apply; the dialog is cancelled after the
                        // launch.
                        Branch branch = (Branch) v.getTag();
                        chooseActivity(context, branch, true);
                        dialog.cancel();
                    }

                });
                mImgTextBtn.setTag(gotoBranch);
                mImgTextBtn.setAvailable(true);

                mLayout.addView(mImgTextBtn, buttonParam);


            } catch (Exception mException) {
                continue;
            }

        }

        // The enter animation runs on the layout itself, which then becomes the dialog's content.
        dialog.getWindow().setGravity(Gravity.CENTER);
        Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_enter);
        mLayout.startAnimation(mAnimation);
        dialog.setContentView(mLayout);
        dialog.show();
    }

    /**
     * 创建学习记录
     *
     * @param tempBranch
     */
    private static void createRecord(Context context, Branch tempBranch) {
        // Only branches flagged needRecord produce a record; newStudyRecord builds it and
        // StudyRecordService receives it.
        if (tempBranch.needRecord) {

            StudyRecordService studyRecordService = ServiceManager.getService(StudyRecordService.class);

            studyRecordService.createStudyRecord(newStudyRecord(tempBranch.id));
        }

    }


    /**
     * 初始化学习记录
     *
     * @return
     */
    public static StudyRecordUpload newStudyRecord(String id) {
        // Only the content id and the fixed content type 11 are set on the upload.
        StudyRecordUpload record = new StudyRecordUpload();
        record.setContentId(id);
        record.setContentType(11);
        return record;

    }

    /**
     * 根据资源型不同，采取不同跳转方式
     *
     * @param context
     * @param tempBranch
     * @param isContinue
     */
    private static void gotoActivity(Context context, Branch tempBranch, boolean isContinue) {
        // Only the first resource is used; chooseActivity calls this when the branch holds exactly
        // one.
        LogUtil.e("ChooseActivity", tempBranch.resources[0].content + "");

        Resource tempResource = tempBranch.resources[0];

        // A referenced resource is replaced by the loaded record, so the id and title defaults
        // below are written to that loaded object; otherwise they are written to the branch's own
        // resource.
        if (tempResource.referencePath != null) {

            Resource resources = ResourceFactory.loadResource(tempResource.referencePath);
            tempResource = resources;
        }

        if (tempResource.id == null) {
            tempResource.id = tempBranch.id;
        }

        if (tempResource.title == null) {
            tempResource.title = tempBranch.title;
        }

        // A null type becomes an empty string so the comparisons below cannot throw; an unmatched
        // type opens nothing but still reaches createRecord.
        final String type = tempResource.resourceType == null ? "" : tempResource.resourceType;
        if (type.equalsIgnoreCase("content")) {
            // Content whose text ends in "pdf" opens in the PDF viewer. Other content is
            // classified by ContentTypeUtil: video goes to SlidePlayer wrapped as a presentation,
            // and the rest goes to HtmlPlayer.
            if(!TextUtils.isEmpty(tempResource.content)&&tempResource.content.endsWith("pdf")){
                gotoPdfActivity(context, tempResource);
            }else {
                ContentTypeUtil.ContentType ct = ContentTypeUtil.getContentType(tempResource.content);
                if (ct == ContentTypeUtil.ContentType.VIDEO) {
                    gotoSlidePlayerActivity(context, generatePresentationResourceByRes(tempResource), true);
                } else {
                    gotoHtmlPlayActivity(context, tempResource);
                }
            }


        } else if (type.equalsIgnoreCase("Content_Html")) {
            gotoHtmlPlayActivity(context, tempResource);

        } else if (type.equalsIgnoreCase("Content_Pdf_No_Record")) {
            gotoPdfActivity(context, tempResource);
            // This type returns early, so opening it never creates a study record.
            return;
        } else if (type.equalsIgnoreCase("gallery")) {
            gotoGalleryPlayerActivity(context, tempResource);

        } else if (type.equalsIgnoreCase("Presentation")) {
            gotoSlidePlayerActivity(context, tempResource, true);

        } else if (type.equalsIgnoreCase("exam")) {

        }

        // Every path except the no-record PDF type ends here, including unmatched types.
        createRecord(context, tempBranch);

    }


    /**
     * 当资源类型为Content时
     *
     * @param tempResource
     * @return
     */
    public static Resource generatePresentationResourceByRes(Resource tempResource) {
        // Wraps plain content as an HtmlPresentation whose single child is a Video resource with
        // id "v-1" and the same content, giving SlidePlayer a one-item presentation.
        Resource temp = new Resource();
        temp.resourceType = "HtmlPresentation";
        temp.id = tempResource.id;
        temp.title = tempResource.title;
        temp.content = tempResource.content;

        Resource temp2 = new Resource();
        temp2.resourceType = "Video";
        temp2.id = "v-1";
        temp2.content = tempResource.content;

        Resource[] temps = new Resource[1];
        temps[0] = temp2;
        temp.resources = temps;

        return temp;
    }

}
