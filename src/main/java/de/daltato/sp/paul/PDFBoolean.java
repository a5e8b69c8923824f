/*
 * Wraps one boolean and writes it as the PDF keyword true or false; equals and hashCode go by the
 * value, so any two instances with the same value match.
 */
package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * The PDF keywords true and false, as read from a file.
 */
public class PDFBoolean extends PDFObject {
	private final boolean value;

	public PDFBoolean(boolean value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PDFBoolean && value == ((PDFBoolean) obj).value;
	}

	@Override
	public int hashCode() {
		return Boolean.hashCode(value);
	}

	@Override
	void write(ByteArrayOutputStream out, Map<PDFObject, Integer> refs) {
		print(out, Boolean.toString(value));
	}
}
