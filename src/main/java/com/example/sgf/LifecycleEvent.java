/*
 * Lifecycle events whose ordinal numbers are passed to GLApplication.doEvent, so reordering the
 * constants changes the numbers sent.
 */
package com.example.sgf;

enum LifecycleEvent {
	Will_Suspending,
	Did_Suspended,
	Will_Resuming,
	Did_Resumed,
	BackKey,
	MemoryWarning,
	OpenURL,
}
