/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only what
 * GameCanvas uses, built on MIDP 2.0.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
	int FLIP_HORIZONTAL=0x2000;
	
	/**
	 * Draws img at x,y by its anchor, mirrored left to right when manipulation holds
	 * FLIP_HORIZONTAL.
	 */
	void drawImage(Image img,int x,int y,int anchor,int manipulation);
	
	/**
	 * Fills the polygon of nPoints corners, blending argbColor over what is drawn by its alpha.
	 */
	void fillPolygon(int[] xPoints,int xOffset,int[] yPoints,int yOffset,int nPoints,int argbColor);
}
