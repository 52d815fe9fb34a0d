/*
 * One shared pool of four daemon threads runs WorkerTasks and keeps a map from each key to the
 * Future of that key's latest pending task. A keyed scheduleTask cancels the previous Future for
 * its key under the map lock, and execute removes the entry as the task starts, only if the entry
 * still points at that task's own Future.
 */
package elearning.common.utils.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池。同一 key 的任务同一时刻只保留一个：再次提交时取消尚未开始的旧任务。
 * 任务依次调用 onStart、run、onFinished
 */
public class ThreadProvider {
	private static final ThreadProvider instance = new ThreadProvider();

	private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(4, r -> {
		Thread thread = new Thread(r, "ThreadProvider");
		// Daemon threads do not keep the process alive by themselves.
		thread.setDaemon(true);
		return thread;
	});
	private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

	public static ThreadProvider getInstance() {
		return instance;
	}

	/**
	 * 不带 key 的任务：立即执行，不会被取消
	 */
	public void scheduleTask(final WorkerTask task) {
		executor.execute(() -> execute(null, task, null));
	}

	public void scheduleTask(final String key, final WorkerTask task) {
		scheduleTask(key, task, 0L);
	}

	/**
	 * 延迟 delayMillis 毫秒后执行
	 */
	public void scheduleTask(final String key, final WorkerTask task, long delayMillis) {
		synchronized (tasks) {
			Future<?> old = tasks.remove(key);
			if (old != null) {
				old.cancel(false);
			}
			// The one-slot array lets the lambda reach its own Future, which exists only once
			// schedule returns; holding the tasks lock until put stops execute from reading the
			// slot before it is filled, even with zero delay.
			final Future<?>[] self = new Future<?>[1];
			self[0] = executor.schedule(() -> execute(key, task, self), delayMillis, TimeUnit.MILLISECONDS);
			tasks.put(key, self[0]);
		}
	}

	private void execute(String key, WorkerTask task, Future<?>[] self) {
		if (key != null) {
			synchronized (tasks) {
				// Two-argument remove drops the entry only if it still holds this task's Future,
				// so a newer task for the same key stays in the map and can still be cancelled.
				tasks.remove(key, self[0]);
			}
		}
		task.onStart();
		try {
			task.run();
		} finally {
			// Runs even when run throws, so every task that got onStart also gets onFinished.
			task.onFinished();
		}
	}
}
