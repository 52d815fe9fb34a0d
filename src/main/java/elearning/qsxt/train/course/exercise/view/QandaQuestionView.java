/*
 * Renders a free-answer question as a text box plus up to three attached pictures. Both are stored
 * in the student answer as the typed text followed by one img tag per picture path. Picture
 * capture runs through the hosting BaseContentActivity: the add button records this question's id
 * and a new file path, and the result is expected back through showImg. Reopening a saved answer
 * splits it back into pictures and text, and analysis mode makes both read-only.
 */
package elearning.qsxt.train.course.exercise.view;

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
import elearning.qsxt.train.course.exercise.model.Question;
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

public class QandaQuestionView extends BaseQuestionView2 {

    /**
     * File path prepared for the picture being captured, read back through getFilePath.
     */
    private String filePathNameString;
    /**
     * Paths in display order; getPicContent rebuilds the img tags from this list, so it must stay
     * in step with the thumbnails in mPicContainer.
     */
    private List<String> picPathList;
    private ImageView mAddPicBtn;
    private LinearLayout mPicContainer;
    EditText editText;

    public QandaQuestionView(Context context, Question question, int index) {
        super(context, question, index);
    }

    @Override
    protected void initOption() {
        // The picture list must exist before initStudentAnswer runs, because restoring an answer
        // adds its pictures through showImg.
        initPicView();
        editText = new EditText(getContext());
        editText.setMinHeight(100);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        setTextViewStyle(editText, AbstractQuestionView.TextViewStyle.NORMAL);
        showHtml(initStudentAnswer(), editText);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the whole answer on every keystroke: text "ok" with one picture a.jpg
                // becomes ok<img src="a.jpg"/>.
                question.setStudentAnswer(s.toString() + String.valueOf(getPicContent()));
                save();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.leftMargin = 20;
        l.rightMargin = 20;
        mOptionLayout.addView(editText, l);
    }

    private String initStudentAnswer() {
        String s;
        if (!TextUtils.isEmpty(question.getStudentAnswer())
                && question.getStudentAnswer().contains("<img src=")) {
            // Every img tag anywhere in the answer becomes a thumbnail, loaded from its src
            // without saving.
            Document doc = Jsoup.parse(question.getStudentAnswer());
            Elements imageUrls = doc.select("img");
            if (!ListUtil.isEmpty(imageUrls)) {
                for (Element element : imageUrls) {
                    showImg(element.attr("src"), null);
                }
            }
            // The trailing img tags are cut off, so the typed text keeps its line breaks.
            String answer = question.getStudentAnswer();
            // When the tags are not exactly at the end, the fallback takes Jsoup's plain text of
            // the whole answer. For example, "hi\nyou<img src="a.jpg"/>" restores picture a.jpg
            // and the text hi<br/>you.
            String picContent = String.valueOf(getPicContent());
            s = answer.endsWith(picContent)
                    ? answer.substring(0, answer.length() - picContent.length()) : doc.text();
        } else {
            s = question.getStudentAnswer();
        }
        // showHtml renders the answer as HTML, where a bare line break is a space, so typed line
        // breaks go in as <br/>.
        return s == null ? null : s.replace("\n", "<br/>");
    }

    private void initPicView() {
        picPathList = new ArrayList<>();
        mAddPicBtn = (ImageView) this.findViewById(R.id.add_pic);
        mPicContainer = (LinearLayout) this.findViewById(R.id.pic_view);

        mAddPicBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only paths in the list count, so deleting a thumbnail frees a slot.
                if (picPathList.size() >= 3) {//最多上传三张
                    ToastUtil.toast(getContext(), "最多添加三张图片");
                } else {
                    ((BaseContentActivity) getContext()).curAddImgQuestionid = question.getId();
                    filePathNameString = UploadImgManager.initFilePath();
                    File file = new File(filePathNameString);
                    UploadImgManager.showPicDialog(((BaseContentActivity) getContext()), Uri.fromFile(file));
                }
            }
        });
    }

    public String getFilePath() {
        return filePathNameString;
    }

    /**
     * A non-null bitmap means a newly captured picture, so the answer is rebuilt and saved. A null
     * bitmap is the restore path, which only queues an image load and leaves the answer unchanged.
     * The path is appended in both cases.
     */
    public void showImg(final String fileName, Bitmap bitmap) {
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.add_pic_item2, null);
        ImageView img = (ImageView) root.findViewById(R.id.image_view);
        ImageView del = (ImageView) root.findViewById(R.id.del_btn);

        picPathList.add(fileName);
        if (bitmap != null) {//拍照得到的
            img.setImageBitmap(bitmap);
            question.setStudentAnswer(editText.getText().toString() + String.valueOf(getPicContent()));
            save();
        } else {
            ImageGetter.getInstance().addTask(new ImageGetterEntity(fileName, img));
        }

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first matching path, then rebuilds and saves the answer without that
                // picture's tag.
                picPathList.remove(fileName);
                mPicContainer.removeView(root);
                question.setStudentAnswer(editText.getText().toString() + String.valueOf(getPicContent()));
                save();
            }
        });
        // Thumbnails are 70 dp square, rounded to pixels: at density 2.0 that is 70*2+0.5 = 140.5,
        // cast to 140.
        float scale = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (70 * scale + 0.5f), (int) (70 * scale + 0.5f));
        mPicContainer.addView(root, params);
    }

    private StringBuffer getPicContent() {
        StringBuffer buffer = new StringBuffer();
        if (!ListUtil.isEmpty(picPathList)) {
            for (String path : picPathList) {
                buffer.append("<img src=\"")
                        .append(path)
                        .append("\"/>");
            }
        }
        return buffer;
    }

    @Override
    public void toggleAnalysis(boolean show) {
        super.toggleAnalysis(show);
        // With analysis shown and no pictures, the picture area is hidden and the text is locked.
        // With pictures, they stay visible but read-only. Hiding analysis makes everything
        // editable again.
        if (show && ListUtil.isEmpty(picPathList)) {// 显示解析
            picContainer.setVisibility(View.GONE);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        } else {//还原
            editPicContainer(!show);
        }
    }

    private void editPicContainer(boolean isEditable) {
        picContainer.setVisibility(View.VISIBLE);
        mAddPicBtn.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        editText.setFocusable(isEditable);
        editText.setFocusableInTouchMode(isEditable);

        // Each thumbnail root holds its own delete button, which is hidden while the answer is
        // read-only.
        if (mPicContainer != null && mPicContainer.getChildCount() != 0)
            for (int i = 0; i < mPicContainer.getChildCount(); i++) {
                View del = mPicContainer.getChildAt(i).findViewById(R.id.del_btn);
                del.setVisibility(isEditable ? View.VISIBLE : View.GONE);
            }
    }
}
