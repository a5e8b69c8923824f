package de.daltato.sp.paul;

import de.daltato.sp.paul.filter.LZWInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.zip.InflaterInputStream;

/**
 * A stream to read from: its dictionary and its encoded bytes, as read from a file.
 */
public class PDFInputStream extends PDFStream {
	private static final PDFName FLATE = PDFName.forString("FlateDecode");

	private static final PDFName LZW = PDFName.forString("LZWDecode");

	private final byte[] raw;

	PDFInputStream(PDFDictionary dict, byte[] raw) {
		super(dict);
		this.raw = raw;
	}

	/**
	 * Makes a stream to read the data written to a PDFOutputStream.
	 */
	public PDFInputStream(PDFOutputStream out) {
		this(new PDFDictionary(out.dict), out.getRawBytes());
	}

	/**
	 * Gives a new stream over the decoded data, applying the filters of /Filter in order.
	 */
	public InputStream getInputStream() {
		InputStream in = new ByteArrayInputStream(raw);
		final PDFObject filter = dict.get(PDFName.FILTER);
		final PDFArray filters = filter instanceof PDFArray ? (PDFArray) filter : new PDFArray();
		if (filter instanceof PDFName)
			filters.add(filter);
		for (int i = 0; i < filters.size(); i++) {
			if (FLATE.equals(filters.get(i)))
				in = new InflaterInputStream(in);
			else if (LZW.equals(filters.get(i))) {
				try {
					in = new LZWInputStream(in);
				} catch (final IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			else
				throw new UnsupportedOperationException("unsupported filter /" + filters.get(i));
		}
		return in;
	}

	@Override
	byte[] getRawBytes() {
		return raw;
	}
}
