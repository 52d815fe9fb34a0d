/*
 * A media entry that exposes its name and size.
 */
package com.obrario.libmaterial.wifi.model;

public interface MediaItem {
    String getName();
    Long getSize();
}
