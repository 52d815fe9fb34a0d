/*
 * Fills one study-manifest card in an adapter list. The constructor binds the view fields, then
 * gives the tag row a one-line layout backed by the tags list. setTypeVisible stores a flag that
 * setTags reads to limit how many tags show, so call it before setTags. Cover and avatar images
 * load through Glide with placeholders. The other setters each fill one view.
 */
package elearning.qsxt.mine.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import elearning.qsxt.discover.view.TagView;
import elearning.qsxt.utils.view.TagLayout;

import java.util.ArrayList;
import java.util.List;

public class StudyManifestViewHolder extends BaseViewHolder {

  protected View rootView;

  protected ImageView coverView;
  protected ImageView labelView;

  protected TextView titleView;
  protected TextView resourceNumberView;

  protected View typeView;
  protected TagLayout tagLayout;

  protected ImageView avatarView;
  protected TextView userNameView;
  protected TextView popularityView;

  /**
   * Backs tagAdapter; setTags replaces its contents and then refreshes the layout.
   */
  private List<String> tags = new ArrayList<>();
  private TagLayout.Adapter tagAdapter = new TagLayout.Adapter() {
    @Override
    public int getCount() {
      return tags.size();
    }

    @Override
    public View getView(int position, ViewGroup parent) {
      // The inflated layout's root must be a TagView, or this cast throws.
      TextView tv = (TagView) LayoutInflater.from(itemView.getContext())
              .inflate(2131493622, parent, false);
      tv.setText(tags.get(position));

      // Each tag after the first gets an 8 dp start margin, which spaces the tags apart. The first
      // tag stays flush.
      if (position != 0 && tv.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
        ((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).setMarginStart(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        itemView.getContext().getResources().getDisplayMetrics()));
      }

      return tv;
    }
  };

  /**
   * When true, setTags keeps room for the type view by showing one tag instead of two.
   */
  private boolean typeVisible;

  public StudyManifestViewHolder(View itemView) {
    super(itemView);
    // Must run before tagLayout is used, because the binding is what assigns that field.
    ButterKnife.bind(this, itemView);
    tagLayout.setNeedChangeLine(false);
    tagLayout.setAdapter(tagAdapter);
  }

  /**
   * Shares labelView with setLabelVisible, so the last call decides its width and image. Only this
   * method changes rootView's alpha, dimming it to half when highlighted.
   */
  public void setHighlighted(boolean highlighted) {
    if (highlighted) {
      labelView.setVisibility(View.VISIBLE);
      rootView.setAlpha(0.5f);
      ViewGroup.LayoutParams params = labelView.getLayoutParams();
      params.width = DensityUtil.dp2px(itemView.getContext(), 52);
      labelView.setLayoutParams(params);
      labelView.setImageResource(2131231420);
    } else {
      labelView.setVisibility(View.GONE);
      rootView.setAlpha(1f);
    }
  }

  public void setLabelVisible(boolean visible) {
    if (visible) {
      labelView.setVisibility(View.VISIBLE);
      ViewGroup.LayoutParams params = labelView.getLayoutParams();
      params.width = DensityUtil.dp2px(itemView.getContext(), 44);
      labelView.setLayoutParams(params);
      labelView.setImageResource(2131231398);
    } else {
      labelView.setVisibility(View.GONE);
    }
  }

  public void setTags(List<String> tags) {
    this.tags.clear();
    // Lists of two or more tags are cut to one if the type view shows, otherwise to two. A single
    // tag passes unchanged, and null leaves the row empty. For example, [a, b, c] with the type
    // visible shows only [a].
    if (tags != null && tags.size() >= 2) {
      if (typeVisible) {
        tags = tags.subList(0, 1);
      } else {
        tags = tags.subList(0, 2);
      }
    }
    if (tags != null) {
      // addAll copies the elements, so later changes to the caller's list do not reach the
      // adapter.
      this.tags.addAll(tags);
    }
    // Makes TagLayout rebuild its children from tagAdapter.
    tagLayout.refresh();
  }

  public void setResourceNumber(int number) {
    resourceNumberView.setText(itemView.getContext().getString(2131756742, number));
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void setUserName(String userName) {
    userNameView.setText(userName);
  }

  public void setPopularity(int popularity) {
    if (popularity > 0) {
      popularityView.setVisibility(View.VISIBLE);
    } else {
      popularityView.setVisibility(View.GONE);
    }
    // The count text is set even when the view is hidden for zero or negative popularity.
    popularityView.setText(itemView.getContext().getString(2131756741, popularity));
  }

  public void setTypeVisible(boolean visible) {
    typeVisible = visible;
    typeView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setCover(String coverUrl) {
    final Context context = itemView.getContext();
    // Nothing loads when the row has no context or its activity is already destroyed. In that case
    // itemView is not made visible here either.
    if (context == null) {
      return;
    }

    if (context instanceof Activity && ((Activity) context).isDestroyed()) {
      return;
    }

    DrawableTypeRequest builder = Glide.with(context).load(coverUrl);
    builder.placeholder(2131232157);
    builder.into(coverView);
    itemView.setVisibility(View.VISIBLE);
  }

  /**
   * Unlike setCover, this method does not check for a missing context or a destroyed activity
   * before calling Glide.
   */
  public void setAvatar(String avatarUrl) {
    final Context context = itemView.getContext();
    DrawableTypeRequest builder = Glide.with(context).load(avatarUrl);
    builder.crossFade();
    builder.placeholder(2131231145);
    builder.into(avatarView);
  }

}
