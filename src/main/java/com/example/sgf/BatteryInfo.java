package com.example.sgf;

/**
 * Fields start at zero and technology starts empty. Holds a strong reference to the activity, so it
 * must not outlive that activity.
 */
class BatteryInfo {
	
	public int level;
	public int status;
	public String technology;
	public int temperature;
	public int voltage;
	final MainActivity activity; // アクティビティのためにメモリリークが発生しないか注意
	
	BatteryInfo(MainActivity activity) {
		this.activity = activity;
		this.level = 0;
		this.status = 0;
		this.technology = "";
		this.temperature = 0;
		this.voltage = 0;
	}
	
}
