package api.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import threads.NamedThreadFactory;

public final class ExecutorHolder {
	
	/**
	 * Shared pool with two named threads.
	 */
	public static final ExecutorService executor = Executors.newFixedThreadPool(2, new NamedThreadFactory("GAC_Executor"));
	
}
