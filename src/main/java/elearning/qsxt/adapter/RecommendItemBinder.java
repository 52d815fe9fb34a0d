/*
 * Binds a recommended or searched SearchCatalogShowItem into a recycled row, with a Render
 * configuration deciding which parts appear. The constructors make sure a Render and its Element
 * flags exist, falling back to show-all defaults, and keep the Element in a field. bindItem then
 * switches on the item type and, for each flag, either passes it to the matching helper as a
 * visibility switch or zeroes the value so the helper hides its view. Most types get a green type
 * tag followed by at most one content tag through bindTagsWithType. Type 1 fills three thumbnail
 * views from the cover list instead of one cover.
 */
package elearning.qsxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import elearning.qsxt.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import elearning.CApplication;
import elearning.bean.response.AuthorInfo;
import elearning.bean.response.SearchCatalogShowItem;
import elearning.bean.response.component.RecommendContent;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;
import elearning.qsxt.discover.view.TagView;
import elearning.qsxt.utils.misc.CornerTransform;
import elearning.qsxt.utils.misc.ImageAspectTransform;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

/**
 * 推荐内容通用Binder
 */
public class RecommendItemBinder {

    /**
     * Order in which bindImages fills the thumbnail views: index 0 of the image list goes to
     * image3, index 1 to image2 and index 2 to image1.
     */
    private static final int[] IMAGE_VIEW_IDS = {R.id.image3, R.id.image2, R.id.image1};
    protected Context context;
    /**
     * Never null after construction. Its style string decides whether rounded covers show for
     * types 5 and 8.
     */
    private RecommendContent.Render render;
    /**
     * Read from render once in the constructor, so replacing render's elements afterwards does not
     * change what this binder reads.
     */
    private RecommendContent.Render.Element element;
    private Bitmap placeholder;

    /**
     * Uses the show-all Render and the default placeholder drawable.
     */
    public RecommendItemBinder(Context context) {
        this(null, context);
    }

    public RecommendItemBinder(RecommendContent.Render render, Context context) {
        this(render, context, R.drawable.placeholder_default);
    }

    /**
     * Fills in defaults before caching the elements. A null render becomes renderShowAll(), and a
     * render with null elements gets elementShowAll() set on it, which also changes the Render
     * object the caller passed in.
     */
    public RecommendItemBinder(RecommendContent.Render render, Context context, int placeholderId) {
        this.render = render;
        if (this.render == null) {
            this.render = RecommendContent.Render.renderShowAll();
        } else if (this.render.getElements() == null) {
            this.render.setElements(RecommendContent.Render.Element.elementShowAll());
        }

        element = this.render.getElements();
        this.context = context;
        placeholder = BitmapFactory.decodeResource(context.getResources(), placeholderId);
    }

    /**
     * Each branch reads an Element flag and either passes it on as the helper's visibility or
     * replaces the value with 0, which the helpers treat as hide. For example, with getDuration()
     * false, a type 3 item's length view is hidden whatever its duration is.
     */
    public void bindItem(BaseViewHolder helper, SearchCatalogShowItem content) {
        int type = content.getItemType();
        switch (type) {
            case 12: {
                bindTitle(helper, content.getName());
                bindCover(helper, element.getThumbnail(),
                    content.getCoverImgs());
                bindCount(helper, element.getResource(), content.getCount());
                bindAuthor(helper, element.getNicknamePhoto(),
                    content.getAuthorInfo());
                // Type 12 uses the plain tag path, which shows only the first tag and no type tag.
                // The limit is capped at 1, so a tag limit of 0 hides the row.
                bindTags(helper, element.getTag(), content.getTags(),
                    Math.min(element.getTagLimit(), 1));
                bindPopularity(helper, element.getPopularity() ?
                    content.getPopularity() : 00);
                break;
            }
            case 1: {
                bindTitle(helper, content.getName());
                // Type 1 fills three image views instead of one cover. createTypeTag has no label
                // for type 1, so at most one content tag can appear.
                bindImages(helper, content.getCoverImgs());
                bindTagsWithType(helper, element.getTag(), content.getTags(),
                    Math.min(element.getTagLimit(), 1), content.getItemType());
                break;
            }
            case 2: {
                bindTitle(helper, content.getName());
                bindCover(helper, element.getThumbnail(), content.getCoverImgs());
                bindPopularity(helper, element.getPopularity() ?
                    content.getPopularity() : 0);
                bindTagsWithType(helper, element.getTag(), content.getTags(),
                    Math.min(element.getTagLimit(), 1), content.getItemType());
                break;
            }
            case 3: {
                bindTitle(helper, content.getName());
                bindCover(helper, element.getThumbnail(), content.getCoverImgs());
                bindLength(helper, element.getDuration() ?
                    content.getDuration() : 0);
                bindPopularity(helper, element.getPopularity() ?
                    content.getPopularity() : 0);
                bindTagsWithType(helper, element.getTag(), content.getTags(),
                    Math.min(element.getTagLimit(), 1), content.getItemType());

                break;
            }
            case 5: {
                bindTitle(helper, content.getName());
                // Rounded covers show only when the render style equals "CatalogCourseImage".
                // Because equals is called on the constant, a null style simply hides the cover.
                bindCoverWithRadius(helper, "CatalogCourseImage".equals(render
                    .getStyle()), content.getCoverImgs());
                // Type 5 always hides the price, while type 8 below lets the price flag decide.
                bindPrice(helper, content, false);
                bindDuration(helper, element.getDuration() ?
                    content.getDuration() : 0);
                bindPopularity(helper, element.getPopularity() ?
                    content.getPopularity() : 0);
                bindInstitution(helper, content, element);
                bindTagsWithType(helper, element.getTag(), content.getTags(),
                    Math.min(element.getTagLimit(), 1), content.getItemType());
                break;
            }
            case 8: {
                bindTitle(helper, content.getName());
                bindCoverWithRadius(helper, "CatalogCourseImage".equals(render
                    .getStyle()), content.getCoverImgs());
                bindPrice(helper, content, element.getPrice());
                bindDuration(helper, element.getDuration() ?
                    content.getDuration() : 0);
                bindPopularity(helper, element.getPopularity() ?
                    content.getPopularity() : 0);
                bindInstitution(helper, content, element);
                bindTagsWithType(helper, element.getTag(), content.getTags(),
                    Math.min(element.getTagLimit(), 1), content.getItemType());
                break;
            }
            case 6: {
                bindTitle(helper, content.getName());
                bindTagsWithType(helper, element.getTag(), content.getTags(),
                    Math.min(element.getTagLimit(), 1), content.getItemType());
                break;
            }
            case 10: {
                bindTitle(helper, content.getName());
                // The page count shows when the document flag is set and the count is zero or
                // more. The text is formatted even when the view stays hidden.
                helper.setGone(R.id.textView_page_count, element.getDocument() &&
                    content.getCount() > -1);
                helper.setText(R.id.textView_page_count, context.getString(R
                    .string.label_all_page, content.getCount()));
                bindPopularity(helper, element.getPopularity() ?
                    content.getPopularity() : 0);
                bindTagsWithType(helper, element.getTag(), content.getTags(),
                    Math.min(element.getTagLimit(), 1), content.getItemType());
                break;
            }
            default:
                break;

        }

    }

    /**
     * Same shape as bindDuration but uses label_video_length. The value is divided by 1000 with
     * integer division, so 125999 becomes 125.
     */
    private void bindLength(BaseViewHolder helper, int duration) {
        helper.setGone(R.id.textview, duration > 0);
        if (duration > 0) {
            helper.setText(R.id.textview, CApplication.getAppContext().getString(R.string
                .label_video_length, DateUtil.transSecond2HMS(duration / 1000)));
        }
    }


    /**
     * Zero, which the callers pass when the popularity flag is off, hides the view and skips
     * building the label.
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
     * Loads only the first cover, with rounded corners. The flag, not the list, sets the view's
     * visibility, so an empty list skips the load without hiding the view.
     */
    @SuppressWarnings("unchecked")
    private void bindCover(BaseViewHolder helper, Boolean visibility,
                           List<String> covers) {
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
     * Fills every view in IMAGE_VIEW_IDS and reuses the last image when the list is short, so with
     * two images the views get indexes 0, 1 and 1. An empty list returns early and leaves the
     * views as they were, and each load shows the small default placeholder until it finishes.
     */
    @SuppressWarnings("unchecked")
    private void bindImages(BaseViewHolder helper, List<String> images) {
        if (ListUtil.isEmpty(images)) return;
        for (int i = 0; i < IMAGE_VIEW_IDS.length; i++) {
            int imageViewId = IMAGE_VIEW_IDS[i];
            DrawableTypeRequest builder = Glide.with(context)
                    .load(images.get(Math.min(i, images.size() - 1)));
            builder.placeholder(R.drawable
                    .default_image_small_placeholder);
            builder.crossFade();
            builder.into((ImageView) helper.getView(imageViewId));
        }
    }


    /**
     * Shows only the first tag, with line wrapping off, for any limit other than 0. The row is
     * hidden when the flag is off, the list is null or empty, or the limit is 0. Returns at once
     * if the row has no tag layout.
     */
    private void bindTags(BaseViewHolder helper, Boolean visibility,
                          List<String> tags, int limit) {
        TagLayout tagLayout = (TagLayout) helper.getView(R.id.tag_layout);
        if (tagLayout == null) return;
        if (!visibility || tags == null || tags.size() == 0 || limit == 0) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.removeAllViews();
            tagLayout.setNeedChangeLine(false);
            TagView tagView = (TagView) LayoutInflater.from(context).inflate(R
                    .layout.layout_tag_view, tagLayout, false);
            tagView.setText(tags.get(0));
            tagLayout.addView(tagView);
        }
    }

    /**
     * Rebuilds the tag row as an optional type tag followed by up to limit content tags. For
     * example, type 3 with tags [a, b] and limit 1 gives the type label and then a. This method
     * does not set the layout's visibility.
     */
    protected void bindTagsWithType(BaseViewHolder helper, boolean visibility,
                                    List<String> tags, int limit, int type) {
        TagLayout tagLayout = (TagLayout) helper.getView(R.id.tag_layout);
        if (tagLayout == null) return;

        // Clearing first is needed because recycled rows would otherwise keep the tags of a
        // previous item.
        tagLayout.removeAllViews();
        tagLayout.setNeedChangeLine(false);

        TagView typeView = createTypeTag(type, tagLayout);
        if (typeView != null) tagLayout.addView(typeView);

        // A limit of 0 or below adds no content tags, but the type tag added above still stays.
        if (visibility && !ListUtil.isEmpty(tags) && limit >= 0) {
            for (int i = 0; i < limit && i < tags.size(); ++i) {
                String text = tags.get(i);
                TagView tagView = (TagView) LayoutInflater.from(context).inflate(R
                        .layout.layout_tag_view, tagLayout, false);
                tagView.setText(text);
                tagLayout.addView(tagView);
            }
        }
    }

    /**
     * Maps types 2, 3, 6, 8 and 10 to their label strings and styles the tag with a green border
     * and green text. Any other type leaves value empty and returns null, so callers add nothing.
     */
    private TagView createTypeTag(int type, TagLayout parent) {
        String value = "";
        switch (type) {
            case 2:
                value = CApplication.getAppContext().getString(R.string.label_excellent_course);
                break;
            case 3:
                value = CApplication.getAppContext().getString(R.string.label_micro_class);
                break;
            case 6:
                value = CApplication.getAppContext().getString(R.string.label_book);
                break;
            case 8:
                value = CApplication.getAppContext().getString(R.string.label_audio);
                break;
            case 10:
                value = CApplication.getAppContext().getString(R.string.label_document);
                break;
        }

        if (TextUtils.isEmpty(value)) return null;
        TagView tag = (TagView) LayoutInflater.from(context).inflate(R
                .layout.layout_tag_view, parent, false);
        tag.setBorderColor(ContextCompat.getColor(context, R.color.theme_green_trans));
        tag.setTextColor(ContextCompat.getColor(context, com.obrario.libcommon.R.color.theme_green));
        tag.setText(value);
        return tag;

    }

    /**
     * The avatar and user name are set only when the flag is true and a photo URL exists.
     * Otherwise the avatar is hidden and the name view keeps its previous text.
     */
    private void bindAuthor(BaseViewHolder helper, boolean visibility,
                            AuthorInfo info) {
        helper.setGone(R.id.imageView_avatar, visibility || info == null ||
                TextUtils.isEmpty(info.getPhotoUrl()));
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
     * The count text is set even when the flag hides the view.
     */
    @SuppressLint("StringFormatInvalid")
    private void bindCount(BaseViewHolder helper, boolean visibility, int
            count) {
        helper.setGone(R.id.textView_resource_count, visibility).setText(R.id
                .textView_resource_count, context.getString(R.string
                .label_resource_count, count));
    }

    /**
     * The title text is always written, and the view is hidden when the title is null or empty.
     */
    private void bindTitle(BaseViewHolder helper, String title) {
        helper.setText(R.id.title, title);
        helper.setGone(R.id.title, !TextUtils.isEmpty(title));
    }

    /**
     * Uses the same order as the catalog binder. If the flag is off, the price is hidden. A
     * non-purchasable item shows free at 19dp. A missing id or a missing offer hides the price. An
     * offer price of 0 shows free, and any other price shows a PriceFormatter span, both at 21dp.
     */
    private void bindPrice(BaseViewHolder helper, SearchCatalogShowItem content, boolean showPirce) {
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
                    // Hidden first so that an item with no offer stays hidden. The label is shown
                    // only after its text and size are set.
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
     * Shown only for a duration above zero, divided by 1000, so 3600000 is passed to the formatter
     * as 3600.
     */
    private void bindDuration(BaseViewHolder helper, int duration) {
        helper.setGone(R.id.textview, duration > 0);
        if (duration > 0) {
            helper.setText(R.id.textview, CApplication.getAppContext().getString(R.string.label_duration,
                DateUtil.transSecond2HMS(duration / 1000)));
        }
    }

    /**
     * Rounds the corners, then applies an ImageAspectTransform with a ratio range of 1.3 to 1.8
     * and the placeholder bitmap decoded in the constructor.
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


    /**
     * The institution row shows only when the institution flag is on and both the name and the
     * icon are present. The name and icon are still written to their views when present, even if
     * the row stays hidden.
     */
    private void bindInstitution(BaseViewHolder helper, SearchCatalogShowItem content, final RecommendContent.Render.Element element) {
        String schoolName = content.getSchoolName();
        String schoolIcon = content.getIconImg();
        helper.setGone(R.id.TextView_institution, element.getInstitution() && !TextUtils.isEmpty(schoolName) && !TextUtils
            .isEmpty(schoolIcon));
        if (!TextUtils.isEmpty(schoolName)) {
            helper.setText(R.id.textView_institution_name, schoolName);
        }

        if (!TextUtils.isEmpty(schoolIcon)) {
            Glide.with(context).load(schoolIcon).into((ImageView) helper.getView(R.id.imageView_institution));
        }
    }
}
