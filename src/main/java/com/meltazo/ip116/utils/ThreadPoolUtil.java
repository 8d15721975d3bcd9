/*
 * One shared cached thread pool: idle threads are reused and new ones are made when all are busy,
 * so submitted tasks start at once instead of waiting in a queue.
 */
package com.meltazo.ip116.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
