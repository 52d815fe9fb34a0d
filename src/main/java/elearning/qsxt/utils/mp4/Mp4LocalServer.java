/*
 * Serves MP4 byte ranges to a local player by fetching them from a remote HTTP server in
 * one-megabyte pieces that are kept as files on disk. respond finds the total file length, either
 * stored per URL or probed with a small ranged GET, then parses the client's Range header and
 * splits it into megabyte-aligned chunks. For each chunk, readRange downloads the chunk file if it
 * is absent and copies the needed bytes into memory, and writeStream sends them to out. The first
 * chunk writes the response headers before its body. Chunk files sit under videoDir in a folder
 * named by the URL's MD5 hash, so later requests for the same URL reuse them.
 */
package elearning.qsxt.utils.mp4;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.LogUtil;
import com.obrario.libcommon.utils.MD5Util;

import elearning.qsxt.common.AppState;
import elearning.qsxt.utils.cache.UserCache;
import elearning.common.utils.util.IoUtil;
import elearning.qsxt.utils.localserver.msf.MIME;
import elearning.qsxt.utils.proxy.http.HttpResponse;
import elearning.qsxt.utils.proxy.http.HttpResponse.Status;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.course.model.Course;
import elearning.qsxt.utils.course.model.CourseFileSystem;
import elearning.qsxt.utils.mp4.range.ByteRange;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class Mp4LocalServer {

	/**
	 * Root folder for chunk files. Each source URL gets its own subfolder, built by
	 * buildCachePath.
	 */
	private static final String videoDir = CacheManager.cacheRoot + "/video/";
	
	/**
	 * Uses the size stored in UserCache under this URL and probes the network only when nothing
	 * positive is stored. A failed probe yields 0, which parseRange then rejects.
	 */
	private long cachedFileLength(String url) {
		long length = UserCache.readLong("Mp4_Size_Cache", url, 0L);

		if (length <= 0 ) {
			length = fetchFileLength(url);
		}

		return length;
	}

	private String normalizeUrl(String url) {
		try {
			url = url.replace("+", "%2B");
			url = URLDecoder.decode(url, "UTF-8");

			url = URLEncoder.encode(url, "UTF-8");
		} catch (Exception e) {
		}

		url = url.replaceAll("%3A", ":").replaceAll("%2F", "/")
				.replaceAll("%40", "@").replace("+", "%20").replace("%2B", "%20");

		return url;
	}

	public HttpResponse respond(String sourceUrl, Map<String, String> headers,
			OutputStream out, Socket socket) {
		Course selectedCourse = AppState.getCurrentCourse();
		CourseFileSystem courseFileSystem = null;
		if (selectedCourse != null) {
			courseFileSystem = selectedCourse.fileSystem;
		}
		HttpResponse response = null;
		ByteArrayInputStream resultStream = null;

		sourceUrl = "http:/" + sourceUrl;

		for (Map.Entry<String, String> foo : headers.entrySet()) {
			LogUtil.e("serve local req", foo.getKey() + ":" + foo.getValue());
		}
		try {
			String mimeType;
			long rangeEnd;
			int chLen=0;
			List<ByteRange> chunks = null;

			//获取mp4的文件总长度
			long fileLength = cachedFileLength(sourceUrl);
			LogUtil.e("Mp4Manager", "resp---0 fileLength="+fileLength);
			//解析需要播放的range
			ByteRange ranges = parseRange(fileLength, headers);
			// A null result covers a malformed header, a start outside the file, an end before the
			// start, and an unknown (zero) length. In all these cases a 416 response is returned
			// and nothing is written to out.
			if (ranges == null) {

				return buildRangeNotSatisfiable(sourceUrl, null);
			}
			LogUtil.e("Mp4Manager", "resp---1");
			//将range切割成1m为单位的list
			chunks = splitIntoChunks(ranges);

			// Example: the range 1,500,000-3,200,000 gives three chunks: 1048576-2097151,
			// 2097152-3145727 and 3145728-3200000.
			chLen = ListUtil.isEmpty(chunks) ? 0 : chunks.size();
			mimeType = MIME.getMimeTypeByPath(sourceUrl);
			if (chLen > 0) {
				LogUtil.e("Mp4Manager", "resp---2");

				ByteRange chunk = null;
				for (int i = 0; i < chLen; i++) {
					chunk = chunks.get(i);
					rangeEnd = chunk.getEnd();
					LogUtil.e("Mp4Manager", "resp---3"+chunk.toString());

					// The first read starts at the requested byte rather than at the chunk start.
					// This way the body begins exactly where the client asked, although the chunk
					// file covers the whole aligned megabyte.
					if (i == 0) {//第一段从请求的起点开始读取，并先写出响应头
						LogUtil.e("Mp4Manager", "resp---4");
						resultStream = readRange(sourceUrl, new ByteRange(ranges.getStart(), rangeEnd), chunk);

						SimpleDateFormat format = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
						format.setTimeZone(TimeZone.getTimeZone("GMT"));
						Status headerStatus = Status.OK;
						PrintWriter writer = new PrintWriter(out);
						// The status is 206 whenever the request map holds the lowercase key
						// "range", and otherwise it is the OK description. Every request header is
						// then echoed back.
						writer.print("HTTP/1.1 " + (headers.containsKey("range") ? "206 Partial Content" : headerStatus.getDescription()) + " \r\n");
						writer.print("Content-Type: " + mimeType + "\r\n");
						if (headers.get("Date") == null) {
							writer.print("Date: " + format.format(new Date()) + "\r\n");
						}
						// This is end - start + 1 of the whole request, for example 1,700,001
						// bytes for 1,500,000-3,200,000. It equals the sum of all chunk bodies
						// written in this loop.
						writer.print("content-length: " + ranges.getLength() + "\r\n");
						LogUtil.e("Mp4Manager", "content-length:" + ranges.getLength());
						String contentRange = "bytes " + ranges.getStart() + "-" + ranges.getEnd() + "/" + fileLength;
						writer.print("Content-Range:" + contentRange + "\r\n");
						LogUtil.e("Mp4Manager", "Content-Range:" + contentRange);
						writer.print("Accept-Ranges:bytes\r\n");
						for (String key : headers.keySet()) {
							writer.print(key + ": " + headers.get(key) + "\r\n");
						}
						writer.print("Connection: keep-alive\r\n");
						writer.print("Content-Length: " + ranges.getLength() + "\r\n");
						writer.print("\r\n");
						writer.flush();

						writeStream(out, resultStream);
						continue;
					}

					// Without a socket, only the first chunk is sent. With a socket, each later
					// chunk is fetched and written only while the socket is still open.
					if (socket == null) {
						continue;
					}

					if (!socket.isClosed()) {
						LogUtil.e("Mp4Manager", "resp---5");

						resultStream = readRange(sourceUrl, chunk, chunk);
						writeStream(out, resultStream);
					}
				}
			}
			LogUtil.e("Mp4Manager", "resp---6");

			// The response is flagged as already sent because headers and body went straight to
			// out. Any exception skips this step, so null is returned.
			Status status = Status.OK;
			response = new HttpResponse(status, mimeType, (InputStream) null);
			response.setAlreadySent(true);
		} catch (Exception e) {
			LogUtil.e("serve ", "error Exception",e);
		} finally {
			IoUtil.close(resultStream);
		}

		return response;
	}


	/**
	 * Copies the stream to out in 16 KB blocks, then flushes and closes it. A null stream writes
	 * nothing.
	 */
	private void writeStream(OutputStream out,
			ByteArrayInputStream resultStream) throws IOException {
		if (resultStream != null) {
			byte[] buffer = new byte[1024 * 16];

			int len;
			while ((len = resultStream.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}

			out.flush();
			close(resultStream);
		}
	}

	private static void close(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
		}
	}

	private HttpResponse buildRangeNotSatisfiable(String sourceUrl,
			ByteArrayInputStream resultStream) {
		String mime = MIME.getMimeTypeByPath(sourceUrl);
		return new HttpResponse(Status.RANGE_NOT_SATISFIABLE, mime,
				resultStream);
	}

	/**
	 * Makes sure the chunk file for ranage exists, downloading it if needed, then copies
	 * requestRange out of it. requestRange always lies inside ranage when called from respond.
	 */
	private ByteArrayInputStream readRange(String sourceUrl, ByteRange requestRange,
			ByteRange ranage) throws FileNotFoundException {
		long start = requestRange.getStart();
		long end = requestRange.getEnd();
		// The buffer is at most one megabyte, because requestRange never spans more than one
		// chunk.
		byte[] buff = new byte[(int) (end - start + 1)];
		LogUtil.e("serve file", "欲获取的区间：" + start + "~" + end);

		String filePath = buildCachePath(sourceUrl, ranage.getStart(),
				ranage.getEnd());
		// File existence serves as the cache-hit test. This relies on writeToFile moving a file to
		// this path only after it is fully written.
		if (!new File(filePath).exists()) {
			LogUtil.e("下载文件", "开始下载：" + filePath);
			downloadRange(sourceUrl, filePath, ranage.getStart(), ranage.getEnd());
			LogUtil.e("下载文件", "结束下载");
		}
		readFileRange(start, end, buff, ranage, filePath);

		return new ByteArrayInputStream(buff);
	}

	private void readFileRange(long start, long end, byte[] buff,
			ByteRange range, String filePath)
			throws FileNotFoundException {
		// Region 1: the wanted bytes start at or after the chunk start. The read skips the offset
		// into the file and fills buff from index 0 up to the chunk end. For example, start
		// 1,500,000 in chunk 1048576-2097151 skips 451,424 bytes and reads 597,152.
		if (start >= range.getStart()) { // 在区间1
			LogUtil.e("serve file1",
					"区间1：" + range.getStart() + "~" + range.getEnd());
			LogUtil.e("serve file1",
					"区间1读取这部分：" + start + "~" + range.getEnd());
			long rangeEnd = range.getEnd();
			InputStream in = new FileInputStream(filePath);

			try {
				if (start != range.getStart()) {
					in.skip(start - range.getStart());
				}

				in.read(buff, 0, (int) (rangeEnd - start + 1));
			} catch (IOException e) {
				LogUtil.e("Mp4Manager", "readVideo-1", e);
			} finally {
				IoUtil.close(in);
			}
		} else {// ------- 区间2
			LogUtil.e("serve file2",
					"区间2：" + range.getStart() + "~" + range.getEnd());
			LogUtil.e("serve file2",
					"区间2读取这部分：" + range.getStart() + "~" + end);
			// Region 2: the wanted bytes begin before the chunk. The chunk's bytes are placed at
			// offset range.start - start in buff. respond never takes this branch, because a first
			// chunk begins at the megabyte boundary at or below the request start.
			long rangeStart = range.getStart();
			InputStream in = new FileInputStream(filePath);
			try {
				in.read(buff, (int) (range.getStart() - start),
						(int) (end - rangeStart + 1));
			} catch (IOException e) {
				LogUtil.e("Mp4Manager", "readVideo-2", e);
			} finally {
				IoUtil.close(in);
			}
		}
	}

	/**
	 * Covers the range with chunks aligned to 1,048,576-byte boundaries. The index runs from
	 * floor(start / 1 MB) to floor(end / 1 MB), so the same chunk bounds, and therefore the same
	 * cache file names, recur across requests.
	 */
	private List<ByteRange> splitIntoChunks(ByteRange range) {
		long rangeStart = range.getStart();
		long rangeEnd = range.getEnd();

		List<ByteRange> result = new ArrayList<ByteRange>();
		long firstPart = rangeStart / (1024 * 1024);
		long endPart = rangeEnd;
		endPart = endPart / (1024 * 1024);

		while (firstPart <= endPart) {
			long start = firstPart * 1024 * 1024;
			long end = (firstPart + 1) * 1024 * 1024 - 1;
			// Only the last chunk is clipped to the requested end.
			end = Math.min(end, rangeEnd);

			ByteRange bytesRange = new ByteRange(start, end);
			result.add(bytesRange);

			firstPart = firstPart + 1;

			LogUtil.e("Mp4Manager", "range:"+bytesRange.toString());
		}

		return result;
	}

	/**
	 * Returns the inclusive byte range to send. With no Range header, the range is the whole file.
	 * For example, with a length of 5000, "bytes=100-" becomes "100-4999", giving 100..4999. An
	 * end past the file is clamped to 4999.
	 */
	private ByteRange parseRange(long fileLength, Map<String, String> headers) {
		long start = 0;
		long end = 0;

		if (fileLength > 0) {
			end = fileLength - 1;
		} else {
			end = Long.MAX_VALUE;
		}

		if (headers.containsKey("range")) {
			String range = headers.get("range").replace("bytes=", "");
			if (range.endsWith("-")) {
				range = range + end;
			}

			String[] se = range.split("-");
			if (se.length != 2) {
				return null;
			}
			start = Long.parseLong(se[0].trim());
			end = Long.parseLong(se[1].trim());
		}

		// With length 0, any start fails this check, so an unknown size always produces a 416.
		if (start < 0 || start >= fileLength) {
			return null;
		}

		if (end >= fileLength) {
			end = fileLength - 1;
		}

		if (end < start) {
			return null;
		}

		return new ByteRange(start, end);
	}

	/**
	 * Builds videoDir/<md5 of url>/<start>_<end>.txt and creates the parent folder on first use.
	 */
	private String buildCachePath(String sourceUrl, long start, long end) {
		String filePath = videoDir + MD5Util.getMD5String(sourceUrl) + "/" + start
				+ "_" + end + ".txt";

		File file = new File(filePath);
		File parent = file.getParentFile();
		if (!parent.exists()) {
			boolean mkdirs = parent.mkdirs();

			LogUtil.e("serve ", "make dir:" + mkdirs + " folder:" + filePath);
		}

		return filePath;
	}

	/**
	 * Requests bytes 0-100 only to read the total size from Content-Range. readContentLength also
	 * stores that size in UserCache. An IOException yields 0.
	 */
	private long fetchFileLength(String sourceUrl) {
		HttpURLConnection urlConnection = null;

		try {
			sourceUrl = sourceUrl.replaceAll(" ", "+");
			sourceUrl = normalizeUrl(sourceUrl);

			URL url = new URL(sourceUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(5 * 1000);
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Accept-Encoding", "identitiy");
			urlConnection.setRequestProperty("range", "bytes=0-100");
			urlConnection.connect();

			String file_length = urlConnection.getHeaderField("Content-Range");
			LogUtil.e("serve remote req",
					"responeCode:" + urlConnection.getResponseCode());
			for (Map.Entry<String, List<String>> foo : urlConnection
					.getHeaderFields().entrySet()) {
				for (String val : foo.getValue()) {
					LogUtil.e("serve remote req", foo.getKey() + ":" + val);
				}
			}

			return readContentLength(urlConnection, file_length, sourceUrl);
		} catch (IOException e) {
			LogUtil.e("serve remote req", "getFileLength error", e);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return 0;
	}

	/**
	 * Requests exactly the chunk bounds and streams the body into cachePath. It also refreshes the
	 * stored total size from this response. On failure, no file appears at cachePath, so the next
	 * request tries again.
	 */
	private long downloadRange(String sourceUrl, String cachePath, long start,
			long end) {
		long length = 0;
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		try {
			sourceUrl = sourceUrl.replaceAll(" ", "+");
			sourceUrl = normalizeUrl(sourceUrl);

			URL url = new URL(sourceUrl);
			urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(5 * 1000);
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Accept-Encoding", "identitiy");
			urlConnection.setRequestProperty("range", "bytes=" + start + "-"
					+ end);
			urlConnection.connect();

			LogUtil.e("serve remote req",
					"responeCode:" + urlConnection.getResponseCode());
			String file_length = urlConnection.getHeaderField("Content-Range");

			for (Map.Entry<String, List<String>> foo : urlConnection
					.getHeaderFields().entrySet()) {
				for (String val : foo.getValue()) {
					LogUtil.e("serve remote req", foo.getKey() + ":" + val);
				}
			}

			length = readContentLength(urlConnection, file_length, sourceUrl);
			in = urlConnection.getInputStream();
			writeToFile(in, cachePath);
		} catch (IOException e) {
			LogUtil.e("serve file download", "download error", e);
		} finally {
			close(in);
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return length;
	}

	/**
	 * Writes to a temp file in the same folder and renames it into place. Readers therefore never
	 * see a partial chunk file.
	 */
	private void writeToFile(InputStream in, String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			LogUtil.e("serve file", filePath + ":file exist!");
			return;
		}

		byte[] buffer = new byte[1024 * 64];

		OutputStream out = null;
		File tmp = null;
		try {
			LogUtil.e("serve file", "write start");
			tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
			out = new FileOutputStream(tmp);

			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			if (!tmp.renameTo(file)) {
				LogUtil.e("serve file", "rename failed:" + filePath);
			}

			LogUtil.e("serve file", "write end");
		} catch (IOException e) {
			LogUtil.e("serve file", "write error", e);
		} finally {
			IoUtil.close(out);
			// Removes the temp file when the copy failed or the rename did not happen.
			if (tmp != null && tmp.exists()) {
				tmp.delete();
			}
		}

	}

	/**
	 * Prefers the total after '/' in Content-Range, for example "bytes 0-100/5000" gives 5000.
	 * Otherwise it uses Content-Length. Only positive values are stored, under cacheKey.
	 */
	private int readContentLength(HttpURLConnection urlConnection,
			String rangeField, String cacheKey) {
		int length = urlConnection.getContentLength();

		if (rangeField != null) {
			String[] f_length = rangeField.split("/");
			if (f_length.length == 2) {
				length = Integer.valueOf(f_length[1]);
			}
		}

		if (length > 0) {
			cacheFileLength(cacheKey, length);
		}

		return length;
	}

	private void cacheFileLength(String cacheKey, long length) {
		UserCache.saveLong("Mp4_Size_Cache", cacheKey, length);
	}
}
