/*
 * Binds search results into rows by item type, binding tags through a TagRenderer, and can color
 * the parts of each name that the search marked. The marked parts come from the item's highlighted
 * strings. Text between <tag> and </tag> is collected, and every occurrence of that text in the
 * plain name is colored.
 */
package elearning.qsxt.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.SearchCatalogResponse;
import elearning.disposable.R;
import elearning.qsxt.common.adapter.EmptyStateAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchCatalogAdapter extends EmptyStateAdapter<SearchCatalogResponse.SearchCatalogResource, BaseViewHolder> {

    private final Context context;
    /**
     * Off by default; when off, the title shows the plain name.
     */
    private boolean highlightKeyword = false;
    private RecommendItemBinder renderer;

    public SearchCatalogAdapter(Context context, List<SearchCatalogResponse.SearchCatalogResource> items) {
        super(items);
        this.context = context;
        addItemType(8, R.layout.discover_item_paper_recommend);
        addItemType(2, R.layout.discover_item_exam_recommend);
        addItemType(6, R.layout.discover_item_stage_recommend);
        addItemType(3, R.layout.discover_item_course_recommend);
        addItemType(5, R.layout.discover_item_paper_recommend);
        addItemType(10, R.layout.discover_item_common_recommend);
        addItemType(1, R.layout.discover_item_catalog_recommend);
        renderer = new TagRenderer(context);
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightKeyword = enabled;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchCatalogResponse.SearchCatalogResource item) {
        super.convert(helper, item);
        if (isEmptyView(helper.itemView)) {
            return;
        }
        renderer.bindItem(helper, item);
        // Set after bindItem, so this text wins over anything bindItem wrote to the title. An
        // empty name leaves the title as bindItem set it.
        if (!TextUtils.isEmpty(item.getName())){
            helper.setText(butterknife.R.id.title, highlightKeyword ? highlightName(item) : item.getName());
        }
    }

    private SpannableStringBuilder highlightName(SearchCatalogResponse.SearchCatalogResource item) {
        String name = item.getName();
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        String[] names = item.getHighlightedStrsInName();
        if (names == null || names.length == 0) return builder;
        String startTag = "<tag>";
        String endTag = "</tag>";

        List<String> nameList = new ArrayList<>();
        // The lazy group takes the shortest text between a start tag and an end tag. So "x
        // <tag>ab</tag> y <tag>c</tag>" yields "ab" and "c" rather than one span across both.
        Pattern tagPattern = Pattern.compile(startTag + "(.*?)" + endTag);
        for (String s : names) {
            Matcher matcher = tagPattern.matcher(s);
            while (matcher.find()) {
                nameList.add(matcher.group(1));
            }
        }
        if (ListUtil.isEmpty(nameList)) {
            return builder;
        }
        int color = context.getResources().getColor(com.obrario.libcommon.R.color.theme_green);
        for (int i = 0; i < nameList.size(); i++) {
            // Each captured text is quoted so it matches literally, and every occurrence in the
            // name is colored, not only the tagged position. With "ab" captured, the name "ab-cab"
            // gets two spans.
            Matcher match = Pattern.compile(Pattern.quote(nameList.get(i))).matcher(builder);
            while (match.find()){
                builder.setSpan(new ForegroundColorSpan(color), match.start(), match.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
