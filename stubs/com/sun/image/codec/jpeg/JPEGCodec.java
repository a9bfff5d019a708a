/*
 * Stands in for com.sun.image.codec.jpeg.JPEGCodec, the JPEG codec factory of the old Sun JDK
 * (removed from the JDK); only createJPEGEncoder(OutputStream), encoding through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Creates JPEG encoders writing to a stream.
 */
public final class JPEGCodec
{
	public static JPEGImageEncoder createJPEGEncoder(final OutputStream out)
	{
		return new JPEGImageEncoder(out);
	}
}
