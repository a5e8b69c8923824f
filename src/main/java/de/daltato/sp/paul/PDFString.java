package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * A PDF string: a sequence of bytes. Strings are equal when their bytes are.
 */
public class PDFString extends PDFObject {
	final byte[] bytes;

	PDFString(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * Gives the text of the string: UTF-16BE after its byte order mark, else one character a
	 * byte.
	 */
	public String getText() {
		if (bytes.length >= 2 && bytes[0] == (byte) 0xfe && bytes[1] == (byte) 0xff)
			return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PDFString && Arrays.equals(bytes, ((PDFString) obj).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}

	@Override
	void write(ByteArrayOutputStream out, Map<PDFObject, Integer> refs) {
		out.write('(');
		for (final byte b : bytes) {
			if (b == '(' || b == ')' || b == '\\')
				out.write('\\');
			if (b == '\r')
				print(out, "\\r");
			else
				out.write(b);
		}
		out.write(')');
	}
}
