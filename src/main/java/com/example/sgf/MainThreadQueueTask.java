/*
 * Runnable that runs GLApplication.instance's main-thread function queue each time it is run.
 */
package com.example.sgf;

final class MainThreadQueueTask implements java.lang.Runnable {
	
	@Override
	final public void run() {
		GLApplication.instance.invokeFunctionQueueOnMainThread();
	}

}
