/*
 * Fills one recycled list row from a CatalogDetailResponse.Content. bindItem reads the item's
 * numeric type and calls a fixed set of bind helpers for that type. Each helper sets text,
 * visibility or a Glide image load on views it finds through the BaseViewHolder. The helpers share
 * only the context and the placeholder bitmap decoded once in the constructor; the rounded,
 * aspect-limited cover uses that bitmap. Most helpers set a view's visibility together with its
 * content, based on whether the value is present or above zero. Types not listed in the switch
 * bind nothing.
 */
package elearning.qsxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import elearning.CApplication;
import elearning.bean.response.AuthorInfo;
import elearning.bean.response.CatalogDetailResponse;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;
import elearning.qsxt.discover.view.TagView;
import elearning.qsxt.utils.misc.CornerTransform;
import elearning.qsxt.utils.misc.ImageAspectTransform;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

import org.geometerplus.zlibrary.ui.android.R;

public class CatalogItemBinder {
    protected Context context;
    /**
     * Decoded once from the resource id given to the constructor. Every aspect transform built in
     * bindCoverWithRadius receives it, so all rows share this one bitmap.
     */
    private Bitmap placeholder;

    public CatalogItemBinder(Context context, int placeholderId) {
        this.context = context;
        placeholder = BitmapFactory.decodeResource(context.getResources(), placeholderId);
    }

    /**
     * Dispatches on getItemType(), and each branch chooses which parts of the row to fill. Any
     * view whose helper a branch does not call is left as the layout or an earlier bind left it.
     */
    public void bindItem(BaseViewHolder helper, CatalogDetailResponse.Content content) {
        int type = content.getItemType();
        switch (type) {
            case 12: {
                bindTitle(helper, content.getName());
                bindCover(helper, true, content.getCoverImgs());
                // Type 12 is the only branch that shows the resource count and the author avatar,
                // and it passes true for each visibility flag.
                bindCount(helper, true, content.getCount());
                bindAuthor(helper, true, content.getAuthorInfo());
                bindTags(helper, content.getTags());
                bindPopularity(helper, content.getPopularity());
                break;
            }
            case 2: {
                bindTitle(helper, content.getName());
                bindCover(helper, true, content.getCoverImgs());
                // Passing 0 hides the popularity view for this type whatever the item's own
                // popularity is, because bindPopularity shows it only for values above zero.
                bindPopularity(helper, 0);
                bindTags(helper, content.getTags());
                break;
            }
            case 3: {
                bindTitle(helper, content.getName());
                bindCover(helper, true, content.getCoverImgs());
                // Shows the watched position against the total length in one label, for example
                // position 90500 and duration 600000 become 90 and 600 before formatting.
                bindDurationText(helper, content);
                bindPopularity(helper, 0);
                bindTags(helper, content.getTags());
                break;
            }
            case 5: {
                bindTitle(helper, content.getName());
                bindCoverWithRadius(helper, true, content.getCoverImgs());
                bindPrice(helper, content, true);
                bindDuration(helper, content.getDuration());
                bindPopularity(helper, content.getPopularity());
                // Both views are hidden first. bindInstitution below recomputes the institution
                // row's visibility, but the tag layout stays hidden because this branch never
                // calls bindTags.
                helper.setGone(R.id.TextView_institution, false);
                helper.setGone(R.id.tag_layout, false);
                bindInstitution(helper, content);
                break;
            }
            case 8: {
                bindTitle(helper, content.getName());
                // Unlike the type 10 progress, this bar is capped at 100 while its label keeps the
                // raw value.
                bindPlayProgress(helper, content);
                bindCoverWithRadius(helper, true, content.getCoverImgs());
                bindTags(helper, content.getTags());
                break;
            }
            case 6:
                bindTitle(helper, content.getName());
                bindQuestionCount(helper, content);
                bindTags(helper, content.getTags());
                break;
            case 10:
                bindTitle(helper, content.getName());
                bindProgress(helper, content);
                bindTags(helper, content.getTags());
                break;
            default:
                break;
        }
    }

    /**
     * Math.abs turns negative counts positive, e.g. -3 becomes 3.
     */
    private void bindQuestionCount(BaseViewHolder helper, CatalogDetailResponse.Content content) {
        int questionCount = Math.abs(content.getQuestionCount());
        int answeredCount = Math.abs(content.getAnsweredCount());
        // The answered count is passed before the total, so 4 answered out of 20 questions formats
        // label_answer_question with (4, 20).
        helper.setText(R.id.textView_study_record, context.getString(R
                .string.label_answer_question, answeredCount, questionCount));
    }

    /**
     * Takes the absolute position, truncated to int, as a percentage for both the bar and the
     * label. No cap is applied, so a position of 130 passes 130 to setProgress and to the text.
     */
    private void bindProgress(BaseViewHolder helper, CatalogDetailResponse.Content content) {
        TextView percentTv = (TextView) helper.getView(R.id.progress_percentage);
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progress_bar);
        int progress = (int) Math.abs(content.getPosition());
        progressBar.setProgress(progress);
        percentTv.setText(context.getString(R.string.label_course_percentage, progress));
    }

    private void bindPlayProgress(BaseViewHolder helper, CatalogDetailResponse.Content content) {
        TextView percentTv = (TextView) helper.getView(R.id.progress_percentage);
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progress_bar);
        int progress = (int) Math.abs(content.getPosition());
        // For example, a position of 130 sets the bar to 100 while the label reads 130.
        progressBar.setProgress(progress > 100 ? 100 : progress);
        percentTv.setText(context.getString(R.string.label_play_percentage, progress));
    }

    private void bindDurationText(BaseViewHolder helper, CatalogDetailResponse.Content content) {
        // Both values are made non-negative, then divided by 1000 with integer division before
        // DateUtil.transSecond2HMS, so 59999 becomes 59.
        int duration = Math.abs(content.getDuration());
        int position = (int) Math.abs(content.getPosition());
        helper.setText(R.id.textview, CApplication.getAppContext().getString(R.string.label_duration_percentage,
            DateUtil.transSecond2HMS(position / 1000), DateUtil.transSecond2HMS(duration / 1000)));
    }


    /**
     * The label is built only for values above zero. A zero or negative popularity hides the view
     * and leaves its old text in place.
     */
    private void bindPopularity(BaseViewHolder helper, int popularity) {
        helper.setGone(R.id.textView_popularity, popularity > 0);
        if (popularity > 0) {
            helper.setText(R.id.textView_popularity, CApplication.getAppContext().getString(R.string.label_popularity, String
                    .valueOf
                            (popularity)));
        }
    }

    /**
     * Loads only the first cover URL, with all corners rounded by CornerTransform(5). The flag
     * alone sets the cover's visibility, so an empty list or a blank first URL skips the load and
     * keeps the visibility the flag chose.
     */
    @SuppressWarnings("unchecked")
    private void bindCover(BaseViewHolder helper, Boolean visibility, List<String> covers) {
        helper.setGone(R.id.image_view_cover, visibility);
        if (covers == null || ListUtil.isEmpty(covers)) return;

        String url = covers.get(0);
        if (!TextUtils.isEmpty(url)) {
            DrawableTypeRequest builder = Glide.with(context)
                    .load(url);
            builder.transform(new BitmapTransformation[]{new CornerTransform(5, CornerTransform
                    .CornerType.ALL)});
            builder.crossFade();
            builder.into((ImageView) helper.getView(R.id.image_view_cover));
        }
    }

    /**
     * The institution row shows only when both the school name and the icon are present. Each one
     * is still applied to its view on its own when present, so a name without an icon is written
     * into a hidden row.
     */
    private void bindInstitution(BaseViewHolder helper, CatalogDetailResponse.Content content) {
        String schoolName = content.getSchoolName();
        String schoolIcon = content.getIconImg();
        helper.setGone(R.id.TextView_institution, !TextUtils.isEmpty(schoolName) && !TextUtils.isEmpty(schoolIcon));
        if (!TextUtils.isEmpty(schoolName)) {
            helper.setText(R.id.textView_institution_name, schoolName);
        }

        if (!TextUtils.isEmpty(schoolIcon)) {
            Glide.with(context).load(schoolIcon).into((ImageView) helper.getView(R.id.imageView_institution));
        }
    }

    /**
     * The avatar is loaded and the user name set only when the flag is true and the author has a
     * photo URL. Otherwise the avatar is hidden and the user name view keeps its previous text.
     */
    private void bindAuthor(BaseViewHolder helper, boolean visibility, AuthorInfo info) {
        helper.setGone(R.id.imageView_avatar, visibility || info == null || TextUtils.isEmpty(info.getPhotoUrl()));
        if (visibility && info != null && !TextUtils.isEmpty(info
                .getPhotoUrl())) {
            helper.setGone(R.id.imageView_avatar, true);
            DrawableTypeRequest builder = Glide.with(context)
                    .load(info.getPhotoUrl());
            builder.crossFade();
            builder.into((ImageView) helper.getView(R.id.imageView_avatar));
            helper.setText(R.id.textView_user_name, info.getName());
        } else {
            helper.setGone(R.id.imageView_avatar, false);
        }
    }

    /**
     * Visibility comes from the flag and the count is formatted in the same chained call, so the
     * text is set even when the view is hidden.
     */
    @SuppressLint("StringFormatInvalid")
    private void bindCount(BaseViewHolder helper, boolean visibility, int count) {
        helper.setGone(R.id.textView_resource_count, visibility).setText(R.id
                .textView_resource_count, context.getString(R.string
                .label_resource_count, count));
    }

    /**
     * The title text is always set, and the view is hidden when the title is null or empty.
     */
    private void bindTitle(BaseViewHolder helper, String title) {
        helper.setText(butterknife.R.id.title, title);
        helper.setGone(butterknife.R.id.title, !TextUtils.isEmpty(title));
    }

    /**
     * Picks the price label in this order. If the flag is off, the label is hidden. A
     * non-purchasable item shows the free label at 19dp. A purchasable item with no id, or with no
     * offer, is hidden. Otherwise an offer price of 0 shows the free label and any other price
     * shows a PriceFormatter span built with 14, both at 21dp.
     */
    private void bindPrice(BaseViewHolder helper, CatalogDetailResponse.Content content, boolean showPirce) {
        if (!showPirce) {
            helper.setGone(R.id.textView_costs, false);
        } else {
            if (!content.isPurchasable()) {
                ((TextView) helper.getView(R.id.textView_costs)).setTextSize(TypedValue
                        .COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 19));
                helper.setText(R.id.textView_costs, CApplication.getAppContext().getString(R.string.label_free));
                helper.setGone(R.id.textView_costs, true);
            } else {
                if (TextUtils.isEmpty(content.getId())) {
                    helper.setGone(R.id.textView_costs, false);
                } else {
                    // Hidden first so that a missing offer leaves the label hidden; it is shown
                    // again only after its text and size are set.
                    helper.setGone(R.id.textView_costs, false);
                    if (content.getOffer() != null) {
                        Long price = content.getOffer().getPrice();
                        if (price == 0) {
                            helper.setText(R.id.textView_costs, R
                                    .string.label_free);
                        } else {
                            helper.setText(R.id.textView_costs,
                                    PriceFormatter.buildPriceSpan(context, price, 14));
                        }
                        ((TextView) helper.getView(R.id.textView_costs)).setTextSize(TypedValue
                                .COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 21));
                        helper.setGone(R.id.textView_costs, true);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the tag row from at most the first two tags with line wrapping on, so three tags
     * show the first two. An empty list hides the row and returns before any child views are
     * touched.
     */
    protected void bindTags(BaseViewHolder helper, List<String> tags) {
        TagLayout tagLayout = (TagLayout) helper.getView(R.id.tag_layout);
        helper.setGone(R.id.tag_layout, !ListUtil.isEmpty(tags));
        if (tagLayout == null || ListUtil.isEmpty(tags)) return;
        // Removing the old children is needed because the holder is recycled; otherwise tags from
        // an earlier item would pile up.
        tagLayout.removeAllViews();
        tagLayout.setNeedChangeLine(true);
        int max = Math.min(2, tags.size());
        for (int i = 0; i < max; ++i) {
            String text = tags.get(i);
            TagView tagView = (TagView) LayoutInflater.from(context).inflate(R
                    .layout.layout_tag_view, tagLayout, false);
            tagView.setText(text);
            tagLayout.addView(tagView);
        }
    }

    /**
     * Shows the duration only when it is above zero, divided by 1000, so 3600000 is passed to the
     * formatter as 3600.
     */
    private void bindDuration(BaseViewHolder helper, int duration) {
        helper.setGone(R.id.textview, duration > 0);
        if (duration > 0) {
            helper.setText(R.id.textview, CApplication.getAppContext().getString(R.string.label_duration, DateUtil
                    .transSecond2HMS(duration / 1000)));
        }
    }

    /**
     * Works like bindCover but adds a second transform after the corner rounding: an
     * ImageAspectTransform built with a ratio range of 1.3 to 1.8 and the shared placeholder
     * bitmap.
     */
    @SuppressWarnings("unchecked")
    private void bindCoverWithRadius(BaseViewHolder helper, Boolean visibility, List<String> covers) {
        helper.setGone(R.id.image_view_cover, visibility);
        if (ListUtil.isEmpty(covers)) return;

        String url = covers.get(0);
        if (!TextUtils.isEmpty(url)) {
            DrawableTypeRequest builder = Glide.with(context)
                    .load(url);
            BitmapTransformation[] transforms = new BitmapTransformation[2];
            transforms[0] = new CornerTransform(5, CornerTransform
                    .CornerType.ALL);
            ImageAspectTransform.Builder aspectBuilder = new ImageAspectTransform.Builder();
            aspectBuilder.setMinRatio(1.3f);
            aspectBuilder.setMaxRatio(1.8f);
            aspectBuilder.setPlaceholder(placeholder);
            transforms[1] = aspectBuilder.build(context);
            builder.transform(transforms);
            builder.crossFade();
            builder.into((ImageView) helper.getView(R.id.image_view_cover));
        }
    }

}
