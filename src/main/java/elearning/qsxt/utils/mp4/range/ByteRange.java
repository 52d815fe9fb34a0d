/*
 * Inclusive byte range: both ends count, so 0 to 99 has length 100.
 */
package elearning.qsxt.utils.mp4.range;

public class ByteRange {
    private long start;
    private long end;

    public ByteRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getEnd() {
        return end;
    }

    public long getLength() {
        return end + 1 - start;
    }

    public long getStart() {
        return start;
    }

    @Override
    public String toString() {
        return "start:" + start + "; end:" + end;
    }
}
