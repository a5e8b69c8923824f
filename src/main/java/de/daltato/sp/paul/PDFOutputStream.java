package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * A stream built in memory: the bytes written to getOutputStream() are its data, unencoded.
 */
public class PDFOutputStream extends PDFStream {
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public PDFOutputStream() {
		super(new PDFDictionary());
	}

	/**
	 * Gives the stream that the data of this PDF stream is written to.
	 */
	public OutputStream getOutputStream() {
		return data;
	}

	@Override
	byte[] getRawBytes() {
		return data.toByteArray();
	}
}
