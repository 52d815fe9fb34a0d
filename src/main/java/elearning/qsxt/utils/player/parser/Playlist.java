/*
 * Parses M3U8 text into an unmodifiable list of elements, one per URI line, plus the target
 * duration and whether an end-list tag was seen. parse reads lines in order and holds the
 * per-segment tag values in locals until the next URI line, where they are packed into an Item and
 * reset. The encryption key is the exception: it carries over to every later URI until another key
 * tag replaces it. Attribute lists of key and stream tags go through attribute, and URIs through
 * toUri. One Item type serves both media segments and variant-playlist entries, told apart by
 * whether a stream-info tag came before it.
 */
package elearning.qsxt.utils.player.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An M3U8 playlist read line by line: each URI line becomes an Element carrying the #EXTINF,
 * #EXT-X-KEY, #EXT-X-DISCONTINUITY, #EXT-X-PROGRAM-DATE-TIME and #EXT-X-STREAM-INF tags that came
 * before it. URIs are kept as written (relative ones stay relative).
 */
public final class Playlist {

    /**
     * Matches one NAME=value pair of an attribute list. A quoted value may hold commas, so
     * CODECS="avc1.42e00a,mp4a.40.2" is taken whole, while an unquoted value stops at the next
     * comma.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    private final List<Element> elements;
    private final int targetDuration;
    private final boolean endSet;

    private Playlist(List<Element> elements, int targetDuration, boolean endSet) {
        // The list built by parse is wrapped, so callers of getElements cannot add or remove
        // elements.
        this.elements = Collections.unmodifiableList(elements);
        this.targetDuration = targetDuration;
        this.endSet = endSet;
    }

    public List<Element> getElements() {
        return elements;
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    public boolean isEndSet() {
        return endSet;
    }

    public static Playlist parse(Reader reader) throws ParseException {
        BufferedReader in = new BufferedReader(reader);
        List<Element> elements = new ArrayList<>();
        // -1 marks a value not given: the target duration when no #EXT-X-TARGETDURATION tag
        // appears, and the duration and program date of a URI without #EXTINF or without a
        // readable date tag.
        int targetDuration = -1;
        boolean endSet = false;
        boolean first = true;
        double duration = -1;
        String title = null;
        boolean discontinuity = false;
        long programDate = -1;
        // playlistInfo is reset after each URI, but key is not, so one #EXT-X-KEY applies to every
        // following segment until the next key tag; METHOD=NONE sets it back to null.
        Info playlistInfo = null;
        Key key = null;
        try {
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are trimmed, so blank lines are skipped and surrounding spaces do not
                // affect the prefix checks.
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                // The first non-blank line must begin with #EXTM3U; anything else fails at once.
                if (first) {
                    first = false;
                    if (!line.startsWith("#EXTM3U")) {
                        throw new ParseException("Not an M3U8 playlist: " + line);
                    }
                    continue;
                }
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring("#EXTINF:".length());
                    int comma = value.indexOf(',');
                    // Duration is the text before the first comma and the title is the rest, so
                    // "9.97,Intro" gives 9.97 and "Intro"; without a comma the title is null. A
                    // malformed number raises NumberFormatException, which is turned into
                    // ParseException below.
                    duration = Double.parseDouble((comma < 0 ? value : value.substring(0, comma)).trim());
                    title = comma < 0 ? null : value.substring(comma + 1).trim();
                } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                    targetDuration = Integer.parseInt(line.substring("#EXT-X-TARGETDURATION:".length()).trim());
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    endSet = true;
                } else if (line.equals("#EXT-X-DISCONTINUITY")) {
                    discontinuity = true;
                } else if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME:")) {
                    programDate = parseDate(line.substring("#EXT-X-PROGRAM-DATE-TIME:".length()).trim());
                } else if (line.startsWith("#EXT-X-KEY:")) {
                    key = parseKey(line.substring("#EXT-X-KEY:".length()));
                } else if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    playlistInfo = parseInfo(line.substring("#EXT-X-STREAM-INF:".length()));
                } else if (!line.startsWith("#")) {
                    elements.add(new Item(toUri(line), duration, title, discontinuity, programDate, key, playlistInfo));
                    duration = -1;
                    title = null;
                    discontinuity = false;
                    programDate = -1;
                    playlistInfo = null;
                }
            }
        } catch (IOException | NumberFormatException e) {
            throw new ParseException("Cannot read playlist", e);
        }
        // Still true only when the reader held no non-blank line.
        if (first) {
            throw new ParseException("Empty playlist");
        }
        return new Playlist(elements, targetDuration, endSet);
    }

    private static URI toUri(String value) throws ParseException {
        try {
            // Spaces are escaped before the URI is built, so "part 1.ts" becomes "part%201.ts";
            // other illegal characters still fail. The result is not resolved against any base.
            return new URI(value.replace(" ", "%20"));
        } catch (URISyntaxException e) {
            throw new ParseException("Bad URI: " + value, e);
        }
    }

    /**
     * Tries a form with milliseconds first, then one without. XXX accepts both Z and +08:00
     * offsets. Returns epoch milliseconds, or -1 when neither form matches, so a bad date does not
     * fail the parse.
     */
    private static long parseDate(String value) {
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(value).getTime();
            } catch (java.text.ParseException ignored) {
            }
        }
        return -1;
    }

    /**
     * Scans the pairs left to right and returns the first one whose name equals the given name
     * exactly, with surrounding quotes removed. Returns null when the name is absent.
     */
    private static String attribute(String list, String name) {
        Matcher m = ATTRIBUTE.matcher(list);
        while (m.find()) {
            if (m.group(1).equals(name)) {
                String value = m.group(2);
                return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static Key parseKey(String list) throws ParseException {
        String method = attribute(list, "METHOD");
        // No METHOD, or METHOD=NONE, means no encryption, so segments after this tag report
        // isEncrypted as false.
        if (method == null || "NONE".equals(method)) {
            return null;
        }
        String uri = attribute(list, "URI");
        return new Key(method, uri == null ? null : toUri(uri));
    }

    private static Info parseInfo(String list) {
        String bandwidth = attribute(list, "BANDWIDTH");
        String programId = attribute(list, "PROGRAM-ID");
        // A missing BANDWIDTH or PROGRAM-ID becomes -1; CODECS stays null when absent.
        return new Info(bandwidth == null ? -1 : Integer.parseInt(bandwidth),
                programId == null ? -1 : Integer.parseInt(programId), attribute(list, "CODECS"));
    }

    private static final class Key implements EncryptionInfo {
        private final String method;
        private final URI uri;

        Key(String method, URI uri) {
            this.method = method;
            this.uri = uri;
        }

        @Override
        public String getMethod() {
            return method;
        }

        @Override
        public URI getURI() {
            return uri;
        }
    }

    private static final class Info implements PlaylistInfo {
        private final int bandwidth;
        private final int programId;
        private final String codecs;

        Info(int bandwidth, int programId, String codecs) {
            this.bandwidth = bandwidth;
            this.programId = programId;
            this.codecs = codecs;
        }

        @Override
        public int getBandWitdh() {
            return bandwidth;
        }

        @Override
        public int getProgramId() {
            return programId;
        }

        @Override
        public String getCodecs() {
            return codecs;
        }
    }

    /**
     * One URI line together with the tag values gathered before it.
     */
    private static final class Item implements Element {
        private final URI uri;
        private final double duration;
        private final String title;
        private final boolean discontinuity;
        private final long programDate;
        private final EncryptionInfo encryption;
        private final PlaylistInfo playlistInfo;

        Item(URI uri, double duration, String title, boolean discontinuity, long programDate,
             EncryptionInfo encryption, PlaylistInfo playlistInfo) {
            this.uri = uri;
            this.duration = duration;
            this.title = title;
            this.discontinuity = discontinuity;
            this.programDate = programDate;
            this.encryption = encryption;
            this.playlistInfo = playlistInfo;
        }

        @Override
        public boolean isMedia() {
            // A stream-info tag before the URI makes it a variant playlist rather than a media
            // segment; isMedia and isPlayList always return opposite values.
            return playlistInfo == null;
        }

        @Override
        public boolean isPlayList() {
            return playlistInfo != null;
        }

        @Override
        public URI getURI() {
            return uri;
        }

        @Override
        public int getDuration() {
            // Truncates toward zero, so 9.97 gives 9; getExactDuration keeps the fraction.
            return (int) duration;
        }

        @Override
        public long getProgramDate() {
            return programDate;
        }

        @Override
        public EncryptionInfo getEncryptionInfo() {
            return encryption;
        }

        @Override
        public boolean isDiscontinuity() {
            return discontinuity;
        }

        @Override
        public boolean isEncrypted() {
            return encryption != null;
        }

        @Override
        public double getExactDuration() {
            return duration;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public PlaylistInfo getPlayListInfo() {
            return playlistInfo;
        }
    }
}
