/*
 * Displays a student's answer to a question as text plus pictures. For a completion question with
 * more than one blank, the view shows one blank chosen by index: it titles that blank and uses
 * only that blank's slice of the separator-joined answer. HtmlImageParser splits the chosen answer
 * into text and image URLs. Pictures attached locally take priority over URLs found in the answer,
 * and showPics renders one picture in an ImageView or several in a ViewPager. Taps open
 * ImageZoomActivity with the picture source, or with the list of sources.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.Utiles;

import com.bumptech.glide.Glide;

import elearning.qsxt.common.constant.Separators;
import elearning.qsxt.course.boutique.teachercert.activity.ImageZoomActivity;
import elearning.qsxt.question.adapter.PicPagerAdapter;
import elearning.qsxt.question.bean.HtmlImageParser;
import elearning.qsxt.question.bean.PicItem;
import elearning.qsxt.question.bean.Question;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyAnswerView extends LinearLayout {
    TextView myAnswerTitle;
    TextView answerView;
    FrameLayout answerPicContainer;
    ImageView singlePic;
    ViewPager gallery;

    /**
     * Source of the one picture shown in singlePic, handed to the zoom screen on tap; it stays
     * null until showPics loads a single picture.
     */
    private String currentImageUrl;
    private final Question question;
    /**
     * Blank index used to pick the answer slice and to filter local pictures. It is set only for
     * multi-blank completion questions, so it stays 0 for every other question.
     */
    private int currentPicIndex;
    private HtmlImageParser answerContent;
    private PicPagerAdapter picAdapter;

    public MyAnswerView(Context context, Question question) {
        // Shows the first blank, index 0.
        this(context, question, 0);
    }

    private void showSubQuestionTitle(int subQuestionIndex) {
        // Same test as isMultiCompletion, so the index is stored exactly when it will later be
        // used.
        if (question.isCompletionType() && question.getCompletionQuestionNum() > 1) {
            currentPicIndex = subQuestionIndex;
            myAnswerTitle.setVisibility(VISIBLE);
            // The title is formatted with a 1-based number, so index 0 is shown as blank 1.
            myAnswerTitle.setText(getContext().getString(2131755435, subQuestionIndex + 1));
        }
    }

    public MyAnswerView(Context context, Question question, int currentPicIndex) {
        super(context);
        this.question = question;
        LayoutInflater.from(context).inflate(2131493380, this);
        // Binding must happen before the show calls below, because they write into the bound
        // views.
        ButterKnife.bind(this);

        // 多填空题型可以填多次
        showSubQuestionTitle(currentPicIndex);
        // Runs after showSubQuestionTitle, which has already stored the blank index this method
        // reads.
        showStudentAnswer();
    }



    /**
     * 显示学生答案
     */
    private void showStudentAnswer() {
        String myAnswer = question.getStudentAnswer();
        // An empty or null answer shows a placeholder string and no pictures.
        if (TextUtils.isEmpty(myAnswer)) {
            answerView.setText(getContext().getString(2131756174));
        } else {
            String answer = myAnswer;
            if (isMultiCompletion()) {
                // With three parts joined by Separators.SEPARATOR and index 1, only the middle
                // part is parsed and displayed.
                answer = getSplitPart(myAnswer, Separators.SEPARATOR, currentPicIndex);
            }

            // 提取文字与图片url
            answerContent = new HtmlImageParser(answer);
            // 显示文字
            showAnswerText();

            // 如果本地没有传图片时,才显示网络图片
            if (ListUtil.isEmpty(question.getPicItems()) && !ListUtil.isEmpty(answerContent.getImageUrls())) {
                // URLs from the answer are shown only when there are no local pictures. Otherwise
                // showPicItems runs, and it shows nothing if the local list is empty too.
                showPicsFromUrls();
            } else {
                // 本地图片
                showPicItems();
            }
        }
    }

    /**
     * 显示文字
     */
    private void showAnswerText() {
        // An answer made only of images still gets the placeholder in place of text.
        if (TextUtils.isEmpty(answerContent.getContent())) {
            answerView.setText(getContext().getString(2131756174));
        } else {
            answerView.setText(answerContent.getContent());
        }
    }

    /**
     * 本地图片展示
     */
    private void showPicItems() {
        List<PicItem> list = question.getPicItems();
        if (!ListUtil.isEmpty(list)) {
            if (!isMultiCompletion()) {
                // 单个填空,或者多个填空统一填写
                showPics(list);
            } else {
                // 根据图片所属的填型展示
                List<PicItem> picItems = new ArrayList<>();
                for (PicItem item : list) {
                    // A picture belongs to a blank when its id equals currentPicIndex. If no
                    // picture matches, no picture view is made visible.
                    if (item.getId() == currentPicIndex) {
                        picItems.add(item);
                    }
                }

                if (!ListUtil.isEmpty(picItems)) {
                    showPics(picItems);
                }
            }
        }
    }

    /**
     * 学生答案中包含的网络图片链接展示
     */
    private void showPicsFromUrls() {
        List<PicItem> picItems = new ArrayList<>();
        for (String url : answerContent.getImageUrls()) {
            // Only the url is set, so showPics skips the local-path branch for these items.
            PicItem item = new PicItem();
            item.setUrl(url);
            picItems.add(item);
        }

        if (!ListUtil.isEmpty(picItems)) {
            showPics(picItems);
        }
    }

    private boolean isMultiCompletion() {
        return question.isCompletionType() && question.getCompletionQuestionNum() > 1;
    }


    private void showPics(List<PicItem> picItems) {
        // Callers pass only non-empty lists, so this splits exactly one picture from two or more.
        if (picItems.size() == 1) {
            PicItem item = picItems.get(0);
            singlePic.setVisibility(VISIBLE);
            // A local path is used only if the file still exists on disk; otherwise the URL is
            // used. If neither is usable, the view is shown empty and currentImageUrl keeps its
            // old value.
            if (!TextUtils.isEmpty(item.getPath()) && new File(item.getPath()).exists()) {
                Glide.with(getContext()).load(item.getPath()).into(singlePic);
                currentImageUrl = item.getPath();
            } else if (!TextUtils.isEmpty((item.getUrl()))) {
                Glide.with(getContext()).load(item.getUrl()).into(singlePic);
                currentImageUrl = item.getUrl();
            }
        } else {
            gallery.setVisibility(VISIBLE);
            picAdapter = new PicPagerAdapter(getContext(), picItems);
            picAdapter.setListener(new PicPagerAdapter.PicListener() {
                public void onViewClicked(List<PicItem> picItems) {
                    ArrayList<String> urlList = new ArrayList<>();
                    for (PicItem item : picItems) {
                        // For the zoom list, a non-empty path is taken over the URL without
                        // checking that the file exists, and items with neither are left out.
                        if (!TextUtils.isEmpty(item.getPath())) {
                            urlList.add(item.getPath());
                        } else if (!TextUtils.isEmpty((item.getUrl()))) {
                            urlList.add(item.getUrl());
                        }
                    }

                    Intent intent = new Intent(getContext(), ImageZoomActivity.class);
                    intent.putStringArrayListExtra("urlList", urlList);
                    getContext().startActivity(intent);
                }

                public void onItemDeleted(PicItem item) {}
            });
            // Pictures here are read-only, which matches the empty onItemDeleted callback.
            picAdapter.setDeletable(false);
            gallery.setAdapter(picAdapter);
            // Places a 2 dp gap, converted to pixels, between gallery pages.
            gallery.setPageMargin(Utiles.dip2px(getContext(), 2.0F));
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 进入图片显示界面
     */
    public void onViewClick(View view) {
        // Reached only from taps on the single picture, so it zooms the one source stored by
        // showPics.
        Intent intent = new Intent(getContext(), ImageZoomActivity.class);
        intent.putExtra("targetImgUrl", currentImageUrl);
        getContext().startActivity(intent);
    }

    /**
     * 获取字符串的一部分
     * @param str 源字符串
     * @param regex 分隔符
     * @param index 下标
     * @return 对应下标的子字符串
     */
    private String getSplitPart(String str, String regex, int index) {
        // A limit of -1 keeps trailing empty parts. For example, an answer that ends with the
        // separator still yields an empty last blank, and an index past the last part returns ""
        // below.
        String[] arr = str.split(regex, -1);
        if (arr.length - 1 < index) {
            return "";
        }
        return arr[index];
    }

}
