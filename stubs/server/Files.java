// Stand-in for the app's server: uploads (images, files, upload claims), the creation centre's resources, app updates, ads, help files, sensitive words, logs and shared pages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.StubServer.Fail;
import server.StubServer.Handler;
import server.StubServer.Req;

/**
 * Uploaded bytes live in memory and are served back at files/&lt;key&gt;. x/uploadImage takes
 * Base64; x/getClaim with tokenType 1 (and x/getQiniuUploadToken) hands out a Qiniu-style upload
 * token and key; the Qiniu SDK's form upload (POST qiniu/upload) or a POST or PUT of the raw bytes
 * to files/&lt;key&gt;?token=... stores them.
 */
final class Files {
    private Files() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("x/uploadImage", Files::uploadImage);
        routes.put("x/getClaim", Files::claim);
        routes.put("x/getQiniuUploadToken", Files::claim);
        routes.put("files/", Files::file);
        routes.put("qiniu/upload", Files::formUpload);
        routes.put("resource/upload", Files::uploadResource);
        routes.put("resource/search", Files::searchResources);
        routes.put("resource/delete", Files::deleteResources);
        routes.put("x/checkAppUpdates", Files::appUpdate);
        routes.put("x/getAds", Files::ads);
        routes.put("x/getHelpFiles", Files::helpFiles);
        routes.put("x/checkSensitiveWord", Files::sensitiveWords);
        routes.put("x/crashLog", r -> log(r, "crash"));
        routes.put("x/biConvert", r -> log(r, "bi"));
        routes.put("x/androidQSXTLog", r -> log(r, "app"));
        routes.put("behavior/trackPage", r -> log(r, "page"));
        routes.put("share/", Files::sharePage);
        routes.put("media/", Files::media);
        routes.put("courseware/", Files::courseware);
        routes.put("words/", Files::words);
        routes.put("web/", Files::webPage);
    }

    private static Store st() {
        return StubServer.store();
    }

    static String store(Req r, String key, byte[] bytes) {
        st().files.put(key, bytes);
        return r.base + "files/" + key;
    }

    private static JsonElement uploadImage(Req r) {
        r.needUser();
        String b64 = r.s("imgBase64");
        if (b64 == null) throw new Fail(Accounts.HR_FAIL, "no image");
        if (b64.startsWith("data:")) b64 = b64.substring(b64.indexOf(',') + 1);
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new Fail(Accounts.HR_FAIL, "not an image");
        }
        JsonObject out = new JsonObject();
        out.addProperty("url", store(r, "images/" + st().nextId() + ".png", bytes));
        return out;
    }

    static final String ACCESS_KEY = "stub-access-key";
    static final String BUCKET = "stub-bucket";
    private static final byte[] SECRET = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    private static String sign(String data) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(SECRET, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A Qiniu-style upload token: access key, signature and the base64 put policy (scope bucket:key, deadline in seconds). */
    static String uploadToken(String key, long deadlineSeconds) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + key);
        policy.addProperty("deadline", deadlineSeconds);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    /** The put policy of a token this server signed and that has not expired; null otherwise. */
    static JsonObject policyOf(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !sign(parts[2]).equals(parts[1])) return null;
        JsonObject policy = com.google.gson.JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        return Json.l(policy, "deadline") * 1000 < Json.now() ? null : policy;
    }

    /**
     * tokenType 1: an upload token (Qiniu form: access key, signature, put policy) and key, and the
     * url the file will have; 2 and 3: a read url for downloadUrl.
     */
    private static JsonElement claim(Req r) {
        JsonObject out = new JsonObject();
        int tokenType = r.i("tokenType", 1);
        long expires = Json.now() + 3600 * 1000;
        out.addProperty("expiredTime", expires);
        if (tokenType == 1 || r.path.equals("x/getQiniuUploadToken")) {
            String suffix = r.s("suffix");
            String key = "uploads/" + st().nextId() + (suffix == null ? "" : suffix.startsWith(".") ? suffix : "." + suffix);
            String token = uploadToken(key, expires / 1000);
            JsonObject claim = new JsonObject();
            claim.addProperty("key", key);
            claim.addProperty("userId", r.userId());
            st().codes.put("upload:" + token, claim);
            out.addProperty("token", token);
            out.addProperty("key", key);
            out.addProperty("url", r.base + "files/" + key);
        } else {
            out.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            String url = r.s("downloadUrl");
            out.addProperty("url", url != null ? url : r.base + "files/");
        }
        return out;
    }

    /** GET serves stored bytes; POST or PUT stores the body under a key claimed with the token. */
    private static JsonElement file(Req r) {
        String key = r.path.substring("files/".length());
        if ("GET".equals(r.method) || "HEAD".equals(r.method)) {
            byte[] bytes = st().files.get(key);
            if (bytes == null) {
                r.rawStatus = 404;
                r.sendRaw("not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            } else {
                r.sendRaw(bytes, type(key));
            }
            return null;
        }
        String token = r.s("token");
        JsonObject claim = token == null ? null : st().codes.get("upload:" + token);
        if (claim == null || !key.equals(Json.s(claim, "key"))) throw new Fail(Accounts.HR_FAIL, "upload token not valid for this key");
        JsonObject out = new JsonObject();
        out.addProperty("key", key);
        out.addProperty("url", store(r, key, r.body));
        out.addProperty("size", r.body.length);
        return out;
    }

    /**
     * The Qiniu SDK's form upload (multipart fields token, key, file, crc32): the token must be one
     * this server signed, not expired, its scope naming this key. Answers as Qiniu does: the key and
     * a hash of the bytes as JSON, with an X-Reqid header.
     */
    private static JsonElement formUpload(Req r) {
        Map<String, byte[]> form = multipart(r);
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null;
        JsonObject policy = policyOf(token);
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : null;
        byte[] bytes = form.get("file");
        JsonObject out = new JsonObject();
        r.rawHeaders.put("X-Reqid", "stub" + st().nextId());
        // The form's crc32 field is never read here, so a file whose bytes do not match it is
        // still stored; Qiniu checks that field against the uploaded file and rejects the upload
        // on a mismatch.
        if (policy == null || key == null || bytes == null || !(BUCKET + ":" + key).equals(Json.s(policy, "scope"))) {
            r.rawStatus = 401;
            out.addProperty("error", policy == null ? "bad token" : "key does not match the token, or no file");
        } else {
            store(r, key, bytes);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(bytes);
            out.addProperty("key", key);
            // Qiniu answers with its own content etag as the hash, a URL-safe Base64 value built
            // on SHA-1. This stub answers with the CRC32 of the bytes in hex instead, so the hash
            // will not equal an etag the client computes itself.
            out.addProperty("hash", Long.toHexString(crc.getValue()));
            out.addProperty("fsize", bytes.length);
        }
        r.sendRaw(out.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        return null;
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> out = new java.util.LinkedHashMap<>();
        String ct = r.contentType.get("Content-Type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) return out;
        String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = r.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            int dataEnd = next - 2;
            if (m.find() && dataEnd >= headerEnd + 4) out.put(m.group(1), java.util.Arrays.copyOfRange(body, headerEnd + 4, dataEnd));
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String type(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".mp3")) return "audio/mpeg";
        if (k.endsWith(".pdf")) return "application/pdf";
        if (k.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static JsonElement uploadResource(Req r) {
        JsonObject u = r.needMember();
        String name = r.s("name");
        String url = r.s("url");
        if (name == null || url == null) throw new Fail(Accounts.HR_FAIL, "name and url are required");
        JsonObject res = new JsonObject();
        res.addProperty("id", r.s("resourceId") != null ? r.s("resourceId") : "res-" + st().nextId());
        res.addProperty("userId", Json.i(u, "id"));
        res.addProperty("bucket", r.s("bucket"));
        res.addProperty("name", name);
        res.addProperty("path", r.s("path"));
        res.addProperty("url", url);
        res.addProperty("type", r.i("type", 0));
        long size = r.l("size") == null ? 0 : r.l("size");
        res.addProperty("size", size);
        res.addProperty("friendlySize", size >= 1 << 20 ? (size >> 20) + " MB" : (size >> 10) + " KB");
        // nothing transcodes here: a video is done at once (2, its file as the transcoded one), other files are available (0)
        boolean video = r.i("type", 0) == 11;
        res.addProperty("status", video ? 2 : 0);
        if (video) {
            JsonObject trans = new JsonObject();
            trans.addProperty("status", 2);
            trans.addProperty("type", "mp4");
            trans.addProperty("url", url);
            JsonArray transFiles = new JsonArray();
            transFiles.add(trans);
            res.add("transFiles", transFiles);
        }
        res.addProperty("createdTime", Json.now());
        res.addProperty("updateTime", Json.now());
        st().list("resources").removeIf(o -> Json.s(o, "id").equals(Json.s(res, "id")) && Json.i(o, "userId") == Json.i(u, "id"));
        st().list("resources").add(res);
        JsonObject out = Json.copy(res);
        out.remove("userId");
        return out;
    }

    private static JsonElement searchResources(Req r) {
        JsonObject u = r.needMember();
        Integer type = r.i("type");
        String keyword = r.s("keyword", "name");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st().where("resources", "userId", Json.i(u, "id"))) {
            if (type != null && type != 0 && Json.i(o, "type") != type) continue;
            if (keyword != null && !Json.contains(Json.s(o, "name"), keyword)) continue;
            rows.add(0, o);
        }
        return StubServer.page(r, rows);
    }

    private static JsonElement deleteResources(Req r) {
        JsonObject u = r.needMember();
        List<String> ids = r.list("ids");
        st().list("resources").removeIf(o -> Json.i(o, "userId") == Json.i(u, "id") && ids.contains(Json.s(o, "id")));
        return null;
    }

    /** The latest release for the client type (the app compares its own version with it). */
    private static JsonElement appUpdate(Req r) {
        int clientType = r.i("clientType", 2);
        JsonObject latest = null;
        for (JsonObject rel : st().list("appReleases")) {
            if (rel.has("clientType") && Json.i(rel, "clientType") != clientType) continue;
            if (latest == null || Json.i(rel, "version") > Json.i(latest, "version")) latest = rel;
        }
        if (latest == null) throw new Fail(Accounts.HR_NOT_FOUND, "no release");
        JsonObject o = Json.copy(latest);
        o.remove("clientType");
        if (Json.s(o, "url") != null) o.addProperty("url", Json.s(o, "url").replace("{base}", r.base));
        return o;
    }

    private static JsonElement ads(Req r) {
        Integer position = r.i("position", "type", "adType");
        for (JsonObject ad : st().list("ads")) {
            if (position == null || Json.i(ad, "position") == position) {
                JsonObject o = Json.copy(ad);
                o.remove("position");
                return o;
            }
        }
        throw new Fail(Accounts.HR_NOT_FOUND, "no advertisement");
    }

    private static JsonElement helpFiles(Req r) {
        return StubServer.array(st().list("helpFiles"));
    }

    private static JsonElement sensitiveWords(Req r) {
        String content = r.s("content");
        JsonArray out = new JsonArray();
        for (JsonObject w : st().list("sensitiveWords")) {
            if (Json.contains(content, Json.s(w, "word"))) out.add(Json.s(w, "word"));
        }
        return out;
    }

    private static JsonElement log(Req r, String kind) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.addProperty("userId", r.userId());
        o.addProperty("time", Json.now());
        o.add("body", r.json != null ? r.json : new com.google.gson.JsonPrimitive(new String(r.body, StandardCharsets.UTF_8)));
        st().list("logs").add(o);
        return null;
    }

    /**
     * The seeded media (covers, videos, documents) have no real content: an image name gets a
     * one-colour PNG (colour from the name), a PDF two pages showing its name, anything else a few
     * bytes of text.
     */
    private static JsonElement media(Req r) throws java.io.IOException {
        return media(r, r.path.substring("media/".length()));
    }

    private static JsonElement media(Req r, String name) throws java.io.IOException {
        String t = type(name);
        r.sendRaw(mediaBytes(name), t.startsWith("image/") ? "image/png" : t);
        return null;
    }

    /**
     * The fixed web addresses (url.web + their path): a picture name gets the one-colour PNG, any
     * other path a plain page named after its file.
     */
    private static JsonElement webPage(Req r) throws java.io.IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (type(name).startsWith("image/")) return media(r, name);
        String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        r.sendRaw(("<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1><p>This is the server stand-in's page for /" + esc(r.path) + ".</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        return null;
    }

    static byte[] mediaBytes(String name) throws java.io.IOException {
        String t = type(name);
        if (t.startsWith("image/")) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(0x406080 ^ (name.hashCode() & 0x3f3f3f)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", bos);
            return bos.toByteArray();
        } else if (t.startsWith("text/html")) {
            return ("<html><head><meta charset=\"utf-8\"><title>" + esc(name) + "</title></head><body><h1>" + esc(name) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        } else if (t.equals("application/pdf")) {
            return pdf(name, 2);
        }
        return ("placeholder for " + name).getBytes(StandardCharsets.UTF_8);
    }

    /** A small valid PDF of the given number of pages, each showing the file name. */
    static byte[] pdf(String title, int pages) {
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        String safe = title.replaceAll("[^A-Za-z0-9 ._-]", "");
        for (int i = 0; i < pages; i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            String text = "BT /F1 14 Tf 20 100 Td (" + safe + " - page " + (i + 1) + ") Tj ET";
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * courseware/&lt;school symbol&gt;/course/&lt;course id&gt;/Course.xml: the course's courseware
     * description as the courseware screens parse it (GeneralParserV2): section kcjs holds a Toc per
     * knowledge with a Content per video and material, section kcfd a Toc per player (html page,
     * pdf, gallery of images, presentation of narration and html slides); each Toc names the files
     * of its contents (Contains), a FileSystem lists the files, which are served beside it as media.
     */
    private static JsonElement courseware(Req r) throws java.io.IOException {
        String[] parts = r.path.split("/");
        String file = parts[parts.length - 1];
        if (!"Course.xml".equals(file)) return media(r, file);
        JsonObject c = parts.length >= 5 ? Learning.course(parts[parts.length - 2]) : null;
        if (c == null) throw new Fail(Accounts.HR_NOT_FOUND, "no such courseware");
        StringBuilder files = new StringBuilder();
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Course Version=\"2.0\">\n<Resource>");
        x.append("<Id>").append(esc(Json.s(c, "id"))).append("</Id><Type>Course</Type><Sequence>1</Sequence>");
        x.append("<Title>").append(esc(Json.s(c, "name"))).append("</Title><CoverImage>cover.png</CoverImage>\n<Resources>\n");
        // section kcjs (lectures): the knowledges; section kcfd (tutoring): one resource per player
        x.append("<Resource><Id>kcjs</Id><Type>Toc</Type><Sequence>1</Sequence><Title>Lectures</Title><Category>kcjs</Category><Resources>\n");
        tocs(x, files, Json.objects(c, "knowledges"));
        x.append("</Resources></Resource>\n");
        String id = Json.s(c, "id");
        x.append("<Resource><Id>kcfd</Id><Type>Toc</Type><Sequence>2</Sequence><Title>Tutoring</Title><Category>kcfd</Category><Resources>\n");
        // each player resource in a Toc of its own, the Toc naming the files it needs (Contains)
        toc(x, "t-html-" + id, 1, "Course notes", "html-" + id);
        leaf(x, files, "html-" + id, 1, "Content_Html", "Course notes", "notes-" + id + ".html");
        x.append("</Resources></Resource>\n");
        toc(x, "t-pdf-" + id, 2, "Handout", "pdf-" + id);
        content(x, files, "pdf-" + id, 1, "Handout", "handout-" + id + ".pdf");
        x.append("</Resources></Resource>\n");
        toc(x, "t-gallery-" + id, 3, "Diagrams", "image-" + id + "-1", "image-" + id + "-2", "image-" + id + "-3");
        x.append("<Resource><Id>gallery-").append(id).append("</Id><Type>Gallery</Type><Sequence>1</Sequence><Title>Diagrams</Title><Resources>");
        for (int i = 1; i <= 3; i++) leaf(x, files, "image-" + id + "-" + i, i, "Image", "Diagram " + i, "diagram-" + id + "-" + i + ".png");
        x.append("</Resources></Resource>\n");
        x.append("</Resources></Resource>\n");
        toc(x, "t-slides-" + id, 4, "Slides", "audio-" + id, "slide-" + id + "-1", "slide-" + id + "-2");
        x.append("<Resource><Id>slides-").append(id).append("</Id><Type>Presentation</Type><Sequence>1</Sequence><Title>Slides</Title><Resources>");
        leaf(x, files, "audio-" + id, 1, "Audio", "Narration", "narration-" + id + ".mp3");
        for (int i = 1; i <= 2; i++) {
            x.append("<Resource><Id>slide-").append(id).append("-").append(i).append("</Id><Type>Slide</Type><Sequence>").append(i)
                    .append("</Sequence><Title>Slide ").append(i).append("</Title><Content>slide-").append(id).append("-").append(i)
                    .append(".html</Content><TimePoint>").append((i - 1) * 30).append("</TimePoint></Resource>");
            file(files, "slide-" + id + "-" + i, "slide-" + id + "-" + i + ".html");
        }
        x.append("</Resources></Resource>\n");
        x.append("</Resources></Resource>\n");
        x.append("</Resources></Resource>\n");
        x.append("</Resources>\n</Resource>\n<FileSystem><Files>");
        x.append("<File Id=\"cover\" Name=\"cover.png\" Length=\"").append(length("cover.png")).append("\"/>").append(files);
        x.append("</Files></FileSystem>\n</Course>\n");
        r.sendRaw(x.toString().getBytes(StandardCharsets.UTF_8), "application/xml; charset=utf-8");
        return null;
    }

    /** Opens a Toc resource (its Resources left open) whose Contains names the given file ids. */
    private static void toc(StringBuilder x, String id, int seq, String title, String... contains) {
        x.append("<Resource><Id>").append(id).append("</Id><Type>Toc</Type><Sequence>").append(seq).append("</Sequence>");
        x.append("<Title>").append(esc(title)).append("</Title>");
        if (contains.length > 0) {
            x.append("<Contains>");
            for (String c : contains) x.append("<ReferenceId>").append(c).append("</ReferenceId>");
            x.append("</Contains>");
        }
        x.append("<Resources>\n");
    }

    private static void tocs(StringBuilder x, StringBuilder files, List<JsonObject> knowledges) {
        for (JsonObject k : knowledges) {
            List<String> contains = new ArrayList<>();
            for (JsonObject v : Json.objects(k, "videos")) contains.add("v" + Json.i(v, "id"));
            for (JsonObject m : Json.objects(k, "materials")) contains.add("m" + Json.i(m, "id"));
            toc(x, "k" + Json.i(k, "id"), Json.i(k, "sequence"), Json.s(k, "name"), contains.toArray(new String[0]));
            int seq = 1;
            for (JsonObject v : Json.objects(k, "videos")) {
                String name = "video-" + Json.i(v, "id") + ".mp4";
                content(x, files, "v" + Json.i(v, "id"), seq++, Json.s(v, "name"), name);
            }
            for (JsonObject m : Json.objects(k, "materials")) {
                String name = "material-" + Json.i(m, "id") + ".pdf";
                content(x, files, "m" + Json.i(m, "id"), seq++, Json.s(m, "name"), name);
            }
            tocs(x, files, Json.objects(k, "subKnowledges"));
            x.append("</Resources></Resource>\n");
        }
    }

    private static void content(StringBuilder x, StringBuilder files, String id, int seq, String title, String file) {
        leaf(x, files, id, seq, "Content", title, file);
    }

    private static void leaf(StringBuilder x, StringBuilder files, String id, int seq, String type, String title, String file) {
        x.append("<Resource><Id>").append(id).append("</Id><Type>").append(type).append("</Type><Sequence>").append(seq).append("</Sequence>");
        // a Content_Html resource carries its page's markup, which HtmlPlayer shows as it is
        String content = file;
        if ("Content_Html".equals(type)) {
            try {
                content = esc(new String(mediaBytes(file), StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                content = file;
            }
        }
        x.append("<Title>").append(esc(title)).append("</Title><Content>").append(content).append("</Content>");
        x.append("<Contains><ReferenceId>").append(id).append("</ReferenceId></Contains></Resource>\n");
        file(files, id, file);
    }

    private static int length(String file) {
        try {
            return mediaBytes(file).length;
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    private static void file(StringBuilder files, String id, String file) {
        if (files.indexOf("Id=\"" + id + "\"") < 0) {
            files.append("<File Id=\"").append(id).append("\" Name=\"").append(file).append("\" Length=\"")
                    .append(length(file)).append("\"/>");
        }
    }

    /**
     * words/&lt;course id&gt;.zip: the course's word pack, a zip holding words.json (the weeks with
     * their words; desc and sentence as JSON strings, as WordDataUtil reads them).
     */
    private static JsonElement words(Req r) throws java.io.IOException {
        String name = r.path.substring("words/".length());
        JsonObject c = Learning.course(name.replace(".zip", ""));
        if (c == null) throw new Fail(Accounts.HR_NOT_FOUND, "no word pack");
        java.util.TreeMap<Integer, JsonArray> weeks = new java.util.TreeMap<>();
        for (JsonObject w : Json.objects(c, "words")) {
            JsonObject o = Json.pick(w, "id", "word", "speech");
            o.addProperty("desc", String.valueOf(w.get("desc")));
            o.addProperty("sentence", String.valueOf(w.get("sentence")));
            weeks.computeIfAbsent(Json.i(w, "week"), k -> new JsonArray()).add(o);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : weeks.entrySet()) {
            JsonObject week = new JsonObject();
            week.addProperty("week", e.getKey());
            week.add("words", e.getValue());
            out.add(week);
        }
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bos)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("words.json"));
            zip.write(out.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        r.sendRaw(bos.toByteArray(), "application/zip");
        return null;
    }

    /** The page a share link opens: the shared item's title and text. */
    private static JsonElement sharePage(Req r) {
        String[] parts = r.path.split("/");
        String id = parts[parts.length - 1];
        JsonObject it = "21".equals(parts[parts.length - 2]) ? st().find("notifications", "id", id) : Catalogs.item(id);
        if (it == null && id.startsWith("report-")) {
            JsonObject u = st().find("users", "id", id.substring("report-".length()));
            if (u != null) {
                it = new JsonObject();
                it.addProperty("name", Json.s(u, "displayName") + "'s study report");
                it.addProperty("description", Catalogs.reportSummary(u));
            }
        }
        if (it == null) it = Community.schedule(id);
        if (it == null && Learning.course(id) != null) {
            JsonObject c = Learning.course(id);
            it = Json.pick(c, "name");
            StringBuilder text = new StringBuilder("<ul>");
            for (JsonObject k : Learning.flatKnowledges(c, 0)) text.append("<li>").append(esc(Json.s(k, "name"))).append("</li>");
            it.addProperty("content", text.append("</ul>").toString());
        }
        if (it == null) it = st().find("news", "id", id);
        if (it == null) it = st().find("campaigns", "id", id);
        if (it == null) throw new Fail(Accounts.HR_NOT_FOUND, "nothing here");
        String title = Json.s(it, "name") != null ? Json.s(it, "name") : Json.s(it, "title");
        String text = Json.s(it, "content") != null ? Json.s(it, "content") : String.valueOf(Json.s(it, "description"));
        String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><div>" + text + "</div></body></html>";
        r.sendRaw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        return null;
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
