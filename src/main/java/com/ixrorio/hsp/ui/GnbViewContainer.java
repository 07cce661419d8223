package com.ixrorio.hsp.ui;

/**
 * GNB(하단 메뉴)를 관리하는 클라스.
 * 
 */
public abstract class GnbViewContainer extends BaseViewContainer {

	/**
	 * Subclasses need a no-argument constructor, because MainViewContainer creates them by
	 * reflection.
	 */
	protected GnbViewContainer() {
		// empty
	}
}
