package com.example.sgf;

import java.util.HashMap;

/** パッケージ private なので R などと違い利用できない注意 */
final class SoundCodeMap extends HashMap<String, Integer> {

	/**
	 * Single entry, so any other key returns null.
	 */
	SoundCodeMap() {
		this.put("SCL22", 60);
	}
}
