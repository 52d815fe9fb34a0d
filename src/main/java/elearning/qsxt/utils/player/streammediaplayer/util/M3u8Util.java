/*
 * Works with HLS playlists. getFileName takes a video name from the last URL path segment.
 * genLocalFile reads the downloaded playlist at getAbsolutePath and writes a copy to getLocalPath,
 * pointing its http URLs at the M3U8File's local host, then calls refreshLocalHost on the same
 * object.
 */
package elearning.qsxt.utils.player.streammediaplayer.util;

import elearning.qsxt.utils.player.streammediaplayer.model.M3U8File;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class M3u8Util {
    /**
     * 根据 m3u8 网络地址获取 video 名字
     */
    public static String getFileName(String m3u8Url) {

        String[] strs = m3u8Url.split("/");
        int length = strs.length;
        String fileName = strs[length - 1];
        try {
            fileName = URLDecoder.decode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //C90EBD3C-33CA-4238-BAE6-40D50B4CA68F.m3u8
        return fileName.endsWith(".m3u8") ? fileName.replace(".m3u8", "") : fileName;
    }

    /**
     * 根据网络上的 m3u8 文件生成本地代理  M3U8
     */
    public static void genLocalFile(M3U8File m3u8File) {
        String m3u8Path = m3u8File.getAbsolutePath();
        String localPath = m3u8File.getLocalPath();
        File file = new File(localPath);
        BufferedReader in = null;
        BufferedWriter out = null;

        try {
            file.createNewFile();
            in = new BufferedReader(new FileReader(m3u8Path));
            out = new BufferedWriter(new FileWriter(localPath));
            String line = null;
            String host = m3u8File.getLocalHost() + "/";
            while ((line = in.readLine()) != null) {
                line = line.replaceFirst("http://127.0.0.1:\\d*/", "http://").replaceFirst("http://", host);
                out.write(line);
                out.newLine();
                out.flush();
            }
            // Reached only when the whole playlist was written without an IOException.
            m3u8File.refreshLocalHost();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            DownloadUtil.closeStream(out);
            DownloadUtil.closeStream(in);
        }
    }
}
