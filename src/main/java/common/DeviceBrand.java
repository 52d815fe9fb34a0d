/*
 * Maps the device manufacturer reported by Build.MANUFACTURER to a Brand, caches the first result
 * for the process, and holds a separately settable override brand that starts as UNKNOWN.
 */
package common;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * 获取设备品牌
 */

public class DeviceBrand {
    private static Brand cachedBrand;

    public static Brand detectBrand() {
        if (cachedBrand != null) {
            return cachedBrand;
        }
        String manuFacturer = Build.MANUFACTURER;
        // The match is case-insensitive against every alias, so a manufacturer of "HONOR" resolves
        // to HUAWEI.
        for (Brand brand : supportedBrands()) {
            for (String name : brand.getNames()) {
                if (name.equalsIgnoreCase(manuFacturer)) {
                    cachedBrand = brand;
                    return brand;
                }
            }
        }
        // Unmatched manufacturers get Other, which is cached too, so later calls never rescan.
        cachedBrand=Brand.Other;
        return cachedBrand;
    }

    public static Brand getOverrideBrand() {
        return overrideBrand;
    }

    private static Brand overrideBrand = Brand.UNKNOWN;

    private static List<Brand> supportedBrands() {
        return Arrays.asList(Brand.XIAOMI, Brand.HUAWEI, Brand.OPPO, Brand.VIVO, Brand.MEIZU, Brand.ONEPLUS);
    }

    public static enum Brand {
        XIAOMI(2, "xiaomi"),
        HUAWEI(3, "huawei", "honor"),
        OPPO(4, "oppo"),
        VIVO(5, "vivo"),
        /**
         * Other carries value 2 and name "xiaomi", the same as XIAOMI, so code reading only these
         * cannot tell the two apart.
         */
        Other(2, "xiaomi"),
        MEIZU(6, "meizu"),
        ONEPLUS(7, "oneplus"),
        UNKNOWN(99, "unknown");
        public int value;
        private String[] names;

        private Brand(int value, String... names) {
            this.value = value;
            this.names = names;
        }

        String[] getNames() {
            return names;
        }
    }

    public static void setOverrideBrand(Brand overrideBrand) {
        DeviceBrand.overrideBrand = overrideBrand;
    }
}
