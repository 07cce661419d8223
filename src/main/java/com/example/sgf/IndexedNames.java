package com.example.sgf;

class IndexedNames {
	
	/**
	 * totalLength is names.length * stride, e.g. 4 names with stride 3 gives 12.
	 */
	IndexedNames(int startIndex, int stride, String[] names) {
		this.startIndex = startIndex;
		this.stride = stride;
		this.totalLength = names.length * stride;
		this.names = names;
	}
	
	final int startIndex;
	final int stride;
	final int totalLength;
	final String[] names;
}
