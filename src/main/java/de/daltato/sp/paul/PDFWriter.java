package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes a PDF file: every object marked indirect, and every stream, that the trailer reaches
 * becomes a numbered object, and a classic cross-reference table and the trailer close the file.
 */
public class PDFWriter {
	private final Map<PDFObject, Integer> refs = new IdentityHashMap<>();

	private final List<PDFObject> objects = new ArrayList<>();

	private PDFWriter() {
	}

	/**
	 * Gives the bytes of a file with the given trailer; its /Size is set here.
	 */
	public static byte[] write(PDFDictionary trailer) {
		final PDFWriter writer = new PDFWriter();
		writer.collectInside(trailer);
		for (int i = 0; i < writer.objects.size(); i++)
			writer.collectInside(writer.objects.get(i));
		return writer.write(trailer, writer.objects.size() + 1);
	}

	private void collect(PDFObject obj) {
		if (obj != null && (obj.indirect || obj instanceof PDFStream)) {
			if (!refs.containsKey(obj)) {
				objects.add(obj);
				refs.put(obj, objects.size());
			}
		}
		else
			collectInside(obj);
	}

	private void collectInside(PDFObject obj) {
		if (obj instanceof PDFStream)
			obj = ((PDFStream) obj).dict;
		if (obj instanceof PDFArray)
			for (int i = 0; i < ((PDFArray) obj).size(); i++)
				collect(((PDFArray) obj).get(i));
		else if (obj instanceof PDFDictionary)
			for (final Iterator<PDFName> i = ((PDFDictionary) obj).iterator(); i.hasNext();)
				collect(((PDFDictionary) obj).get(i.next()));
	}

	private byte[] write(PDFDictionary trailer, int size) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		PDFObject.print(out, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
		final StringBuilder xref = new StringBuilder("xref\n0 " + size + "\n0000000000 65535 f \n");
		for (final PDFObject obj : objects) {
			xref.append(String.format("%010d 00000 n \n", out.size()));
			PDFObject.print(out, refs.get(obj) + " 0 obj\n");
			obj.write(out, refs);
			PDFObject.print(out, "\nendobj\n");
		}
		final int start = out.size();
		trailer.put(PDFName.SIZE, PDFInteger.forInt(size));
		PDFObject.print(out, xref + "trailer\n");
		trailer.write(out, refs);
		PDFObject.print(out, "\nstartxref\n" + start + "\n%%EOF\n");
		return out.toByteArray();
	}
}
