/*
 * Holds the text of a PDF name without its slash, and supplies constants for names used as
 * dictionary keys and values. Equality and hashing go by the text, so a name made by forString
 * matches the constant with the same text. write puts the slash back and turns every byte that may
 * not stand bare in a name into # and two hex digits.
 */
package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A PDF name such as /Type. Names are equal when their text is.
 */
public class PDFName extends PDFObject {
	public static final PDFName A = forString("A");
	public static final PDFName ANNOT = forString("Annot");
	public static final PDFName ANNOTS = forString("Annots");
	public static final PDFName CATALOG = forString("Catalog");
	public static final PDFName CONTENTS = forString("Contents");
	public static final PDFName COUNT = forString("Count");
	public static final PDFName D = forString("D");
	public static final PDFName DESTS = forString("Dests");
	public static final PDFName FILTER = forString("Filter");
	public static final PDFName FITV = forString("FitV");
	public static final PDFName GOTO = forString("GoTo");
	public static final PDFName INFO = forString("Info");
	public static final PDFName KIDS = forString("Kids");
	public static final PDFName LENGTH = forString("Length");
	public static final PDFName LINK = forString("Link");
	public static final PDFName MEDIABOX = forString("MediaBox");
	public static final PDFName NAMES = forString("Names");
	public static final PDFName NUMS = forString("Nums");
	public static final PDFName P = forString("P");
	public static final PDFName PAGE = forString("Page");
	public static final PDFName PAGELABEL = forString("PageLabel");
	public static final PDFName PAGELABELS = forString("PageLabels");
	public static final PDFName PAGES = forString("Pages");
	public static final PDFName PARENT = forString("Parent");
	public static final PDFName PREV = forString("Prev");
	public static final PDFName R = forString("R");
	public static final PDFName RECT = forString("Rect");
	public static final PDFName RESOURCES = forString("Resources");
	public static final PDFName ROOT = forString("Root");
	public static final PDFName S = forString("S");
	public static final PDFName SIZE = forString("Size");
	public static final PDFName St = forString("St");
	public static final PDFName SUBTYPE = forString("Subtype");
	public static final PDFName TEXT = forString("Text");
	public static final PDFName TYPE = forString("Type");
	public static final PDFName XYZ = forString("XYZ");
	public static final PDFName a = forString("a");
	public static final PDFName r = forString("r");

	private final String name;

	private PDFName(String name) {
		this.name = name;
	}

	/**
	 * Gives the name with the given text, which has no leading slash.
	 */
	public static PDFName forString(String name) {
		// A new object comes back on each call, so two names with the same text are equal but not
		// identical.
		return new PDFName(name);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PDFName && name.equals(((PDFName) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * Gives the name without its slash.
	 */
	@Override
	public String toString() {
		return name;
	}

	@Override
	void write(ByteArrayOutputStream out, Map<PDFObject, Integer> refs) {
		out.write('/');
		// The text is encoded one byte per character; a character above 0xFF becomes the charset's
		// replacement byte.
		for (final byte b : name.getBytes(StandardCharsets.ISO_8859_1)) {
			// Masking the signed byte gives 0..255, so bytes above 0x7F count as large values, not
			// negative ones.
			final int c = b & 0xff;
			// Control bytes, space, bytes above '~', the delimiters and '#' itself are escaped: a
			// space becomes #20, so the text "A B" is written /A#20B.
			if (c < 0x21 || c > 0x7e || "#()<>[]{}/%".indexOf(c) >= 0)
				print(out, String.format("#%02X", c));
			else
				out.write(c);
		}
	}
}
