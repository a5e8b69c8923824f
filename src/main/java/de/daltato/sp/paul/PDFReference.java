package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * A reference "n g R" as read, until PDFParser puts the object it refers to in its place.
 */
class PDFReference extends PDFObject {
	final int number;

	PDFReference(int number) {
		this.number = number;
	}

	@Override
	void write(ByteArrayOutputStream out, Map<PDFObject, Integer> refs) {
		print(out, number + " 0 R");
	}
}
