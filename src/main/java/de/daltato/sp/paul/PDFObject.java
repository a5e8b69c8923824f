package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Base of all PDF objects. An object is direct until it is marked indirect; an indirect object is
 * written to a file as an object of its own, and where it is nested in another, as a reference.
 */
public abstract class PDFObject {
	boolean indirect;

	/**
	 * Marks this object to be written as an object of its own.
	 */
	public void setIndirect() {
		indirect = true;
	}

	/**
	 * Compares the content of this object with another; see equivNested for nested objects.
	 */
	public boolean equiv(Object obj) {
		return equals(obj);
	}

	/**
	 * An indirect object nested inside another compares by identity, so that cycles such as a
	 * page's /Parent end.
	 */
	static boolean equivNested(PDFObject a, Object b) {
		return a == b || a != null && !a.indirect && a.equiv(b);
	}

	/**
	 * Writes this object in PDF syntax; refs gives the numbers of the objects written on their own.
	 */
	abstract void write(ByteArrayOutputStream out, Map<PDFObject, Integer> refs);

	/**
	 * Writes an object that stands inside another; an indirect object or a stream as a reference,
	 * numbered in order of appearance where refs has no number for it.
	 */
	static void writeNested(PDFObject obj, ByteArrayOutputStream out, Map<PDFObject, Integer> refs) {
		if (obj == null)
			print(out, "null");
		else if (obj.indirect || obj instanceof PDFStream)
			print(out, refs.computeIfAbsent(obj, o -> refs.size() + 1) + " 0 R");
		else
			obj.write(out, refs);
	}

	static void print(ByteArrayOutputStream out, String s) {
		out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * Gives this object in PDF syntax, the indirect objects and streams inside it as references.
	 */
	@Override
	public String toString() {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, new IdentityHashMap<>());
		return out.toString(StandardCharsets.ISO_8859_1);
	}
}
