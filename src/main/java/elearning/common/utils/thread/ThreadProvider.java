package elearning.common.utils.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 后台任务线程池。同一 key 的任务同一时刻只保留一个：再次提交时取消尚未开始的旧任务。
 * 任务依次调用 onStart、run、onFinished
 */
public class ThreadProvider {
	private static final ThreadProvider instance = new ThreadProvider();

	private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
		Thread thread = new Thread(r, "ThreadProvider");
		thread.setDaemon(true);
		return thread;
	});
	private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

	public static ThreadProvider getInstance() {
		return instance;
	}

	public void scheduleTask(final String key, final WorkerTask task) {
		synchronized (tasks) {
			Future<?> old = tasks.remove(key);
			if (old != null) {
				old.cancel(false);
			}
			final Future<?>[] self = new Future<?>[1];
			self[0] = executor.submit(() -> {
				synchronized (tasks) {
					tasks.remove(key, self[0]);
				}
				task.onStart();
				try {
					task.run();
				} finally {
					task.onFinished();
				}
			});
			tasks.put(key, self[0]);
		}
	}
}
