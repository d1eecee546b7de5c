/*
 * Returns the fitted width, height and the single scale factor applied to both.
 */
package com.weldavel.upgradepokerfree;

//Scales an image size to fit inside a box, keeping its aspect ratio
public class TextureFit
{
	public static class ScaleResult
	{
		public float width;
		public float height;
		public float scale;
		
		ScaleResult(float width, float height, float scale)
		{
			this.width = width;
			this.height = height;
			this.scale = scale;
		}
	}
	
	public static ScaleResult fitScale(float imgWidth, float imgHeight,
			float maxWidth, float maxHeight)
	{
		float ratio1 = maxWidth / maxHeight;
		float ratio2 = imgWidth / imgHeight;
		float scale;
		// When the box is relatively narrower than the image, width is the limit. A 256 by 32
		// image in a 285 by 50 box compares 5.7 with 8 and scales by 285/256, which gives 285 by
		// about 35.6.
		if(ratio1 < ratio2)
		{
			scale = maxWidth / imgWidth;
		}
		else
		{
			scale = maxHeight / imgHeight;
		}
		return new ScaleResult(imgWidth * scale, imgHeight * scale, scale);
	}
}
