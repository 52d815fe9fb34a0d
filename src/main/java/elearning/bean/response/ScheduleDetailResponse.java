/*
 * Describes one schedule entry with its time span, images and activities. Each _Activity holds
 * prizes, and each prize wraps a Sticker. An activity of type 1 turns its prizes into a sticker
 * list, and getRankStickerList sorts that list by each sticker's sequence through
 * Sticker.compareTo. Getters convert boxed numbers to primitives through DomainUtil, with -1
 * passed as the fallback for the schedule's sequence and the activity's type.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScheduleDetailResponse {
    private List<_Activity> activityList;
    private String coverImage;
    private Long endTime;
    private Integer id;
    private String poster;
    private Integer sequence;
    private Long startTime;
    private String topic;

    /**
     * Wraps a single Sticker; getStickerList reads it out of each prize.
     */
    public static final class Prize implements Serializable {
        private Sticker sticker;

        public Sticker getSticker() {
            return this.sticker;
        }

        public void setSticker(Sticker sticker) {
            this.sticker = sticker;
        }
    }

    /**
     * Ordered by sequence alone, so two stickers with equal sequence compare as 0 even when their
     * ids differ.
     */
    public static final class Sticker implements Serializable, Comparable<Sticker> {
        private Integer collectCount;
        private String description;
        private Integer id;
        private String image;
        private String name;
        private Integer sequence;
        private Integer type;

        public int getCollectCount() {
            return DomainUtil.getSafeInteger(this.collectCount);
        }

        public String getDescription() {
            return this.description;
        }

        public int getId() {
            return DomainUtil.getSafeInteger(this.id);
        }

        public String getImage() {
            return this.image;
        }

        public String getName() {
            return this.name;
        }

        public int getSequence() {
            return DomainUtil.getSafeInteger(this.sequence);
        }

        public int getType() {
            return DomainUtil.getSafeInteger(this.type);
        }

        public void setCollectCount(Integer collectCount) {
            this.collectCount = collectCount;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSequence(Integer sequence) {
            this.sequence = sequence;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        @Override
        public int compareTo(Sticker sticker) {
            // Integer.compare avoids the overflow that subtracting sequences could hit; stickers
            // with sequences 3, 1 and 2 sort as 1, 2, 3.
            return Integer.compare(getSequence(), sticker.getSequence());
        }
    }

    public static final class _Activity implements Serializable {
        private Integer id;
        private List<Prize> prizeList;
        private Integer raffleCost;
        private Integer type;

        public int getId() {
            return DomainUtil.getSafeInteger(this.id);
        }

        public List<Prize> getPrizeList() {
            // Returns the stored list itself, which is null when never set; getStickerList checks
            // it with ListUtil.isEmpty before iterating.
            return this.prizeList;
        }

        public int getRaffleCost() {
            return DomainUtil.getSafeInteger(this.raffleCost);
        }

        public List<Sticker> getRankStickerList() {
            // getStickerList builds a new list on each call, so this in-place sort never reorders
            // prizeList. Collections.sort is stable, so stickers with equal sequence keep their
            // prize order.
            List<Sticker> stickerList = getStickerList();
            Collections.sort(stickerList);
            return stickerList;
        }

        public List<Sticker> getStickerList() {
            // Only type 1 with a non-empty prize list yields stickers, one per prize in prize
            // order, each prize's sticker added as it is. Any other case returns a new empty list.
            if (getType() == 1 && !ListUtil.isEmpty(getPrizeList())) {
                ArrayList stickers = new ArrayList();
                for (Prize prize : this.prizeList) {
                    stickers.add(prize.getSticker());
                }
                return stickers;
            }
            return new ArrayList();
        }

        public int getType() {
            // Passes -1 as the fallback value, keeping a missing type apart from the type 1 that
            // getStickerList looks for.
            return DomainUtil.getSafeInteger(this.type, -1);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setPrizeList(List<Prize> prizeList) {
            this.prizeList = prizeList;
        }

        public void setRaffleCost(Integer raffleCost) {
            this.raffleCost = raffleCost;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    public List<_Activity> getActivityList() {
        return this.activityList;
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

    public String getPoster() {
        return this.poster;
    }

    public int getSequence() {
        // Passes -1 as the fallback, unlike getId, which uses the one-argument form.
        return DomainUtil.getSafeInteger(this.sequence, -1);
    }

    public long getStartTime() {
        return DomainUtil.getSafeLong(this.startTime);
    }

    public String getTopic() {
        return this.topic;
    }

    public void setActivityList(List<_Activity> activityList) {
        this.activityList = activityList;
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
}
