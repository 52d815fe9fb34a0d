/*
 * Common read view that both Recommend and SearchCatalogResource implement, so code can handle
 * either through one type; getItemType comes from MultiItemEntity, and setOffer is the only
 * mutator.
 */
package elearning.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface SearchCatalogShowItem extends MultiItemEntity {
    AuthorInfo getAuthorInfo();

    int getCount();

    List<String> getCoverImgs();

    int getDuration();

    String getIconImg();

    String getId();

    String getName();

    Offer getOffer();

    int getPopularity();

    String getSchoolName();

    List<String> getTags();

    boolean isPurchasable();

    void setOffer(Offer offer);
}
