/*
 * Holds schedule search rows for a list that mixes year header items with real schedule items.
 * Each Item reports its view type from whether its topic is empty, carries a transient year that
 * only setYear fills, and sorts by start time.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;
import java.util.List;

public class ScheduleSearchResponse {
    private List<Item> rows;

    public static final class Item implements Serializable, MultiItemEntity, Comparable<Item> {
        /**
         * These constants match the values getItemType returns: 1 for an item with an empty or
         * null topic, 2 otherwise.
         */
        public static final int REAL_ITEM = 2;
        public static final int YEAR_ITEM = 1;
        private String adsImage;
        private String coverImage;
        private Long endTime;
        private Integer id;
        private String poster;
        private Integer sequence;
        private Long startTime;
        private String topic;
        /**
         * Because the field is transient, Java serialization of an Item leaves the year out, and a
         * deserialized copy reads 0.
         */
        private transient int year;

        public String getAdsImage() {
            return this.adsImage;
        }

        public String getCoverImage() {
            return this.coverImage;
        }

        public long getEndTime() {
            return DomainUtil.getSafeLong(this.endTime);
        }

        public int getId() {
            return DomainUtil.getSafeInteger(this.id);
        }

        // Items without a topic are year headers.
        @Override
        public int getItemType() {
            // TextUtils.isEmpty is true for both null and "", so either form of a missing topic
            // yields type 1.
            return TextUtils.isEmpty(getTopic()) ? 1 : 2;
        }

        public String getPoster() {
            return this.poster;
        }

        public int getSequence() {
            return DomainUtil.getSafeInteger(this.sequence);
        }

        public long getStartTime() {
            return DomainUtil.getSafeLong(this.startTime);
        }

        public String getTopic() {
            return this.topic;
        }

        public int getYear() {
            return this.year;
        }

        public void setAdsImage(String adsImage) {
            this.adsImage = adsImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public void setSequence(Integer sequence) {
            this.sequence = sequence;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setYear(int year) {
            this.year = year;
        }

        @Override // java.lang.Comparable
        public int compareTo(Item item) {
            // A null argument compares as equal instead of throwing. Otherwise items sort by start
            // time ascending, for example 1000 before 2000.
            if (item == null) {
                return 0;
            }
            return Long.compare(getStartTime(), item.getStartTime());
        }
    }

    /**
     * Returns the stored list itself, so sorting it with Collections.sort reorders the rows held
     * here.
     */
    public List<Item> getRows() {
        return this.rows;
    }

    public void setRows(List<Item> rows) {
        this.rows = rows;
    }
}
