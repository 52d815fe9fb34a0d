/*
 * Keeps one instance per folder path, each holding a snapshot of that folder's file names and
 * lengths taken when generalArchiver runs. getFileLength answers from that snapshot, so a file
 * changed after the snapshot reports its old length until generalArchiver is called again.
 */
package com.obrario.libcommon.download;

import java.io.File;
import java.util.HashMap;

public class LocalFileArchiver {

    private static HashMap<String, LocalFileArchiver> intanceMap = new HashMap<String, LocalFileArchiver>();

    private String path;

    private HashMap<String, Archive> archiveMap = null;

    public static LocalFileArchiver getInstance(String foldPath) {
        LocalFileArchiver local = intanceMap.get(foldPath);
        if (null == local) {
            local = new LocalFileArchiver(foldPath);
            intanceMap.put(foldPath, local);
        }
        return local;
    }

    public static void destory(String foldPath) {
        intanceMap.remove(foldPath);
    }

    private LocalFileArchiver(String foldPath) {
        path = foldPath;
        generalArchiver();
    }

    /**
     * Rebuilds the map from scratch. listFiles returns null for a missing folder or a
     * non-directory, which leaves the map empty.
     */
    public LocalFileArchiver generalArchiver() {
        archiveMap = new HashMap<String, LocalFileArchiver.Archive>();
        if (null != path) {
            File folder = new File(path);
            File[] files = folder.listFiles();
            if (folder.exists() && folder.isDirectory() && null != files) {
                for (File file : files) {
                    archiveMap.put(file.getName(), new Archive(file));
                }
            }
        }
        return this;
    }

    static class Archive {
        long length;

        File file;

        public Archive(File file) {
            this.file = file;
            this.length = file.length();
        }
    }

    public long getFileLength(File file) {
        // Lookup is by name only, so a file from another folder with the same name gets this
        // folder's length; unknown names give 0.
        Archive arch = archiveMap.get(file.getName());
        return null == arch ? 0 : arch.length;
    }

}
