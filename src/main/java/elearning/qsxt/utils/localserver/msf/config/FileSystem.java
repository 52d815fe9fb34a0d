/*
 * Extends FSDir with download bookkeeping for course files. A reference id resolves to one file or
 * to a folder's files, and each file is tested by hasNotDownload. For msf courses, a file is
 * missing when it has no offset in the package. Otherwise the course folder and then the cache are
 * checked, and a cached copy counts only at full length. getNeedDownloadFsFilesByIds merges per-id
 * results and keeps one file per id.
 */
package elearning.qsxt.utils.localserver.msf.config;

import elearning.qsxt.course.degree.model.Branch;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileSystem extends FSDir {

    /**
     * Copies references, so this FileSystem and dir share the same dirs and files arrays.
     */
    public FileSystem(FSDir dir) {
        this.dirs = dir.dirs;
        this.files = dir.files;
        this.path = dir.path;
        this.id = dir.id;
        this.name = dir.name;
    }

    public FileSystem() {
        super();
    }

    /**
     * 通过referenceId获取该Resource所要的FSFile
     */
    public List<FSFile> getNeedDownloadFsFilesById(String referenceId, Course myCourse, Branch branch) {
        List<FSFile> needDLFSFiles = new ArrayList<FSFile>();
        FSFile tempFile = findFileById(referenceId);
        // An id naming a single file is checked alone; otherwise it is treated as a folder id and
        // each non-null file in that folder is checked.
        if (tempFile != null) {
            if (hasNotDownload(tempFile, myCourse, branch)) {
                needDLFSFiles.add(tempFile);
            }
        } else {
            FSFile[] files = findDirAndgetFilesById(referenceId);
            if (files != null) {
                for (FSFile f : files) {
                    if (f != null) {
                        if (hasNotDownload(f, myCourse, branch)) {
                            needDLFSFiles.add(f);
                        }
                    }
                }
            }
        }
        return needDLFSFiles;
    }

    private boolean hasNotDownload(FSFile f, Course myCourse, Branch branch) {
        boolean hasNotDownload = false;
        if (myCourse.isMsf) {
            // Packed courses: only entries without a package offset (offset -1) need downloading.
            hasNotDownload = (f.offset == -1);
        } else {
            String localTarget = myCourse.getAbsoluteFloder() + "/" + branch.id + "/" + f.id;
            boolean exists = new File(localTarget).exists();
            if (!exists) {
                localTarget = myCourse.getCachePath() + "/" + branch.id + "/" + f.id;
                File file = new File(localTarget);
                exists = file.exists();
                if (exists) {
                    exists = file.length() == f.length;
                }
            }
            hasNotDownload = !exists;
        }
        return hasNotDownload;
    }

    /**
     * 通过referenceIds获取这些Resource所要的FSFile
     *
     * @param referenceIds
     * @return
     */
    public List<FSFile> getNeedDownloadFsFilesByIds(List<String> referenceIds, Course myCourse, Branch branch) {
        List<FSFile> needDLFSFiles = new ArrayList<FSFile>();
        for (String s : referenceIds) {
            needDLFSFiles.addAll(getNeedDownloadFsFilesById(s, myCourse, branch));
        }
        return removeDuplicate(needDLFSFiles);
    }

    /**
     * 利用HashMap去重
     *
     * @param fsFiles
     * @return
     */
    public static List<FSFile> removeDuplicate(List<FSFile> fsFiles) {
        List<FSFile> newFsFiles = new ArrayList<FSFile>();
        HashMap<String, FSFile> map = new HashMap<String, FSFile>();
        //HashMap去重
        for (FSFile f : fsFiles) {
            // The first file seen for each id wins; the returned order follows the HashMap, not
            // the input, and a null id counts as one key.
            if (!map.containsKey(f.id)) {
                map.put(f.id, f);
            }
        }
        newFsFiles.addAll(map.values());
        return newFsFiles;
    }
}
