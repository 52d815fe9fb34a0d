/*
 * Plain record for one course file entry: identifier, path, byte length and its position inside a
 * package.
 */
package elearning.qsxt.utils.localserver.msf.config;

public class FSFile {

    public String id;

    /**
     * 在存储卡上占用的长度
     */
    public long length;

    /**
     * 在文件中的实际地址
     */
    public long index;

    /**
     * 在msf文件中存在的地址，-1表示不在msf文件中
     */
    public long offset = -1;

    public String path;

    public String name;

    public String absolutePath;
}
