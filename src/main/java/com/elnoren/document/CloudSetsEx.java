package com.elnoren.document;

/**
 * The cloud settings of the reader application. Nothing in the reader modules reads or sets one
 * yet; ReaderApplication only keeps an instance.
 */
public class CloudSetsEx {
}
