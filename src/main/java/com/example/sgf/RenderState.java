/*
 * States of the render loop: Run draws frames, Pause skips drawing and releases the context, and
 * Destroy ends the loop.
 */
package com.example.sgf;

enum RenderState {
	Run,
	Pause,
	Destroy,
}
