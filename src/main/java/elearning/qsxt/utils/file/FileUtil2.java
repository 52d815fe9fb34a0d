/*
 * Tells whether filepath plus "/" plus dirName names an existing directory holding at least one
 * entry.
 */
package elearning.qsxt.utils.file;

import java.io.File;

public class FileUtil2 {
    /**dirName 文件夹的名字*/
    public static boolean isNonEmptyDir(String filepath,String dirName){
        filepath += "/" + dirName;
        File file = new File(filepath);
        boolean isNonEmpty = false;
        if(!file.exists()) return false;

        if(file.isDirectory()){
            // A null list, as on a read error, counts as empty.
            String[] files = file.list();
            if((files!=null) && (files.length>0)) {
                isNonEmpty = true;
            }
        }
        return isNonEmpty;
    }
}
