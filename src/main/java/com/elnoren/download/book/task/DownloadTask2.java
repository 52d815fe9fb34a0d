/*
 * Saves and restores a download's state in a per-item index file, and keeps a background runnable
 * alive until the task is stopped. load reads the header, title, source and, for ranged tasks,
 * block ranges from saveDir/name/dl.index, then builds a SimpleDownloadTask or RangedDownloadTask.
 * initialize creates that same file for a new item. start hands the task to the executor given
 * through setExecutor. run waits until requestStop sets the volatile stopped flag, then writes the
 * index once and releases the file. Both subclasses write the same header layout in saveIndex.
 */
package com.elnoren.download.book.task;

import android.util.Log;

import com.elnoren.core.util.PriorityTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DownloadTask2 implements PriorityTask, DownloadTarget {
    /**
     * Bit 1 marks an index created through initialize; RangedDownloadTask uses the same bit under
     * the name FLAG_INITIALIZED.
     */
    private static final int FLAG_READY = 1;
    public static final int TYPE_RANGED = 0;
    public static final int TYPE_SIMPLE = 1;
    /**
     * Byte offset of title and source; the fixed header before it uses only 16 bytes (long flags,
     * int completed, int total).
     */
    static final int HEADER_OFFSET = 256;
    /**
     * Bit 2 in flags; load builds a SimpleDownloadTask when it is set, otherwise a
     * RangedDownloadTask.
     */
    static final int FLAG_SIMPLE = 2;
    private static final String TAG = DownloadTask2.class.getSimpleName();
    long flags;
    AtomicInteger completed;
    int total;
    RandomAccessFile indexAccess;
    File saveDir;
    String title;
    String source;
    File indexFile;
    /**
     * Volatile so that run, on the executor thread, sees the change made by requestStop on another
     * thread; it starts true so the first start call launches the task.
     */
    volatile boolean stopped;
    ExecutorService executor;
    /**
     * Set by the first requestStop while running, and read by run when it releases the file.
     */
    boolean deleteOnStop;

    public DownloadTask2() {
        flags = 0;
        stopped = true;
        deleteOnStop = false;
    }

    /**
     * Returns null when the directory or index file is missing, the file cannot be opened, or the
     * header, title or source cannot be read. Example: saveDir /d and name 42 read /d/42/dl.index.
     * With keepOpen false, the handle stored in indexAccess is closed before returning; with
     * keepOpen true, the caller must release it.
     */
    public static DownloadTask2 load(File saveDir, String indexFileName, boolean keepOpen) {
        DownloadTask2 result = null;
        File indexFile = new File(saveDir, indexFileName);
        if (indexFile.exists()) {
            indexFile = new File(indexFile, "dl.index");
            if (indexFile.exists()) {
                RandomAccessFile file;

                try {
                    file = new RandomAccessFile(indexFile, "rw");
                } catch (FileNotFoundException e) {
                    return null;
                }
                try {
                    // Header: flags, completed, total; title and source start at HEADER_OFFSET, ranges follow them.
                    long flags;
                    AtomicInteger completed;
                    int total;
                    try {
                        flags = file.readLong();
                        completed = new AtomicInteger(file.readInt());
                        total = file.readInt();
                    } catch (IOException e) {
                        return result;
                    }

                    try {
                        file.seek(HEADER_OFFSET);
                    } catch (IOException e) {
                        return result;
                    }

                    String title, source;
                    try {
                        title = file.readUTF();
                        source = file.readUTF();
                    } catch (IOException e) {
                        return result;
                    }
                    // Flags is stored as a long, but only its low 32 bits are tested here.
                    if ((((int) flags) & FLAG_SIMPLE) != 0) {
                        result = new SimpleDownloadTask();
                    } else {
                        BlockRange[] ranges = new BlockRange[1];
                        int rangeCount = 0;
                        // Each range is eight bytes (position, end) after the source string. The
                        // loop ends at the first read that fails, such as at end of file, or when
                        // storing into the array fails.
                        while (true) {
                            BlockRange range;
                            try {
                                range = new BlockRange();
                                range.position = new AtomicInteger(file.readInt());
                                range.end = file.readInt();
                            } catch (Exception e) {
                                break;
                            }
                            try {
                                ranges[rangeCount] = range;
                                rangeCount++;
                            } catch (Exception e) {
                                break;
                            }
                        }
                        RangedDownloadTask rt = new RangedDownloadTask();
                        rt.rangeCount = rangeCount;
                        rt.ranges = ranges;
                        result = rt;
                    }
                    // The subclass constructors leave these fields unset, so every restored value
                    // is copied here; indexFile points at dl.index itself, not at its directory.
                    result.title = title;
                    result.source = source;
                    result.flags = flags;
                    result.completed = completed;
                    result.total = total;
                    result.indexFile = indexFile;
                    result.saveDir = saveDir;
                    result.indexAccess = file;
                } finally {
                    if (!keepOpen) {
                        try {
                            file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void run() {
        // Sleeps in 500 ms steps until stopped. Because the outer loop tests the same flag, the
        // index is saved exactly once after the stop, then release closes the file and deletes it
        // if requested.
        while (!stopped) {
            do {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            } while (!stopped);
            try {
                // indexAccess is null only when neither load nor initialize has set it.
                if (indexAccess != null) {
                    saveIndex();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        try {
            release(deleteOnStop);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Requires setExecutor first; a call while the task is already running does nothing.
     */
    void start() {
        if (stopped) {
            stopped = false;
            executor.execute(this);
        }
    }

    void stop() {
        requestStop(false);
    }

    /**
     * Only the first request while running records deleteOnStop; later calls made before run ends
     * are ignored.
     */
    synchronized void requestStop(boolean deleteOnStop) {
        if (!stopped) {
            stopped = true;
            this.deleteOnStop = deleteOnStop;
        }
    }

    /**
     * Closes the handle first, then deletes only dl.index, not the directory holding it.
     */
    void release(boolean deleteOnStop) throws IOException {
        if (indexAccess != null) {
            indexAccess.close();
        }
        if (deleteOnStop) {
            indexFile.delete();
        }
    }

    @Override
    public int getPriority() {
        // Every task reports the same fixed priority of 5.
        return 5;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public void setSaveDir(File saveDir) {
        this.saveDir = saveDir;
    }

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void setTitle(String title) {
        // Null becomes an empty string because saveIndex passes title to writeUTF, which cannot
        // write null.
        if (title == null) {
            title = "";
        }
        this.title = title;
    }

    public void setSource(String source) {
        // Replaced for the same reason as title: saveIndex writes source with writeUTF.
        if (source == null) {
            source = "";
        }
        this.source = source;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Writes flags, completed and total at offset 0, then title and source at HEADER_OFFSET; the
     * file is not truncated, so bytes past the last write stay in place.
     */
    abstract void saveIndex() throws IOException;

    /**
     * Creates saveDir/id/dl.index if needed, opens it for reading and writing, and resets the
     * progress counters.
     */
    abstract void initialize(String id) throws IOException;

    /**
     * position is an AtomicInteger that saveIndex reads through get(); end is inclusive, since
     * initRanges starts the next block at end + 1.
     */
    private static class BlockRange {
        AtomicInteger position;
        int end;

    }

    static class SimpleDownloadTask extends DownloadTask2 implements SimpleDownloadTarget {
        @Override
        public int getType() {
            return TYPE_SIMPLE;
        }

        @Override
        public int getTotal() {
            return total;
        }

        @Override
        public int getCompleted() {
            return completed == null ? 0 : completed.get();
        }

        @Override
        void initialize(String id) throws IOException {
            // Closes any earlier handle so that a second initialize does not leave it open.
            if (indexAccess != null) {
                indexAccess.close();
            }
            File dir = new File(saveDir, String.valueOf(id));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            indexFile = new File(dir, "dl.index");
            if (!indexFile.exists()) {
                indexFile.createNewFile();
            }
            indexAccess = new RandomAccessFile(indexFile, "rw");
            completed = new AtomicInteger();
            total = 0;
            // Marks the index as created through initialize before it is written for the first
            // time.
            flags |= FLAG_READY;
            saveIndex();
        }

        @Override
        void saveIndex() throws IOException {
            indexAccess.seek(0L);
            indexAccess.writeLong(flags);
            indexAccess.writeInt(completed.get());
            indexAccess.writeInt(total);
            indexAccess.seek(HEADER_OFFSET);
            indexAccess.writeUTF(title);
            indexAccess.writeUTF(source);
        }
    }

    static class RangedDownloadTask extends DownloadTask2 implements RangedDownloadTarget {
        /**
         * Same bit value as FLAG_READY in the parent class.
         */
        private static final long FLAG_INITIALIZED = 0x1L;
        /**
         * Number of filled slots in ranges; saveIndex writes only these.
         */
        private int rangeCount;
        private BlockRange[] ranges;

        public RangedDownloadTask() {
            ranges = new BlockRange[1];
        }

        @Override
        void initialize(String id) throws IOException {
            // Passes total 0 and ready false, so no ranges are built and nothing is written yet;
            // only the file is opened and progress reset.
            initRanges(id, 0, false);
        }

        private void initRanges(String id, int total, boolean ready) throws IOException {
            if (indexAccess != null) {
                indexAccess.close();
            }
            File dir = new File(saveDir, id);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            indexFile = new File(dir, "dl.index");
            if (!indexFile.exists()) {
                indexFile.createNewFile();
            }
            indexAccess = new RandomAccessFile(indexFile, "rw");
            completed = new AtomicInteger();
            this.total = total;
            // ready both sets the initialized bit and, below, builds the ranges and writes the
            // index.
            if (ready) {
                flags |= FLAG_INITIALIZED;
            }
            flags |= 0L;
            if (ready) {
                // Dividing by 1 makes a single block of total + 1. Example, total 100: end 101
                // clamps to 100, range 0..100 is stored, start becomes 101 and the loop stops.
                // Total 0 gives the single range 0..0.
                int blockSize = total / 1 + 1;
                int start = 0;
                int end = blockSize;
                do {
                    if (end > total) {
                        end = total;
                    }
                    BlockRange range = new BlockRange();
                    range.position = new AtomicInteger(start);
                    range.end = end;
                    ranges[rangeCount++] = range;
                    start = end + 1;
                    end += blockSize;
                } while (start < total);
                saveIndex();
            }
        }

        boolean isInitialized() {
            return (flags & FLAG_INITIALIZED) != 0;
        }

        /**
         * Synchronized so that two writers do not interleave seeks and writes on the shared
         * handle. Each range adds eight bytes after the source string, in the order load reads
         * them back.
         */
        synchronized void saveIndex() throws IOException {
            indexAccess.seek(0L);
            indexAccess.writeLong(flags);
            indexAccess.writeInt(completed.get());
            indexAccess.writeInt(total);
            indexAccess.seek(HEADER_OFFSET);
            indexAccess.writeUTF(title);
            indexAccess.writeUTF(source);
            for (int i = 0; i < rangeCount; i++) {
                BlockRange range = ranges[i];
                indexAccess.writeInt(range.position.get());
                indexAccess.writeInt(range.end);
            }
        }

        @Override
        public int getCompleted() {
            // completed is null until load or initialize sets it, so 0 is reported before then.
            return completed == null ? 0 : completed.get();
        }

        @Override
        public int getTotal() {
            return total;
        }

        @Override
        public int getType() {
            return TYPE_RANGED;
        }
    }
}
