/*
 * Stands in for com.sun.image.codec.jpeg.JPEGImageEncoder of the old Sun JDK (removed from the
 * JDK); only getDefaultJPEGEncodeParam, setJPEGEncodeParam and encode, through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes a BufferedImage as JPEG to its stream with the quality of its JPEGEncodeParam.
 */
public final class JPEGImageEncoder
{
	private final OutputStream out;
	private JPEGEncodeParam param = new JPEGEncodeParam();

	JPEGImageEncoder(final OutputStream out)
	{
		this.out = out;
	}

	public JPEGEncodeParam getDefaultJPEGEncodeParam(final BufferedImage image)
	{
		return new JPEGEncodeParam();
	}

	public void setJPEGEncodeParam(final JPEGEncodeParam param)
	{
		this.param = param;
	}

	public void encode(final BufferedImage image) throws IOException
	{
		final ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		final ImageWriteParam wp = writer.getDefaultWriteParam();
		wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		wp.setCompressionQuality(this.param.quality);

		final ImageOutputStream ios = ImageIO.createImageOutputStream(this.out);
		try
		{
			writer.setOutput(ios);
			writer.write(null, new IIOImage(image, null, null), wp);
		}
		finally
		{
			writer.dispose();
			ios.close();
		}
	}
}
