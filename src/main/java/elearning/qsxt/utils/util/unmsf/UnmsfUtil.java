/*
 * Returns true only when absoluteFloder/nodeId is a directory with at least one entry. A missing
 * path, a plain file, an empty directory or a failed listing all return false.
 */
package elearning.qsxt.utils.util.unmsf;

import java.io.File;

public class UnmsfUtil {
    /**
     * 判断unmsf课程目录是否已经下载
     * @param absoluteFloder 下载根目录
     * @param nodeId 节点ID
     */
    public static boolean isUnmsfDownload( String absoluteFloder,String nodeId){
        boolean isDownloaded = false;
        String realPath = absoluteFloder + "/" + nodeId;
        File file = new File(realPath);
        if (file.exists() && file.isDirectory()) {
            String[] list = file.list();
            if(list != null && list.length > 0 ){
               isDownloaded = true;
            }
        }
        return isDownloaded;
    }
}
