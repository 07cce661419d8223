package com.example.sgf;

/**
 * Fields start at zero and label starts empty. Holds a strong reference to the activity, so it
 * must not outlive that activity.
 */
class ScreenState {
	
	public int offsetX;
	public int offsetY;
	public String label;
	public int count;
	public int index;
	final MainActivity activity; // アクティビティのためにメモリリークが発生しないか注意
	
	ScreenState(MainActivity activity) {
		this.activity = activity;
		this.offsetX = 0;
		this.offsetY = 0;
		this.label = "";
		this.count = 0;
		this.index = 0;
	}
	
}
