/*
 * Hands out ijkplayer instances from a small process-wide pool, each tied to the UUID of the
 * caller it was given to. The queue holds only weak references, so a player stays pooled only
 * while something else keeps it alive, and owners are tracked by the player's hashCode. acquire
 * first returns a live player already owned by the UUID, then, when the pool is full, resets and
 * reassigns the oldest entry, and otherwise builds a new player. A player whose info listener
 * field reads null is treated as unusable and dropped.
 */
package com.obrario.libplayer.pool;

import android.util.SparseArray;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerPool {

    /**
     * Once the queue holds this many entries, acquire takes the oldest one out to reuse or replace
     * it.
     */
    private static final int POOL_MAX_SIZE = 3;

    /**
     * Weak references, so pooling never keeps a player from being garbage-collected; cleared
     * references are purged lazily inside acquire.
     */
    private static final Queue<Reference<IMediaPlayer>> players = new ConcurrentLinkedQueue<>();
    /**
     * Maps a player's hashCode to the UUID it was last handed to; stale entries are pruned only
     * just before a new player is created.
     */
    private static final SparseArray<UUID> playerOwners = new SparseArray<>();


    public static IMediaPlayer acquire(UUID uuid) {

        // Clean up no need players
        if (players.size() >= POOL_MAX_SIZE) {

            // At capacity, cleared references at the head are dropped first; the sweep stops at
            // the first live one, so cleared entries further back wait for the loop below.
            while (players.size() > 0) {
                Reference<IMediaPlayer> player = players.peek();
                if (player == null || player.get() != null) {
                    break;
                }

                players.poll();
            }
        }

        // One pass over the current entries: each is taken from the head and either dropped
        // (cleared, or without an info listener), moved to the tail (owned by another UUID), or
        // returned (owned by this UUID).
        int total = players.size();
        while (total > 0) {
            Reference<IMediaPlayer> reference = players.poll();
            IMediaPlayer pooled = reference == null ? null : reference.get();

            if (pooled == null
                    || hasNoInfoListener(pooled)) {
                total--;
                players.remove(reference);
                continue;
            }

            UUID playerUUID = playerOwners.get(pooled.hashCode());
            if (!uuid.equals(playerUUID)) {
                total--;
                // Re-adding at the tail keeps the queue length, and total bounds the pass so each
                // entry is looked at once.
                players.add(reference);
                continue;
            }

            if (!hasNoInfoListener(pooled)) {
                // The returned player moves to the tail as the newest entry, so it is the last
                // candidate for recycling below.
                players.add(reference);

                return pooled;
            }
            break;
        }

        if (players.size() >= POOL_MAX_SIZE) {
            // The queue is non-empty here, so poll yields the oldest reference; it leaves the
            // queue whatever happens next.
            IMediaPlayer player = players.poll().get();

            if (player != null && !hasNoInfoListener(player)) {
                // reset clears the previous owner's playback state before the player changes
                // hands, and the owner entry is overwritten with the new UUID.
                player.reset();
                players.add(new WeakReference<>(player));
                playerOwners.put(player.hashCode(), uuid);

                return player;
            }

        }

        // Runs before the new player is added, dropping every owner entry whose key matches no
        // live pooled player.
        pruneOwners();
        IMediaPlayer player = createPlayer();
        players.offer(new WeakReference<>(player));
        playerOwners.put(player.hashCode(), uuid);

        return player;
    }

    /**
     * True only for an AbstractMediaPlayer whose private mOnInfoListener field reads null; other
     * player types and reflection failures give false, which acquire treats as usable.
     */
    public static boolean hasNoInfoListener(IMediaPlayer player) {
        boolean hasNoInfoListener = false;
        if (player instanceof AbstractMediaPlayer) {
            try {
                Field fields = AbstractMediaPlayer.class.getDeclaredField("mOnInfoListener");

                if (fields != null) {
                    fields.setAccessible(true);
                    hasNoInfoListener = fields.get(player) == null;
                }
            } catch (Exception e) { e.printStackTrace(); }

        }

        return hasNoInfoListener;
    }

    private static void pruneOwners() {
        // Iterates backwards so removeAt does not shift the indices still to visit.
        for (int i = playerOwners.size() - 1; i >= 0; i--) {
            boolean live = false;
            for (Reference<IMediaPlayer> ref : players) {
                IMediaPlayer p = ref.get();
                if (p != null && p.hashCode() == playerOwners.keyAt(i)) {
                    live = true;
                    break;
                }
            }
            if (!live) {
                playerOwners.removeAt(i);
            }
        }
    }

    /**
     * Builds a fresh IjkMediaPlayer with fixed options: MediaCodec decoding with auto-rotate,
     * OpenSL ES off, an RV32 overlay, frame dropping, accurate seek and reconnect;
     * start-on-prepared is 0, so playback does not begin on its own once prepared.
     */
    private static IMediaPlayer createPlayer() {

        IjkMediaPlayer player = new IjkMediaPlayer();
        // The native log level is process-wide and is set again on every creation.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 8192);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);

        return player;
    }
}
