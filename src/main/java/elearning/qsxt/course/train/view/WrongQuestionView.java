/*
 * Fills an existing wrong-question row view with the question's source, its answer date or wrong
 * count, and a description preview cut to about four lines. The views come from the view passed
 * in, not from this layout, and refresh rebinds to another row view. The preview is built from the
 * stem, then the first sub-question, then options, as plain text measured with StaticLayout.
 * Building stops at the first image tag or once four lines are exceeded; content with an image
 * keeps its HTML and gets a trailing ellipsis.
 */
package elearning.qsxt.course.train.view;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import elearning.disposable.R;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.bean.QuestionOption;
import elearning.qsxt.utils.htmltextview.HtmlView;

import java.util.List;

import org.jsoup.Jsoup;

/**
 * 错题简略视图
 */
public class WrongQuestionView extends RelativeLayout {

    private final Activity activity;
    private final Question question;

    private TextView sourceView;
    private TextView timeView;
    private HtmlView descriptionView;

    /**
     * A default TextPaint, used only to measure line counts.
     */
    private TextPaint paint;
    private String text;

    /**
     * Static, so all instances share one value; each bindData recomputes it as screen width minus
     * 20dp.
     */
    private static int contentWidth;

    public WrongQuestionView(Activity activity, View view, Question question) {
        super(activity);
        this.activity = activity;
        this.question = question;
        bindViews(view);
        bindData();
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        sourceView.setText(question.getQuestionSource());
        // Zero wrong times shows the answer date; otherwise a count such as 3 shows "3次做错".
        timeView.setText((question.getWrongTimes() == 0) ? DateUtil.getDate(question.getAnswerTime()) : question.getWrongTimes() + "次做错");
        paint = new TextPaint();
        contentWidth = getResources().getDisplayMetrics().widthPixels - dp2px(activity, 20);
        text = question.getDescription();
        // An empty or null description leaves the description view as it was.
        if (!TextUtils.isEmpty(text)) {
            prepareDescription();
            showDescription();
        }
    }

    /**
     * 绑定视图
     */
    private void bindViews(View view) {
        sourceView = view.findViewById(R.id.sourceView);
        timeView = view.findViewById(R.id.timeView);
        descriptionView = view.findViewById(R.id.descriptionView);
    }

    /**
     * 准备描述内容，最多显示四行
     */
    private void prepareDescription() {
        // Descriptions with an image are not measured; they are shown whole with a trailing line
        // break and ellipsis.
        if (text.contains("<img")) {
            text += "<br>...";
        } else {
            truncateText();
        }
    }

    /**
     * 显示描述内容
     */
    private void showDescription() {
        descriptionView.setHtml(text);
    }

    /**
     * 截取文本内容，保留能完整显示的部分，并添加省略号
     * 文本仅以下三个部分计算长度
     * <p>
     * 1. 题干（question.description）
     * 2. 题干的小题文本（questionList.description）
     * 3. 选项（option.description）
     * <p>
     * 限制长度为4行，超过4行需要截取部分字符串
     */
    private void truncateText() {
        try {
            // 使用jsoup将html tag去除
            text = Jsoup.parse(text).text();
            // 使用StaticLayout计算文本行数
            StaticLayout stl = new StaticLayout(text, paint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            // More than four lines: cut just before the fifth line's first character, dropping one
            // more character, then add a newline and ellipsis. If the fifth line starts at offset
            // 120, characters 0 to 118 are kept.
            if (stl.getLineCount() > 4) {
                text = text.substring(0, stl.getLineStart(4) - 1) + "\n...";
            } else {
                // Only the first sub-question is used, and its options are added only if stem plus
                // sub-question still fit in four lines.
                List<Question> questionList = question.getSubQuestions();
                if (!ListUtil.isEmpty(questionList)) {
                    Question q = questionList.get(0);
                    String tmp = q.getDescription();
                    if (tmp.contains("<img")) {
                        // An image in the sub-question appends its raw HTML and ends the preview
                        // there.
                        text += tmp + "<br>...";
                    } else {
                        text += "\n" + Jsoup.parse(tmp).text();
                        stl = new StaticLayout(text, paint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                        if (stl.getLineCount() > 4) {
                            text = text.substring(0, stl.getLineStart(4) - 1) + "\n...";
                        } else {
                            List<QuestionOption> options = q.getOptions();
                            if (!ListUtil.isEmpty(options)) {
                                appendOptions(options);
                            }
                        }
                    }
                } else {
                    // Without sub-questions, the question's own options follow the stem.
                    List<QuestionOption> options = question.getOptions();
                    if (!ListUtil.isEmpty(options)) {
                        appendOptions(options);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure leaves the text as built so far, and that text is still shown.
            e.printStackTrace();
        }
    }

    /**
     * Appends options as "label.text" lines one at a time, measuring after each. It stops at the
     * first option with an image, which is appended as raw HTML, or at the first that passes four
     * lines, which is cut the same way as the stem.
     */
    private void appendOptions(List<QuestionOption> options) {
        for (int i = 0; i < options.size(); i ++) {
            QuestionOption option = options.get(i);
            String tmp = option.getDescription();
            if (tmp.contains("<img")) {
                text += tmp + "<br>...";
                break;
            } else {
                text += "\n" + option.getLabel() + "." + Jsoup.parse(tmp).text();
                StaticLayout stl = new StaticLayout(text, paint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                if (stl.getLineCount() > 4) {
                    text = text.substring(0, stl.getLineStart(4) - 1) + "\n...";
                    break;
                }
            }
        }
    }

    /**
     * dp转px
     *
     * @param context 上下文
     * @param dpValue dp
     * @return px
     */
    private static int dp2px(Context context, float dpValue) {
        // Rounds to nearest: 15dp at density 1.5 is 22.5, and adding 0.5 before the cast gives 23.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Rebinds this question to another row view and rebuilds the preview from the question's
     * description.
     */
    public void refresh(View view) {
        bindViews(view);
        bindData();
    }

}
