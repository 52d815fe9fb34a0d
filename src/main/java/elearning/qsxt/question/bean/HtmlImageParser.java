/*
 * Splits an HTML string into text and image sources once, at construction. getContent returns the
 * text with matched image tags replaced by line breaks, and getImageUrls returns the sources in
 * match order.
 */
package elearning.qsxt.question.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlImageParser {
    private String content;
    private List<String> imageUrls;

    public HtmlImageParser(String html) {
        this.content = html;
        extractImages();
    }

    // Collects the src of every <img> tag and replaces the tag with a line break
    private void extractImages() {
        // For null or empty input, imageUrls stays null rather than becoming an empty list.
        if (TextUtils.isEmpty(this.content)) {
            return;
        }
        Pattern p = Pattern.compile("<img.*?src=(['\"])(.*?)(['\"]).*?(/>|</img>)");
        Matcher m = p.matcher(this.content);
        this.imageUrls = new ArrayList<>();
        // The matcher scans the original string. A tag that appears twice is therefore replaced in
        // both places on the first match, yet its source is still added twice.
        while (m.find()) {
            if (this.content.contains(m.group(0))) {
                this.content = this.content.replace(m.group(0), "\n");
            }
            this.imageUrls.add(m.group(2));
        }
    }

    public List<String> getImageUrls() {
        return this.imageUrls;
    }

    public String getContent() {
        return this.content;
    }
}
