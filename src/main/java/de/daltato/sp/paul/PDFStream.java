package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * A PDF stream: a dictionary and a sequence of bytes. A stream is always written as an object of
 * its own.
 */
public abstract class PDFStream extends PDFObject {
	final PDFDictionary dict;

	PDFStream(PDFDictionary dict) {
		this.dict = dict;
	}

	/**
	 * Gives the bytes as they are written to a file, encoded by the filters of the dictionary.
	 */
	abstract byte[] getRawBytes();

	@Override
	void write(ByteArrayOutputStream out, Map<PDFObject, Integer> refs) {
		final byte[] raw = getRawBytes();
		dict.put(PDFName.LENGTH, PDFInteger.forInt(raw.length));
		dict.write(out, refs);
		print(out, "\nstream\n");
		out.writeBytes(raw);
		print(out, "\nendstream");
	}
}
