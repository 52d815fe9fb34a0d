/*
 * Caches a catalog's offer type as JSON in the "OFFER_TYPE_SP" preferences file, keyed by
 * catalogId. cacheOfferType builds an OfferType, serializes it with Gson and stores it.
 * getOfferType parses it back and returns null when nothing is stored for that id, since Gson
 * yields null for a null string. getCacheTime reads a separate long under catalogId + "TIME" and
 * defaults to 0.
 */
package elearning.qsxt.utils.cache;

import com.google.gson.Gson;

/**
 * 资源或者课程的支付方式
 */
public class OfferTypeCache {
    private static final String SP_NAME = "OFFER_TYPE_SP";
    private static final String TIME = "TIME";


    public static void cacheOfferType(String catalogId, int offerType, long expiredTime) {
        OfferType ot = new OfferType(catalogId, offerType, expiredTime);
        Gson gson = new Gson();
        String json = gson.toJson(ot);
        SharedPrefs.setString(SP_NAME, catalogId, json);
    }

    public static void clearAll() {
        SharedPrefs.clearAll(SP_NAME);
    }

    public static long getCacheTime(String catalogId) {
        return SharedPrefs.getLong(SP_NAME, catalogId + TIME, 0);
    }

    /**
     * Immutable value serialized by Gson; the string form is derived once in the constructor and
     * stored alongside the int.
     */
    public static class OfferType {
        public final String catalogId;
        public final int offerTypeInt;
        public final String offerTypeString;
        public final long expiredTime;

        public OfferType(String catalogId, int offerType, long expiredTime) {
            this.catalogId = catalogId;
            this.offerTypeInt = offerType;
            this.offerTypeString = convertOfferType(offerType);
            this.expiredTime = expiredTime;
        }

        /**
         * Maps the numeric type to a label: 0 and 2 both give "fullPurchase", 3 gives "discount",
         * 12 gives "ebookNeedPay", and any unlisted number such as 5 gives an empty string.
         */
        private static String convertOfferType(int offerType) {
            String offerTypeString;
            switch (offerType) {
                case 0:
                case 2:
                    offerTypeString = "fullPurchase";
                    break;
                case 1:
                    offerTypeString = "trial";
                    break;
                case 3:
                    offerTypeString = "discount";
                    break;
                case 4:
                    offerTypeString = "shareGain";
                    break;
                case 11:
                    offerTypeString = "courseNeedPay";
                    break;
                case 12:
                    offerTypeString = "ebookNeedPay";
                    break;
                case 13:
                    offerTypeString = "zkResourceNeedPay";
                    break;
                default:
                    offerTypeString = "";
            }
            return offerTypeString;
        }
    }

    public static OfferType getOfferType(String catalogId) {
        Gson gson = new Gson();
        String json = SharedPrefs.getString(SP_NAME, catalogId, null);
        return gson.fromJson(json, OfferType.class);
    }
}
