package com.example.sgf;

class TextLayout {
	
	/**
	 * totalHeight is lines.length * lineHeight, e.g. 4 lines with lineHeight 3 gives 12.
	 */
	TextLayout(int maxWidth, int lineHeight, String[] lines) {
		this.maxWidth = maxWidth;
		this.lineHeight = lineHeight;
		this.totalHeight = lines.length * lineHeight;
		this.lines = lines;
	}
	
	final int maxWidth;
	final int lineHeight;
	final int totalHeight;
	final String[] lines;
}
