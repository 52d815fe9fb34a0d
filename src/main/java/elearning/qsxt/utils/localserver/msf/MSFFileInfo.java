package elearning.qsxt.utils.localserver.msf;

/**
 *
 * msf文件信息类
 */
public class MSFFileInfo{
    // msf文件路径
    public String path;
    // msf位置
    public long index;
    // 文件在msf中的偏移
    public long offset;
    // 文件长度
    public long length;
    // 父文件路径
    public String parentPath;

}
