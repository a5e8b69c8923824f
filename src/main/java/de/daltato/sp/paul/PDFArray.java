/*
 * Keeps the elements of a PDF array in a list, in order, and writes them as a bracketed,
 * space-separated list. Nested indirect objects and streams are written as references through
 * writeNested. equiv compares element by element through equivNested.
 */
package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * A PDF array. A null element stands for the PDF null object.
 */
public class PDFArray extends PDFObject {
	private final List<PDFObject> elements;

	public PDFArray() {
		elements = new ArrayList<>();
	}

	/**
	 * Makes a direct array with the elements of the other one.
	 */
	public PDFArray(PDFArray other) {
		// The list is copied but its elements are not, so both arrays share the same element
		// objects.
		elements = new ArrayList<>(other.elements);
	}

	public void add(PDFObject obj) {
		elements.add(obj);
	}

	public void add(int index, PDFObject obj) {
		elements.add(index, obj);
	}

	public PDFObject get(int index) {
		return elements.get(index);
	}

	public PDFObject remove(int index) {
		return elements.remove(index);
	}

	public int size() {
		return elements.size();
	}

	public ListIterator<PDFObject> listIterator() {
		return elements.listIterator();
	}

	@Override
	public boolean equiv(Object obj) {
		if (!(obj instanceof PDFArray) || ((PDFArray) obj).size() != size())
			return false;
		for (int i = 0; i < size(); i++)
			if (!equivNested(get(i), ((PDFArray) obj).get(i)))
				return false;
		return true;
	}

	@Override
	void write(ByteArrayOutputStream out, Map<PDFObject, Integer> refs) {
		out.write('[');
		for (int i = 0; i < size(); i++) {
			// A space goes only between elements, so two integers come out as [1 2] and an empty
			// array as [].
			if (i > 0)
				out.write(' ');
			writeNested(get(i), out, refs);
		}
		out.write(']');
	}
}
