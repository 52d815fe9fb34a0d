/*
 * Serializable holder pairing a material ID with an e-book ID and key; the constructor sets all
 * three package-private fields.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import java.io.Serializable;

/**
 * 电子书资料
 */
class EBookMaterial implements Serializable{
    /*资料ID*/
    String materialId;
    /*电子书ID*/
    String eBookId;
    /*电子书Key*/
    String eBookKey;

    public EBookMaterial(String materialId, String eBookId, String eBookKey) {
        this.materialId = materialId;
        this.eBookId = eBookId;
        this.eBookKey = eBookKey;
    }
}
