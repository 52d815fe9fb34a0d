package elearning.qsxt.utils.localserver.msf.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Directory of the course file index. path is relative to the root ("a/b"); the root has none.
 */
public class FSDir {

    public String id;

    public String name;

    public String path;

    public FSDir[] dirs;

    public FSFile[] files;

    public FSDir() {
    }

    /**
     * Looks through this directory and all below it for a file with this relative path.
     * A leading "/" is ignored.
     */
    public FSFile findFileByPath(String filePath) {
        if (filePath == null) {
            return null;
        }
        while (filePath.startsWith("/")) {
            filePath = filePath.substring(1);
        }
        if (files != null) {
            for (FSFile f : files) {
                if (f != null && filePath.equals(f.path)) {
                    return f;
                }
            }
        }
        if (dirs != null) {
            for (FSDir d : dirs) {
                FSFile f = d == null ? null : d.findFileByPath(filePath);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public FSFile findFileById(String fileId) {
        if (fileId == null) {
            return null;
        }
        if (files != null) {
            for (FSFile f : files) {
                if (f != null && fileId.equals(f.id)) {
                    return f;
                }
            }
        }
        if (dirs != null) {
            for (FSDir d : dirs) {
                FSFile f = d == null ? null : d.findFileById(fileId);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public FSDir findDirById(String dirId) {
        if (dirId == null) {
            return null;
        }
        if (dirId.equals(id)) {
            return this;
        }
        if (dirs != null) {
            for (FSDir d : dirs) {
                FSDir found = d == null ? null : d.findDirById(dirId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * All files in the directory with this id, its subdirectories included; null when there is no
     * such directory.
     */
    public FSFile[] findDirAndgetFilesById(String dirId) {
        FSDir dir = findDirById(dirId);
        if (dir == null) {
            return null;
        }
        List<FSFile> result = new ArrayList<>();
        dir.collectFiles(result);
        return result.toArray(new FSFile[result.size()]);
    }

    private void collectFiles(List<FSFile> result) {
        if (files != null) {
            for (FSFile f : files) {
                result.add(f);
            }
        }
        if (dirs != null) {
            for (FSDir d : dirs) {
                if (d != null) {
                    d.collectFiles(result);
                }
            }
        }
    }
}
