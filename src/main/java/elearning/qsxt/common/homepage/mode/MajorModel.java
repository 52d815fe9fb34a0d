/*
 * Groups majors under one attribute. Major and Fee are inner, non-static classes, so a Major can
 * only be created through an existing MajorModel (model.new Major()) and a Fee through an existing
 * Major. Each Major sums its fees' two prices on every call and stores no total.
 */
package elearning.qsxt.common.homepage.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组专业（按专业属性分组），Major 为其中的一个专业，Fee 为专业的一项收费
 */
public class MajorModel {
    private int attributeId;
    private String attributeName;
    /**
     * Starts as an empty list, so a group with no majors set returns an empty list rather than
     * null; the setter may replace it with any list, null included.
     */
    private List<Major> majorList = new ArrayList<Major>();

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public List<Major> getMajorList() {
        return majorList;
    }

    public void setMajorList(List<Major> majorList) {
        this.majorList = majorList;
    }

    public class Major {
        private String id;
        private String name;
        private String logoUrl;
        private String description;
        private boolean canOnlineApply;
        /**
         * Both totals loop over this list, so it must be non-null; a null passed to setFeeList
         * makes them throw NullPointerException.
         */
        private List<Fee> feeList = new ArrayList<Fee>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isCanOnlineApply() {
            return canOnlineApply;
        }

        public void setCanOnlineApply(boolean canOnlineApply) {
            this.canOnlineApply = canOnlineApply;
        }

        public List<Fee> getFeeList() {
            return feeList;
        }

        public void setFeeList(List<Fee> feeList) {
            this.feeList = feeList;
        }

        /** 各项收费的原价之和 */
        public int getTotalPrice() {
            // Sums with int arithmetic: fees priced 300 and 200 give 500. An empty list gives 0,
            // and a sum past Integer.MAX_VALUE wraps negative.
            int total = 0;
            for (Fee fee : feeList) {
                total += fee.getPrice();
            }
            return total;
        }

        /** 各项收费的折扣价之和 */
        public int getTotalQingshuPrice() {
            // Same loop over the discounted field: fees of 250 and 180 give 430.
            int total = 0;
            for (Fee fee : feeList) {
                total += fee.getQingshuPrice();
            }
            return total;
        }

        public class Fee {
            /**
             * Both prices read 0 until set.
             */
            private int price;
            private int qingshuPrice;

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getQingshuPrice() {
                return qingshuPrice;
            }

            public void setQingshuPrice(int qingshuPrice) {
                this.qingshuPrice = qingshuPrice;
            }
        }
    }
}
