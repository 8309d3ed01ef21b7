/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only what
 * GameCanvas uses, built on MIDP 2.0.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils
{
	public static DirectGraphics getDirectGraphics(final Graphics g)
	{
		return new DirectGraphics()
		{
			public void drawImage(Image img,int x,int y,int anchor,int manipulation)
			{
				int transform=(manipulation&FLIP_HORIZONTAL)!=0?Sprite.TRANS_MIRROR:Sprite.TRANS_NONE;
				g.drawRegion(img,0,0,img.getWidth(),img.getHeight(),transform,x,y,anchor);
			}
			
			/**
			 * Even-odd fill: a pixel of the polygon's bounding box is inside when an odd number of
			 * edges cross its row, taken at the pixel's middle, left of it. The pixels go into an
			 * image with alpha, which drawImage blends over the screen.
			 */
			public void fillPolygon(int[] xPoints,int xOffset,int[] yPoints,int yOffset,int nPoints,int argbColor)
			{
				int left=Integer.MAX_VALUE,top=Integer.MAX_VALUE,right=Integer.MIN_VALUE,bottom=Integer.MIN_VALUE;
				for(int i=0;i<nPoints;i++)
				{
					left=Math.min(left,xPoints[i]+xOffset);
					right=Math.max(right,xPoints[i]+xOffset);
					top=Math.min(top,yPoints[i]+yOffset);
					bottom=Math.max(bottom,yPoints[i]+yOffset);
				}
				int width=right-left;
				int height=bottom-top;
				if(width<=0||height<=0)
				{
					return;
				}
				int[] pixels=new int[width*height];
				for(int y=0;y<height;y++)
				{
					int cy=(top+y)*2+1;
					for(int i=0;i<nPoints;i++)
					{
						int j=(i+1)%nPoints;
						int y0=(yPoints[i]+yOffset)*2;
						int y1=(yPoints[j]+yOffset)*2;
						if((y0<=cy)!=(y1<=cy))
						{
							int x0=xPoints[i]+xOffset;
							int x1=xPoints[j]+xOffset;
							int cross=x0+((x1-x0)*(cy-y0)+(y1-y0)/2)/(y1-y0);
							for(int x=Math.max(cross-left,0);x<width;x++)
							{
								pixels[y*width+x]^=argbColor;
							}
						}
					}
				}
				g.drawImage(Image.createRGBImage(pixels,width,height,true),left,top,Graphics.TOP|Graphics.LEFT);
			}
		};
	}
}
