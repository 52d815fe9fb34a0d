/*
 * XORs the leading bytes of a file in place through a read-write memory mapping, each byte with
 * its own offset, then writes the pages back to disk. XOR with the same value cancels, so a second
 * call with a path of the same length restores the content. Any exception is printed and reported
 * as false.
 */
package elearning.common.utils.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class EncryptUtil {

	/**
	 * 文件加密
	 * 
	 * @param strFile
	 * @return
	 */
	public static boolean encrypt(String strFile) {
		boolean result = true;
		// The byte count depends on the path string, not the file. "/a/b.mp4" has 8 characters, so
		// it covers the first 16 bytes, or the whole file if that is shorter.
		int reverse_length = strFile.length() + 8;
		int len = reverse_length;
		try {
			File f = new File(strFile);
			RandomAccessFile raf = new RandomAccessFile(f, "rw");
			long totalLen = raf.length();
			if (totalLen < reverse_length) {
				len = (int) totalLen;
			}
			FileChannel channel = raf.getChannel();
			MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE,
					0, len);
			for (int i = 0; i < len; i++) {
				byte rawByte = buffer.get(i);
				// The byte is widened to int, XORed with the offset and cast back, so only the
				// offset's low 8 bits matter: offset 256 leaves its byte unchanged.
				byte tmp = (byte) (rawByte ^ i);
				buffer.put(i, tmp);

			}
			// force writes the changed pages to the file before the channel and the file are
			// closed.
			buffer.force();
			buffer.clear();
			channel.close();
			raf.close();

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
