/*
 * XORs the first bytes of a file in place with their own offsets, through a read-write memory
 * mapping. Running it twice with the same path restores the file, because XOR with the same index
 * undoes itself.
 */
package elearning.qsxt.utils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 用于加密文件，对文件头部xor
 */
public class FileXorUtils {
    /**
     * 使文件开头（path 的长度加 8，但不超过文件大小）
     * 的字节与对应字节位置号异或一下。(每个单字节本质上为整数)
     *
     * @param path: 文件绝对路径。如 /data/mnt/sdcard/.../init.rc
     * @return 成功则返回 true
     */
    public static boolean xorFileHeader(String path) {
        int pathLength = path.length();
        try {
            // The byte count comes from the path length, so the file must be processed under the
            // same path to be restored; for example, a 20-character path covers 28 bytes.
            int count = pathLength + 8;

            File file = new File(path);
            // Mode "rw" creates a missing file; an empty file gives xorCount 0, so nothing changes
            // and true is returned.
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            long len = raf.length();
            // 至多处理文件前 len 个字节
            int xorCount = len < count ? (int) len : count;

            FileChannel fc = raf.getChannel();
            MappedByteBuffer buf = fc.map(FileChannel.MapMode.READ_WRITE, 0, xorCount);
            for (int i = 0; i < xorCount; ++i) {
                byte b = buf.get(i);
                // The compound assignment narrows i to a byte, so only its low 8 bits are XORed
                // in.
                b ^= i;
                buf.put(i, b);
            }
            // writes back to the file.
            buf.force();
            buf.clear();
            fc.close();
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
