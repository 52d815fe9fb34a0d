package elearning.qsxt.common.studyrecord.task;

/**
 * 可提示任务
 */
public abstract class TipsTask {

	public String taskName;

	public TipsTask( String taskName) {
		this.taskName = taskName;
	}

	/**
	 * 运行中提示
	 */
	public abstract void showRunningState();

	/**
	 * 运行完毕提示
	 * @param result 成功与否
	 */
	public abstract void showResult(boolean result);
	
	/**
	 * 执行任务
	 * @return 成功与否
	 */
	public abstract boolean run();

}
