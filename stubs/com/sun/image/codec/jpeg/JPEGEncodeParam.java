/*
 * Stands in for com.sun.image.codec.jpeg.JPEGEncodeParam of the old Sun JDK (removed from the
 * JDK); only setQuality(float, boolean), the quality handed to javax.imageio.
 */
package com.sun.image.codec.jpeg;

/**
 * The encoding parameters of a JPEGImageEncoder: its quality, 0 (smallest) to 1 (best).
 */
public final class JPEGEncodeParam
{
	float quality = 0.75f;

	public void setQuality(final float quality, final boolean forceBaseline)
	{
		this.quality = quality;
	}
}
