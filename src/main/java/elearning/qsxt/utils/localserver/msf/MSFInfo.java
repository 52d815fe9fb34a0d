/*
 * Holds the parsed index of one MSF package: its path, the byte length of its JSON file table, and
 * one MSFFileInfo per packed file. Entries are looked up by their relative path.
 */
package elearning.qsxt.utils.localserver.msf;

import java.util.ArrayList;
import java.util.List;

/**
 * msf
 *
 */
public class MSFInfo{
    //msf文件前4个字节，读取index
    public static final int CHECKIN_INFO_SIZE = 4;
    // msf文件信息表为8个字节
    public static final int FILE_LENGTH_INFO_SIZE = 8;
    // msf文件路径
    public String path;
    public List<MSFFileInfo> fileList = new ArrayList<>();//msf文件列表
    // msf文件列表信息的字节数
    public int fileListBytesLength;

    /**
     * msf文件的prefix
     *
     * @return
     */
    public int getPrefixLenght(){
        // Packed data begins after the 4-byte table length, the table itself and 8 more bytes.
        // With a 100-byte table the prefix is 112, so an entry at offset 16 starts at byte 128.
        return fileListBytesLength + 4 + FILE_LENGTH_INFO_SIZE;
    }

    /**
     * 根据文件路径查找文件信息
     *
     * @param path
     * @return
     */
    public MSFFileInfo findFileInfoByPath(String path){
        MSFFileInfo fileInfo = null;
        // One leading slash is dropped, names compare case-insensitively, the first match wins,
        // and null means there is no such entry.
        if(path.startsWith("/")){
            path = path.substring(1);
        }
        for (int i = 0; i < fileList.size(); i++){
            MSFFileInfo f = fileList.get(i);
            if(f.path.equalsIgnoreCase(path)){
                fileInfo = f;
                break;
            }
        }
        return fileInfo;
    }
}
