/*
 * Document entity that passes the constant 3 as FileEntity's third argument.
 */
package com.obrario.libcommon.album.entity;

public class TextFile extends FileEntity {

    public TextFile(int id, String path) {
        super(id, path, 3);
    }
}
