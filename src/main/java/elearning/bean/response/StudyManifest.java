/*
 * Builds one display model for a study resource list out of several differently shaped server
 * records: search hits, recommendations, collected items, the user's own resources and a catalog
 * detail. Each constructor copies the shared fields and takes the first cover image when there is
 * one. It fills author name, avatar and id only when author info is present, and stamps an Origin
 * naming the source. The three static helpers map a whole list through the matching constructor,
 * so screens handle one type whatever the source.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudyManifest implements Serializable {

    /**
     * Records which source built the manifest; both the search and the recommendation constructors
     * set Search, and the catalog-detail constructor sets nothing, leaving origin null.
     */
    public enum Origin {
        Mine,      // 我的资源包
        Collect,   // 我的, 收藏
        Search,    // 发现, 搜索
    }

    private Origin origin;

    private String id;
    private String title;
    private String cover;
    private String description;
    private List<String> tags;
    private int popularity;

    /**
     * The search and recommendation constructors fix these at false and true instead of reading
     * them from the record.
     */
    private boolean isDeleted;
    private int resourceNumber;
    private boolean isPublic;

    /**
     * Only search, own-resource and catalog-detail records supply a collect count; the
     * recommendation and collected-item constructors set 0, and isDefault is read only from
     * own-resource and catalog-detail records.
     */
    private int collectNumber;
    private boolean isDefault;

    /**
     * These stay null, null and 0 when the source record has no author info.
     */
    private String userName;
    private String avatar;
    private int userId;

    /**
     * Used when no source record is at hand; origin starts as Mine and every other field keeps its
     * Java default.
     */
    public StudyManifest() {
        this.origin = Origin.Mine;
    }

    /**
     * Produces one Collect-origin manifest per item, in input order; an empty input gives an empty
     * list, and a null input makes the for-each throw NullPointerException.
     */
    public static List<StudyManifest> copyStudyManifestListFromBehavior(List<BehaviorRelatedItem>
                                                                                behaviorRelatedItemList) {
        List<StudyManifest> studyManifestList = new ArrayList<>();

        for (BehaviorRelatedItem behaviorRelatedItem : behaviorRelatedItemList) {
            studyManifestList.add(new StudyManifest(behaviorRelatedItem));
        }

        return studyManifestList;
    }

    /**
     * Same mapping as the behavior helper, producing Mine-origin manifests that keep the source's
     * collect count and default flag.
     */
    public static List<StudyManifest> copyStudyManifestListFromMine(List<MineRelatedResourceList.MineRelatedResource> mineRelatedResourceList) {
        List<StudyManifest> studyManifestList = new ArrayList<>();

        for (MineRelatedResourceList.MineRelatedResource mineRelatedResource : mineRelatedResourceList) {
            studyManifestList.add(new StudyManifest(mineRelatedResource));
        }

        return studyManifestList;
    }

    /**
     * Same mapping for search results, producing Search-origin manifests with isPublic true.
     */
    public static List<StudyManifest> copyStudyManifestListFromSearch(List<SearchCatalogResponse.SearchCatalogResource> searchCatalogResourceList) {
        List<StudyManifest> studyManifestList = new ArrayList<>();

        for (SearchCatalogResponse.SearchCatalogResource searchCatalogResource : searchCatalogResourceList) {
            studyManifestList.add(new StudyManifest(searchCatalogResource));
        }

        return studyManifestList;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCollectNumber() {
        return collectNumber;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public Origin getOrigin() {
        return origin;
    }

    public int getPopularity() {
        return popularity;
    }

    public int getResourceNumber() {
        return resourceNumber;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it changes this
     * manifest.
     */
    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setResourceNumber(int resourceNumber) {
        this.resourceNumber = resourceNumber;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Maps a search hit. Cover example: coverImgs ["a.jpg", "b.jpg"] gives "a.jpg", and a list
     * that ListUtil.isEmpty reports empty gives null. The collect count comes from the record,
     * while the deleted and default flags are fixed false.
     */
    public StudyManifest(SearchCatalogResponse.SearchCatalogResource searchCatalogResource) {
        this.origin = Origin.Search;

        this.id = searchCatalogResource.getId();
        this.title = searchCatalogResource.getName();
        this.cover =
                !ListUtil.isEmpty(searchCatalogResource.getCoverImgs()) ? searchCatalogResource.getCoverImgs().get(0) : null;
        this.description = searchCatalogResource.getDescription();
        this.tags = searchCatalogResource.getTags();
        this.popularity = searchCatalogResource.getPopularity();

        this.isDeleted = false;
        this.resourceNumber = searchCatalogResource.getCount();
        this.isPublic = true;

        this.collectNumber = searchCatalogResource.getCollectNum();
        this.isDefault = false;

        AuthorInfo authorInfo = searchCatalogResource.getAuthorInfo();

        if (authorInfo != null) {
            this.userName = authorInfo.getName();
            this.avatar = authorInfo.getPhotoUrl();
            this.userId = authorInfo.getUserId();
        }
    }

    /**
     * Maps a recommendation the same way as a search hit and also tags it Search, so origin cannot
     * tell the two apart; collectNumber is 0 because no collect count is read here.
     */
    public StudyManifest(RecommendResponse.Recommend recommend) {
        this.origin = Origin.Search;

        this.id = recommend.getId();
        this.title = recommend.getName();
        this.cover = !ListUtil.isEmpty(recommend.getCoverImgs()) ? recommend.getCoverImgs().get(0)
                                                                 : null;
        this.description = recommend.getDescription();
        this.tags = recommend.getTags();
        this.popularity = recommend.getPopularity();

        this.isDeleted = false;
        this.resourceNumber = recommend.getCount();
        this.isPublic = true;

        this.collectNumber = 0;
        this.isDefault = false;

        AuthorInfo authorInfo = recommend.getAuthorInfo();

        if (authorInfo != null) {
            this.userName = authorInfo.getName();
            this.avatar = authorInfo.getPhotoUrl();
            this.userId = authorInfo.getUserId();
        }
    }

    /**
     * Maps a collected item: the deleted and public flags come from the record, while
     * collectNumber is 0 and isDefault false.
     */
    public StudyManifest(BehaviorRelatedItem behaviorRelatedItem) {
        this.origin = Origin.Collect;

        this.id = behaviorRelatedItem.getId();
        this.title = behaviorRelatedItem.getName();
        this.cover =
                !ListUtil.isEmpty(behaviorRelatedItem.getCoverImgs()) ? behaviorRelatedItem.getCoverImgs().get(0) : null;
        this.description = behaviorRelatedItem.getDescription();
        this.tags = behaviorRelatedItem.getTags();
        this.popularity = behaviorRelatedItem.getPopularity();

        this.isDeleted = behaviorRelatedItem.getDeleted();
        this.resourceNumber = behaviorRelatedItem.getCount();
        this.isPublic = behaviorRelatedItem.getAuthorityPublic();

        this.collectNumber = 0;
        this.isDefault = false;

        AuthorInfo authorInfo = behaviorRelatedItem.getAuthorInfo();

        if (authorInfo != null) {
            this.userName = authorInfo.getName();
            this.avatar = authorInfo.getPhotoUrl();
            this.userId = authorInfo.getUserId();
        }
    }

    /**
     * Maps one of the user's own resources; it is the only list constructor that reads every flag,
     * including the collect count and fromDefault.
     */
    public StudyManifest(MineRelatedResourceList.MineRelatedResource mineRelatedResource) {
        this.origin = Origin.Mine;

        this.id = mineRelatedResource.getId();
        this.title = mineRelatedResource.getName();
        this.cover =
                !ListUtil.isEmpty(mineRelatedResource.getCoverImgs()) ? mineRelatedResource.getCoverImgs().get(0) : null;
        this.description = mineRelatedResource.getDescription();
        this.tags = mineRelatedResource.getTags();
        this.popularity = mineRelatedResource.getPopularity();

        this.isDeleted = mineRelatedResource.getDeleted();
        this.resourceNumber = mineRelatedResource.getCount();
        this.isPublic = mineRelatedResource.getAuthorityPublic();

        this.collectNumber = mineRelatedResource.getCollectNum();
        this.isDefault = mineRelatedResource.getFromDefault();

        AuthorInfo authorInfo = mineRelatedResource.getAuthorInfo();

        if (authorInfo != null) {
            this.userName = authorInfo.getName();
            this.avatar = authorInfo.getPhotoUrl();
            this.userId = authorInfo.getUserId();
        }
    }

    /**
     * Fields are split between the outer response and its ContentBagDetail: description,
     * popularity and collect count come from the outer object, the rest from the inner one. Cover
     * is a single string, so no first-element pick is needed. origin is never assigned, and
     * isDeleted and resourceNumber keep false and 0.
     */
    public StudyManifest(CatalogDetailResponse catalogDetail) {

        // getContentBagDetail must give a non-null value, since every following line dereferences
        // it.
        CatalogDetailResponse.ContentBagDetail contentBagDetail = catalogDetail.getContentBagDetail();

        this.id = contentBagDetail.getId();
        this.title = contentBagDetail.getName();
        this.cover = contentBagDetail.getCoverImg();
        this.description = catalogDetail.getDescription();
        this.tags = contentBagDetail.getTags();
        this.popularity = catalogDetail.getPopularity();

        this.isPublic = contentBagDetail.getAuthorityPublic();

        this.collectNumber = catalogDetail.getCollectNum();
        this.isDefault = contentBagDetail.isFromDefault();

        AuthorInfo authorInfo = contentBagDetail.getAuthorInfo();

        if (authorInfo != null) {
            this.userName = authorInfo.getName();
            this.avatar = authorInfo.getPhotoUrl();
            this.userId = authorInfo.getUserId();
        }
    }
}
