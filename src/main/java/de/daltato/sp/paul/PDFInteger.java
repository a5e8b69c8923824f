/*
 * Wraps an int that it writes in decimal; equals and hashCode go by the value, so the inherited
 * equiv compares numbers by value.
 */
package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * A PDF integer.
 */
public class PDFInteger extends PDFObject {
	private final int value;

	private PDFInteger(int value) {
		this.value = value;
	}

	public static PDFInteger forInt(int value) {
		// Each call makes a new instance, so compare with equals rather than ==.
		return new PDFInteger(value);
	}

	public int intValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PDFInteger && value == ((PDFInteger) obj).value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	void write(ByteArrayOutputStream out, Map<PDFObject, Integer> refs) {
		print(out, Integer.toString(value));
	}
}
