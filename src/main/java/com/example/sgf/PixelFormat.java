/*
 * Color formats that EglManager maps to fixed red, green, blue and alpha bit sizes when it picks
 * an EGL config.
 */
package com.example.sgf;

public enum PixelFormat {
	RGBA8,
	RGB8,
	RGB565,
	RGBA5551,
}
