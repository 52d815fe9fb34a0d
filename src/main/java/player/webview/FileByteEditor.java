/*
 * Scrambles the first few bytes of a file in place by XOR-ing each byte with its index through a
 * read-write memory mapping. Because XOR with the same index undoes itself, a second call with the
 * same path string restores the bytes.
 */
package player.webview;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileByteEditor {

    // XORs each of the leading bytes of the file with its index, in place
    public static boolean xorFileBytes(String fileName){
        boolean success = true;
        // The byte count depends on the path string: its length plus 8, so a 20-character path
        // touches 28 bytes.
        int mode = fileName.length() + 8;
            try {
                File file = new File(fileName);
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                long fileLength = raf.length();
                // A shorter file is processed whole; a 10-byte file against a 28-byte limit maps
                // only 10 bytes.
                int len = fileLength < mode ? (int) fileLength : mode;
                FileChannel channel = raf.getChannel();
                MappedByteBuffer buff = channel.map(FileChannel.MapMode.READ_WRITE, 0, len);
                byte tmp;
                for (int i = 0; i < len; ++i) {
                    byte rawByte = buff.get(i);
                    // Only the low 8 bits of the index survive the cast, so byte 260 is XOR-ed
                    // with 4.
                    tmp = (byte) (rawByte ^ i);
                    buff.put(i, tmp);
                }
                // Writes the mapped changes to the file before the channel and file are closed.
                buff.force();
                ((Buffer) buff).clear();
                channel.close();
                raf.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Apart from the printed stack trace, a failure shows only as a false return.
                success = false;
            }
        return success;
    }
}
