/*
 * Shows search results as a multi-type list. Type 5 test items use their own layout, bound with
 * only a cover image and a content description. Types 2, 3, 6 and 8 share the item layout and get
 * a title, cover, popularity, duration and tags. When the caller turns highlighting on, the title
 * is rebuilt by highlightName. It pulls the words wrapped in <tag>…</tag> from the item's
 * highlight strings and colours every exact occurrence of them in the plain name.
 */
package elearning.qsxt.discover.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.SearchCatalogResponse;
import elearning.qsxt.common.adapter.MultiItemQuickAdapter;
import elearning.qsxt.discover.action.TagViewFactory;
import elearning.qsxt.utils.misc.CornerTransform;
import elearning.qsxt.utils.view.TagLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检索结果列表适配器
 */

public class DiscoverResourceAdapter extends MultiItemQuickAdapter<SearchCatalogResponse.SearchCatalogResource, BaseViewHolder> {

    private Context context;
    /**
     * Off by default, so titles stay plain until setHighlightEnabled(true) is called. Rows bound
     * earlier are not updated.
     */
    private boolean highlightEnabled = false;
    private TagViewFactory tagRenderer;

    public DiscoverResourceAdapter(Context context, List<SearchCatalogResponse.SearchCatalogResource> data) {
        super(data);
        this.context = context;
        addItemType(3, R.layout.discover_item_view);
        addItemType(2, R.layout.discover_item_view);
        addItemType(6, R.layout.discover_item_view);
        addItemType(8, R.layout.discover_item_view);
        addItemType(5, R.layout.discover_test_view);
        tagRenderer = new TagViewFactory(context);
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchCatalogResponse.SearchCatalogResource item) {
        // The parent's binding runs first, and the empty placeholder row then returns before any
        // item fields are read.
        super.convert(helper, item);
        if (isEmptyView(helper.itemView)) {
            return;
        }
        // Test items always pass their cover URL to Glide and set no title text. The name is used
        // only as the image's content description when it is present.
        if (item.getType() == 5) {
            Glide.with(context).load(item.getCoverImg())
                    .placeholder(R.drawable.discover_test_default)
                    .dontAnimate()
                    .into((ImageView) helper.getView(R.id.cover_img));

            if (!TextUtils.isEmpty(item.getName()))
                helper.getView(R.id.cover_img).setContentDescription(item.getName());
        } else {
            // Type 6 rows keep the cover hidden even when they have a URL. Other types show it
            // only when the URL is non-empty.
            helper.setGone(R.id.cover_img, item.getType() != 6 && !TextUtils.isEmpty(item.getCoverImg()));
            if (!TextUtils.isEmpty(item.getName())) {
                // With an empty name the title is cleared below.
                helper.setText(com.kf5.sdk.R.id.title, highlightEnabled ? highlightName(item) : item.getName());
            } else {
                helper.setText(com.kf5.sdk.R.id.title, "");
            }

            if (!TextUtils.isEmpty(item.getCoverImg())) {
                Glide.with(context).load(item.getCoverImg())
                        .placeholder(R.drawable.qsdx_video_view_bg)
                        .transform(new BitmapTransformation[]{
                                new CornerTransform(5, CornerTransform.CornerType.ALL)
                        })
                        .dontAnimate()
                        .into((ImageView) helper.getView(R.id.cover_img));
            }

            helper.setText(R.id.resource_popularity, "" + item.getPopularity());
            if (item.needShowDuration()) { //视频时长
                helper.setText(R.id.video_duration, DateUtil.transSecond2HMS(item.getDuration() / 1000));
                helper.setGone(R.id.video_duration, true);
            } else {
                helper.setGone(R.id.video_duration, false);
            }

            bindTags((TagLayout) helper.getView(R.id.tag_container), item);
        }

    }

    /**
     * One shared TagViewFactory fills the row's tag container on a single line. The flag passed is
     * false.
     */
    private void bindTags(TagLayout tagLayout, SearchCatalogResponse.SearchCatalogResource item) {
        tagLayout.setNeedChangeLine(false);
        tagRenderer.bindTags(tagLayout, item, false);
    }

    /**
     * <tag>XXXX</tag>关键字高亮，去掉<tag>标签，拿到关键字，实现用<tag>包裹的词的高亮
     */
    private SpannableStringBuilder highlightName(SearchCatalogResponse.SearchCatalogResource resource) {
        // Example: highlight strings ["<tag>java</tag> basics"] with name "java and java" give the
        // keyword list ["java"] and green spans over 0–4 and 9–13. Matching is case-sensitive,
        // unlike the suggestion adapter. A null or empty highlight array returns the name
        // uncoloured.
        String resourceName = resource.getName();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(resourceName);
        String[] highlightWords = resource.getHighlightedStrsInName();
        if(highlightWords != null && highlightWords.length != 0){
            List<String> tags = new ArrayList<>();
            // The reluctant .*? makes "<tag>a</tag> <tag>b</tag>" yield "a" and "b" separately
            // instead of one span covering the text between them.
            String regx="<tag>(.*?)</tag>";
            Pattern tagPattern = Pattern.compile(regx);

            // for循环将tag标签内的字符串提取出来，作为关键字
            for(String tagged: highlightWords){
                Matcher tagMatcher = tagPattern.matcher(tagged);
                while (tagMatcher.find()) {
                    tags.add(tagMatcher.group(1));
                }
            }

            if(!ListUtil.isEmpty(tags)){
                int color = context.getResources().getColor(R.color.color_FF4FE0A1);
                for(int i = 0;i < tags.size();i++){
                    // Pattern.quote makes characters such as "+" or "(" in a keyword match
                    // literally instead of as regex syntax.
                    Pattern pattern = Pattern.compile(Pattern.quote(tags.get(i) + ""));
                    Matcher matcher = pattern.matcher(spannableString);
                    while (matcher.find()) {
                        spannableString.setSpan(new ForegroundColorSpan(color),
                                matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return spannableString;
    }
}
