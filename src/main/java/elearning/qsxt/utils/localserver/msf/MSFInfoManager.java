/*
 * Parses an MSF package header into an MSFInfo. The first 4 bytes give, little-endian, the length
 * of the JSON array that follows. Each element's hex length and offset become an MSFFileInfo,
 * whose index is the absolute position of its data in the package. Any failure, including a
 * malformed table, makes load return null.
 */
package elearning.qsxt.utils.localserver.msf;

import android.util.Log;

import elearning.common.utils.util.IoUtil;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * msf信息
 *
 */
public class MSFInfoManager {

    public MSFInfoManager() {

    }

    public MSFInfo load(File file) {
        MSFInfo msfInfo = new MSFInfo();
        FileInputStream fis = null;
        try {
            Log.e("load", file.getPath());
            fis = new FileInputStream(file.getPath());
            byte[] indexInfoBuffer = new byte[MSFInfo.CHECKIN_INFO_SIZE];
            fis.read(indexInfoBuffer);
            int index = getInt(indexInfoBuffer);
            // This must be set before any entry is built, because getPrefixLenght reads it to
            // compute each index.
            msfInfo.fileListBytesLength = index;

            msfInfo.path = file.getPath();
            //先读索引信息
            byte[] fliesInfoBuffer;
            fliesInfoBuffer = new byte[index];
            fis.read(fliesInfoBuffer);
            fis.close();
            //解析文件列表
            JSONArray filesArry = new JSONArray(new String(fliesInfoBuffer));
            for (int i = 0; i < filesArry.length(); i++) {

                JSONObject flieInfo = filesArry.getJSONObject(i);
                MSFFileInfo msfFile = new MSFFileInfo();
                // Length and offset are stored as hex strings, so "1f" parses to 31.
                msfFile.length = Integer.valueOf(flieInfo.getString("length"), 16);
                msfFile.offset = Long.valueOf(flieInfo.getString("offset"), 16);
                msfFile.index = msfFile.offset + msfInfo.getPrefixLenght();
                msfFile.path = flieInfo.getString("path");
                msfInfo.fileList.add(msfFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed load yields null rather than a half-filled MSFInfo, and callers treat that
            // as "not a package".
            msfInfo = null;

        } finally {
            IoUtil.close(fis);
        }
        return msfInfo;
    }


    private int getInt(byte[] buff) {
        int l;
        // Byte 0 is the least significant, so the bytes 10 00 00 00 (hex) give 16.
        l = (0xff & buff[3]) << 24;
        l |= (0xff & buff[2]) << 16;
        l |= (0xff & buff[1]) << 8;
        l |= (0xff & buff[0]) << 0;
        return l;
    }
}
