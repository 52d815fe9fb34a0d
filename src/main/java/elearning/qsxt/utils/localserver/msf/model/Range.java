package elearning.qsxt.utils.localserver.msf.model;

/**
 * 字节区间 [start, end]，两端都包含。
 */
public class Range {

    private final long start;

    private final long end;

    public Range(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getLength() {
        return end - start + 1;
    }

    @Override
    public String toString() {
        return start + "-" + end;
    }
}
