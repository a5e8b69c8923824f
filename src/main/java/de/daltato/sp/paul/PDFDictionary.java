package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A PDF dictionary, keeping its entries in the order they were put.
 */
public class PDFDictionary extends PDFObject {
	private final Map<PDFName, PDFObject> entries;

	public PDFDictionary() {
		entries = new LinkedHashMap<>();
	}

	/**
	 * Makes a direct dictionary with the entries of the other one.
	 */
	public PDFDictionary(PDFDictionary other) {
		entries = new LinkedHashMap<>(other.entries);
	}

	public void put(PDFName key, PDFObject value) {
		entries.put(key, value);
	}

	/**
	 * Gives the value of key, or null when it is absent.
	 */
	public PDFObject get(PDFName key) {
		return entries.get(key);
	}

	public boolean containsKey(PDFName key) {
		return entries.containsKey(key);
	}

	public PDFObject remove(PDFName key) {
		return entries.remove(key);
	}

	/**
	 * Iterates over the keys.
	 */
	public Iterator<PDFName> iterator() {
		return entries.keySet().iterator();
	}

	public int size() {
		return entries.size();
	}

	@Override
	public boolean equiv(Object obj) {
		if (!(obj instanceof PDFDictionary) || ((PDFDictionary) obj).size() != size())
			return false;
		for (final Map.Entry<PDFName, PDFObject> e : entries.entrySet())
			if (!((PDFDictionary) obj).containsKey(e.getKey())
					|| !equivNested(e.getValue(), ((PDFDictionary) obj).get(e.getKey())))
				return false;
		return true;
	}

	@Override
	void write(ByteArrayOutputStream out, Map<PDFObject, Integer> refs) {
		String separator = "<<";
		for (final Map.Entry<PDFName, PDFObject> e : entries.entrySet()) {
			print(out, separator);
			e.getKey().write(out, refs);
			out.write(' ');
			writeNested(e.getValue(), out, refs);
			separator = " ";
		}
		print(out, entries.isEmpty() ? "<<>>" : ">>");
	}
}
