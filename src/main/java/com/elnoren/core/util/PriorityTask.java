package com.elnoren.core.util;

/**
 * A task for a priority queue: higher priority runs first, and a disabled task is skipped.
 */
public interface PriorityTask extends Runnable {
	int getPriority();

	boolean isEnabled();
}
