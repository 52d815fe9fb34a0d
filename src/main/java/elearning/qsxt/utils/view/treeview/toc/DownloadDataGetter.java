/*
 * Keeps one instance per id string, creating it on the first request and returning that same
 * instance afterwards.
 */
package elearning.qsxt.utils.view.treeview.toc;

import java.util.HashMap;

public class DownloadDataGetter {

    public static DownloadDataGetter getInstance(String tId) {
        DownloadDataGetter d = instanceMap.get(tId);
        if(d==null){
            d = new DownloadDataGetter();
            instanceMap.put(tId,d);
        }
        return d;
    }

    private DownloadDataGetter() {
    }

    /**
     * No code here removes entries, so each instance stays for the life of the process.
     */
    private static HashMap<String,DownloadDataGetter> instanceMap = new HashMap<String,DownloadDataGetter>();

}
