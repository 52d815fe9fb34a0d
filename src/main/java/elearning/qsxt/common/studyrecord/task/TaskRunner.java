/*
 * Runs a batch of TipsTask objects one after another on a ThreadProvider worker, with one runner
 * kept per name in a static map. Tasks are queued with addTask, then run starts the batch, posting
 * each task's running and result hints to handler while the task itself runs on the worker. At the
 * end the callback gets names and results in task order, the list is cleared and the runner
 * accepts new tasks.
 */
package elearning.qsxt.common.studyrecord.task;

import android.os.Handler;

import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 可提示 提示

 * 
 */
public class TaskRunner {

	public static final String TASK_NAME_SYNC_STUDY_RECORD = "TASK_NAME_SYNC_STUDY_RECORD";

	/**
	 * Registry keyed by name; getInstance returns the same runner for the same name, creating it
	 * on the first request.
	 */
	public static HashMap<String, TaskRunner> map = new HashMap<String, TaskRunner>();

	public static TaskRunner getInstance(String name) {
		TaskRunner intance = map.get(name);
		if (intance == null) {
			intance = new TaskRunner(name);
			map.put(name, intance);
		}
		return intance;

	}

	public interface ITaskRunnerCallback {
		/**
		 * 运行结果
		 * 
		 * @param isSuccess
		 *            成功与否
		 */
		void result(String[] taskNames, boolean[] isSuccess);
	}

	private ITaskRunnerCallback callback;
	private String taskName;
	private volatile boolean isRunning = false;

	public TaskRunner(String taskName) {
		this.taskName = taskName;
	}

	private Handler handler = new Handler();

	/**
	 * 任务集
	 */
	List<TipsTask> tasks = new ArrayList<TipsTask>();

	/**
	 * 将任务加入运行及
	 * 
	 * @param task
	 */
	public void addTask(TipsTask task) {
		// Tasks offered while a batch is running are dropped, not queued for later.
		if (!isRunning)
			tasks.add(task);
	}

	/**
	 * 运行
	 * 
	 * @param callback
	 */
	public void run(ITaskRunnerCallback callback) {
		if (!isRunning) {
			this.callback = callback;
			// Set before scheduling, so a second run call made before the worker starts is
			// ignored.
			isRunning = true;
			ThreadProvider.getInstance().scheduleTask(
					TaskRunner.class.getSimpleName() + "_" + taskName,
					new WorkerTask() {
						@Override
						public void run() {
							isRunning = true;
							final String[] taskNames = new String[tasks.size()];
							final boolean[] results = new boolean[tasks.size()];
							for (int i = 0; i < tasks.size(); i++) {
								final TipsTask task = tasks.get(i);
								handler.post(new Runnable() {
									@Override
									public void run() {
										task.showRunningState();
									}

								});
								final boolean result = task.run();
								taskNames[i] = task.taskName;
								results[i] = result;
								handler.post(new Runnable() {

									@Override
									public void run() {
										task.showResult(result);
									}
								});
							}
							// The callback is invoked on the worker thread, not through handler.
							if (TaskRunner.this.callback != null) {
								TaskRunner.this.callback.result(taskNames, results);
							}
							// Clearing means each added task runs once and the next batch starts
							// empty.
							tasks.clear();
							isRunning = false;
						}
					});
		}
	}

	public void run() {
		run(null);
	}

}
