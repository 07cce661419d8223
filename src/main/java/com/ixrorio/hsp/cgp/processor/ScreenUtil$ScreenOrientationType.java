package com.ixrorio.hsp.cgp.processor;

public enum ScreenUtil$ScreenOrientationType {
	LANDSCAPE(1),//가로
	PORTRAIT(2);//세로
	
	private int value;
	
	private ScreenUtil$ScreenOrientationType(int value){
		this.value = value;
	}
	
	/**
	 * 입력값에 해당하는 Enum 타입을 반환한다. 범위를 벗어나면 LANDSCAPE를 반환한다.
	 */
	public static ScreenUtil$ScreenOrientationType valueOf(int index) {
		ScreenUtil$ScreenOrientationType[] values = ScreenUtil$ScreenOrientationType.values();
		// The index is the 0-based ordinal, not the value field. So 0 gives LANDSCAPE, 1 gives
		// PORTRAIT, and 2 falls back to LANDSCAPE.
		if (index < 0 || index >= values.length) {
			return LANDSCAPE;
		}
		return values[index];
	}
	
	public int getValue() {
		return value;
	}
}
