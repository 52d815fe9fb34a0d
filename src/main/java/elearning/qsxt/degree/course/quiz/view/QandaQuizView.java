/*
 * Builds the answer area for a free-text quiz question, where the stored answer is the typed text
 * followed by one img tag per attached picture, with at most three pictures. initOption sets up
 * the picture row first and then an EditText filled from the saved answer, which initStudentAnswer
 * splits back into restored picture tiles and plain text. Every text change, picture add and
 * picture delete rebuilds the answer from editText plus getPicContent and calls save. The add
 * button records this question's id on the hosting BaseContentActivity and opens a picture dialog
 * for a new file path, and toggleAnalysis locks or unlocks editing.
 */
package elearning.qsxt.degree.course.quiz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.degree.course.quiz.BaseContentActivity;
import elearning.qsxt.degree.course.quiz.model.base.BaseQuestion;
import elearning.qsxt.train.course.exercise.view.AbstractQuestionView;
import elearning.qsxt.train.course.qanda.util.UploadImgManager;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class QandaQuizView extends BaseQuizView {

    private LinearLayout mPicContainer;
    private ImageView mAddPicBtn;
    /**
     * Paths of attached pictures in tile order; this order is the order of the img tags in the
     * answer, and its size is what the three-picture cap counts, restored pictures included.
     */
    private List<String> picPathList;
    /**
     * Path created for the latest picture request, kept so getFilePath can return it later.
     */
    private String filePathNameString;
    private EditText editText;

    public QandaQuizView(Context context, BaseQuestion question, int position) {
        super(context, question, position);
    }

    @Override
    protected void initOption() {
        initPicView();
        editText = new EditText(getContext());
        editText.setMinHeight(100);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        setTextViewStyle(editText, AbstractQuestionView.TextViewStyle.NORMAL);
        // Must follow initPicView, because restoring pictures adds to picPathList and
        // mPicContainer; the text is filled before the watcher is attached, so the prefill does
        // not trigger a save.
        showHtml(initStudentAnswer(), editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Example: text "ab" with one picture at path p gives the answer ab<img src="p"/>.
                studentQuestion.setAnswer(s.toString() + getPicContent());
                save();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.leftMargin = 20;
        l.rightMargin = 20;
        mOptionLayout.addView(editText, l);

    }

    private String initStudentAnswer() {
        String res;
        // Only answers containing the literal <img src= are split; any other answer, null
        // included, is used as it stands.
        if (!TextUtils.isEmpty(studentQuestion.getAnswer()) && studentQuestion.getAnswer().contains("<img src=")) {// 包含
            // 图片
            Document doc = Jsoup.parse(studentQuestion.getAnswer());
            Elements imgElements = doc.select("img");
            if (!ListUtil.isEmpty(imgElements)) {
                for (Element element : imgElements) {
                    String imgPath = element.attr("src");
                    // A null bitmap makes showImg load the picture by path without rewriting or
                    // saving the answer, so restoring changes nothing stored.
                    showImg(imgPath, null);
                }
            }

            // The trailing img tags are cut off, so only the typed text, line breaks included,
            // goes back into the edit box. The pictures were already restored above.
            String answer = studentQuestion.getAnswer();
            // Rebuilt from the restored paths, so it matches only if the saved tags have exactly
            // the form getPicContent writes; otherwise doc.text() is used, which drops all markup.
            String picContent = getPicContent().toString();
            res = answer.endsWith(picContent)
                    ? answer.substring(0, answer.length() - picContent.length()) : doc.text();
        } else {
            res = studentQuestion.getAnswer();
        }

        // showHtml renders the answer as HTML, where a bare line break is a space, so typed line
        // breaks go in as <br/>.
        return res == null ? null : res.replace("\n", "<br/>");
    }

    private void initPicView() {
        picPathList = new ArrayList<String>();
        mAddPicBtn = (ImageView) findViewById(R.id.add_pic);
        mPicContainer = (LinearLayout) findViewById(R.id.pic_view);
        mAddPicBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The count includes pictures restored from the saved answer, so an answer already
                // holding three blocks any further add.
                if (picPathList.size() >= 3) {
                    ToastUtil.toast(getContext(), "最多添加三张图片");
                    return;
                }
                ((BaseContentActivity) getContext()).curAddImgQuestionid = ""
                        + studentQuestion.getQuizQuestionId();
                // Each request gets a fresh path, replacing the one from any earlier request.
                filePathNameString = UploadImgManager.initFilePath();
                File out = new File(filePathNameString);
                UploadImgManager.showPicDialog((BaseContentActivity) getContext(),
                        Uri.fromFile(out));
            }
        });
    }

    public String getFilePath() {
        return filePathNameString;
    }

    /**
     * With a bitmap, the picture is newly added, so the answer is rebuilt and saved; with null,
     * the image is only loaded from the path in the background.
     */
    public void showImg(final String path, Bitmap bm) {
        final View root = LayoutInflater.from(getContext()).inflate(
                R.layout.add_pic_item2, null);
        ImageView img = (ImageView) root.findViewById(R.id.image_view);
        ImageView del = (ImageView) root.findViewById(R.id.del_btn);

        picPathList.add(path);
        if (bm != null) {
            img.setImageBitmap(bm);
            studentQuestion.setAnswer(editText.getText().toString() + getPicContent());
            save();
        } else {
            ImageGetter.getInstance().addTask(
                    new ImageGetterEntity(path, img));
        }

        final String imgPath = path;
        // Removal is by value, so if two tiles share a path, the first matching entry leaves the
        // list.
        del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 删除自身
                picPathList.remove(imgPath);
                mPicContainer.removeView(root);
                studentQuestion.setAnswer(editText.getText().toString() + getPicContent());
                save();
            }
        });
        float scale = getResources().getDisplayMetrics().density;
        // Converts 70 dp to pixels, with +0.5 rounding before truncation; for example, density 2.0
        // gives 140.5, so tiles are 140 px square.
        float size = 70 * scale + 0.5f;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) size,
                (int) size);
        mPicContainer.addView(root, lp);
    }

    /**
     * With no pictures, this is empty and the answer is just the text.
     */
    private StringBuffer getPicContent() {
        StringBuffer sb = new StringBuffer();
        for (String path : picPathList) {
            sb.append("<img src=\"");
            sb.append(path);
            sb.append("\"/>");
        }
        return sb;
    }

    @Override
    public void toggleAnalysis(boolean show) {
        super.toggleAnalysis(show);
        // picContainer is the base view's picture area, not mPicContainer. When analysis shows and
        // there are no pictures, the whole area is hidden and the text is locked; otherwise the
        // area stays visible, with the add and delete buttons shown only while editing.
        if (show && ListUtil.isEmpty(picPathList)) {
            picContainer.setVisibility(View.GONE);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        } else {
            editPicContainer(!show);
        }
    }

    private void editPicContainer(boolean add) {
        picContainer.setVisibility(View.VISIBLE);
        mAddPicBtn.setVisibility(add ? View.VISIBLE : View.GONE);
        editText.setFocusable(add);
        editText.setFocusableInTouchMode(add);
        // Without tiles, there are no delete buttons to toggle.
        if (mPicContainer == null || mPicContainer.getChildCount() == 0)
            return;
        for (int i = 0; i < mPicContainer.getChildCount(); i++) {
            mPicContainer.getChildAt(i).findViewById(R.id.del_btn)
                    .setVisibility(add ? View.VISIBLE : View.GONE);

        }

    }
}
