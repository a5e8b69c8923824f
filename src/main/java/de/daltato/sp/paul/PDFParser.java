/*
 * Reads PDF bytes through one cursor, pos, that every method shares: next reads the token at pos
 * and moves past it, and readInlineImage takes over right after a BI. readDocument finds the last
 * startxref and reads each cross-reference section back along /Prev into offsets. load parses an
 * object at its offset, caches it in objects and pushes it onto unresolved. resolve swaps
 * references for loaded objects, and readDocument repeats it until unresolved is empty, so each
 * object is loaded once and cycles end.
 */
package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

/**
 * Reads PDF syntax: the objects and keywords of a content stream, or a whole file with a classic
 * cross-reference table.
 */
public class PDFParser {
	private final byte[] data;

	/**
	 * Index of the next byte to read; lookahead saves and restores it.
	 */
	private int pos;

	/**
	 * File offsets of the objects by number, -1 for a free one; a newer section's entry wins.
	 */
	private final Map<Integer, Integer> offsets = new HashMap<>();

	private final Map<Integer, PDFObject> objects = new HashMap<>();

	/**
	 * Objects loaded whose references are not resolved yet.
	 */
	private final Deque<PDFObject> unresolved = new ArrayDeque<>();

	public PDFParser(byte[] data) {
		this.data = data;
	}

	/**
	 * Reads a whole file: its cross-reference tables, following /Prev, and the objects that its
	 * trailer reaches, with every reference replaced by the object it refers to.
	 *
	 * @return the trailer dictionary
	 */
	public PDFDictionary readDocument() throws IOException {
		// Without startxref, lastIndexOf gives -1 and pos becomes 8, which the pos < 9 test below
		// catches; otherwise pos sits just after the keyword, before the offset of the newest
		// section.
		pos = new String(data, StandardCharsets.ISO_8859_1).lastIndexOf("startxref") + 9;
		PDFDictionary trailer = null;
		// The chain of sections ends as soon as the offset read, first after startxref and then
		// from /Prev, is not an integer.
		for (Object xref = pos < 9 ? null : next(); xref instanceof PDFInteger;) {
			pos = ((PDFInteger) xref).intValue();
			final PDFDictionary section = readXref();
			if (trailer == null)
				trailer = section;
			xref = section.get(PDFName.PREV);
		}
		if (trailer == null)
			throw new IOException("no cross-reference table found");
		resolve(trailer);
		// Loading pushes each new object onto unresolved, so this loop runs until no new object
		// appears.
		while (!unresolved.isEmpty())
			resolve(unresolved.pop());
		return trailer;
	}

	private PDFDictionary readXref() throws IOException {
		if (pos < 0 || pos >= data.length || !"xref".equals(next()))
			throw new IOException("broken cross-reference table at " + pos);
		Object token;
		while ((token = next()) instanceof PDFInteger) {
			final int first = ((PDFInteger) token).intValue();
			// A subsection gives its first number and a count, so "0 3" is followed by entries for
			// objects 0, 1 and 2, each an offset, a generation that is ignored, and n or f.
			final int count = xrefInt();
			for (int number = first; number < first + count; number++) {
				final int offset = xrefInt();
				xrefInt();
				// Sections are read from newest to oldest, so putIfAbsent keeps the newest entry;
				// a free (f) entry is stored as -1.
				offsets.putIfAbsent(number, "n".equals(next()) ? offset : -1);
			}
		}
		if (!"trailer".equals(token) || !((token = next()) instanceof PDFDictionary))
			throw new IOException("broken cross-reference table at " + pos);
		return (PDFDictionary) token;
	}

	private int xrefInt() throws IOException {
		final Object token = next();
		if (!(token instanceof PDFInteger))
			throw new IOException("broken cross-reference table at " + pos);
		return ((PDFInteger) token).intValue();
	}

	private PDFObject load(int number) throws IOException {
		PDFObject obj = objects.get(number);
		if (obj != null)
			return obj;
		final Integer offset = offsets.get(number);
		if (offset == null || offset < 0)
			throw new IOException("object " + number + " not found");
		// load runs while resolve walks other objects, so the cursor is saved and restored.
		final int saved = pos;
		pos = offset;
		// The header is checked for shape only; its numbers are not compared with the requested
		// number.
		if (!(next() instanceof PDFInteger && next() instanceof PDFInteger && "obj".equals(next())))
			throw new IOException("object " + number + " not found at " + offset);
		obj = value(next());
		if (obj instanceof PDFDictionary && "stream".equals(next())) {
			if (data[pos] == '\r')
				pos++;
			if (data[pos] == '\n')
				pos++;
			final PDFDictionary dict = (PDFDictionary) obj;
			PDFObject length = dict.get(PDFName.LENGTH);
			// A /Length given as a reference is loaded first; that load keeps pos as it found it.
			if (length instanceof PDFReference)
				length = load(((PDFReference) length).number);
			final int end = pos + ((PDFInteger) length).intValue();
			obj = new PDFInputStream(dict, Arrays.copyOfRange(data, pos, end));
			dict.put(PDFName.LENGTH, PDFInteger.forInt(end - pos));
		}
		pos = saved;
		// An object read as the null keyword is not cached, so each later reference to it parses
		// it again and gives null.
		if (obj != null) {
			obj.setIndirect();
			objects.put(number, obj);
			unresolved.push(obj);
		}
		return obj;
	}

	/**
	 * Replaces the references in obj and the direct objects inside it.
	 */
	private void resolve(PDFObject obj) throws IOException {
		if (obj instanceof PDFStream)
			obj = ((PDFStream) obj).dict;
		if (obj instanceof PDFArray) {
			for (final ListIterator<PDFObject> i = ((PDFArray) obj).listIterator(); i.hasNext();)
				i.set(resolved(i.next()));
		}
		else if (obj instanceof PDFDictionary) {
			final PDFDictionary dict = (PDFDictionary) obj;
			// Putting a key already present changes only its value, so iterating the keys
			// meanwhile stays valid.
			for (final Iterator<PDFName> i = dict.iterator(); i.hasNext();) {
				final PDFName key = i.next();
				dict.put(key, resolved(dict.get(key)));
			}
		}
	}

	/**
	 * A reference becomes the loaded object, which is only queued and not resolved here, so chains
	 * of indirect objects do not deepen the recursion.
	 */
	private PDFObject resolved(PDFObject obj) throws IOException {
		if (obj instanceof PDFReference)
			return load(((PDFReference) obj).number);
		resolve(obj);
		return obj;
	}

	/**
	 * Reads the next object, or a keyword or operator as a String; an array or dictionary is read
	 * whole. Gives null at the end of the data.
	 */
	public Object next() throws IOException {
		skipSpace();
		if (pos >= data.length)
			return null;
		final int c = data[pos] & 0xff;
		if (c == '/') {
			pos++;
			final int start = pos;
			skipWord();
			final String raw = new String(data, start, pos - start, StandardCharsets.ISO_8859_1);
			final StringBuilder name = new StringBuilder();
			// A # escape is decoded only when two characters follow it: /A#20B gives the name "A
			// B", while a # near the end stays as it is.
			for (int i = 0; i < raw.length(); i++) {
				if (raw.charAt(i) == '#' && i + 2 < raw.length()) {
					name.append((char) Integer.parseInt(raw.substring(i + 1, i + 3), 16));
					i += 2;
				}
				else
					name.append(raw.charAt(i));
			}
			return PDFName.forString(name.toString());
		}
		if (c == '(') {
			pos++;
			return readString();
		}
		if (c == '[') {
			pos++;
			final PDFArray array = new PDFArray();
			// The null keyword becomes a null element; reaching the end of data makes value throw
			// an IOException.
			for (Object token; !"]".equals(token = next());)
				array.add(value(token));
			return array;
		}
		if (c == '<' && pos + 1 < data.length && data[pos + 1] == '<') {
			pos += 2;
			final PDFDictionary dict = new PDFDictionary();
			for (Object key; !">>".equals(key = next());) {
				if (!(key instanceof PDFName))
					throw new IOException("unexpected " + key + " in a dictionary at " + pos);
				final PDFObject value = value(next());
				// An entry whose value is the null keyword is left out of the dictionary.
				if (value != null)
					dict.put((PDFName) key, value);
			}
			return dict;
		}
		if (c == '<') {
			pos++;
			return readHexString();
		}
		if (c == '>' && pos + 1 < data.length && data[pos + 1] == '>') {
			pos += 2;
			return ">>";
		}
		if (isDelimiter(c)) {
			pos++;
			return String.valueOf((char) c);
		}
		final String word = readWord();
		// A word that starts like a number is tried as an integer or reference when it has no dot,
		// else as a real; one that fails to parse, such as a lone "-", is kept as a keyword.
		if ("+-.0123456789".indexOf(word.charAt(0)) >= 0) {
			try {
				if (word.indexOf('.') < 0)
					return integerOrReference(Integer.parseInt(word));
				return new PDFReal(Double.parseDouble(word));
			} catch (final NumberFormatException e) {
				// not a number: a keyword or operator
			}
		}
		if (word.equals("true") || word.equals("false"))
			return new PDFBoolean(word.equals("true"));
		return word;
	}

	/**
	 * Reads an inline image after its BI operator, up to and with its EI.
	 *
	 * @return the whole text of the image, from BI to EI
	 */
	public String readInlineImage() throws IOException {
		final int start = pos - 2;
		for (Object token; !"ID".equals(token = next());)
			if (token == null)
				throw new IOException("inline image without ID");
		pos++;
		while (!(pos + 1 < data.length && data[pos] == 'E' && data[pos + 1] == 'I'
				&& isSpace(data[pos - 1]) && (pos + 2 == data.length || isSpace(data[pos + 2]))))
			if (++pos >= data.length)
				throw new IOException("inline image without EI");
		pos += 2;
		return new String(data, start, pos - start, StandardCharsets.ISO_8859_1);
	}

	/**
	 * For "12 0 R" this gives a reference to object 12; for "12 0 re" pos is restored, so 0 is
	 * read again as the next token.
	 */
	private PDFObject integerOrReference(int number) {
		final int saved = pos;
		final String generation = readWord();
		if (!generation.isEmpty() && generation.chars().allMatch(Character::isDigit) && "R".equals(readWord()))
			return new PDFReference(number);
		pos = saved;
		return PDFInteger.forInt(number);
	}

	private static PDFObject value(Object token) throws IOException {
		if (token instanceof PDFObject)
			return (PDFObject) token;
		if ("null".equals(token))
			return null;
		throw new IOException("unexpected " + (token == null ? "end of data" : token));
	}

	private PDFString readString() {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// depth counts unescaped opening parentheses, so balanced pairs stay in the string:
		// (a(b)c) gives a(b)c.
		int depth = 0;
		while (true) {
			int c = data[pos++] & 0xff;
			if (c == '(')
				depth++;
			else if (c == ')' && depth-- == 0)
				break;
			else if (c == '\\') {
				c = data[pos++] & 0xff;
				if ("nrtbf".indexOf(c) >= 0)
					c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
				else if (c >= '0' && c <= '7') {
					c -= '0';
					// At most three octal digits are read, so a backslash followed by 101 gives
					// 65; & 0xff keeps the result within one byte.
					for (int i = 0; i < 2 && data[pos] >= '0' && data[pos] <= '7'; i++)
						c = c * 8 + data[pos++] - '0';
					c &= 0xff;
				}
				else if (c == '\r' || c == '\n') {
					if (c == '\r' && data[pos] == '\n')
						pos++;
					continue;
				}
			}
			else if (c == '\r') {
				if (data[pos] == '\n')
					pos++;
				c = '\n';
			}
			out.write(c);
		}
		return new PDFString(out.toByteArray());
	}

	private PDFString readHexString() {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int high = -1;
		// Bytes that are not hex digits are skipped, and an odd last digit is padded with 0, so
		// <ABC> gives the bytes AB C0.
		while (data[pos] != '>') {
			final int digit = Character.digit(data[pos++], 16);
			if (digit < 0)
				continue;
			if (high < 0)
				high = digit;
			else {
				out.write(high * 16 + digit);
				high = -1;
			}
		}
		pos++;
		if (high >= 0)
			out.write(high * 16);
		return new PDFString(out.toByteArray());
	}

	private String readWord() {
		skipSpace();
		final int start = pos;
		skipWord();
		return new String(data, start, pos - start, StandardCharsets.ISO_8859_1);
	}

	private void skipWord() {
		while (pos < data.length && !isSpace(data[pos]) && !isDelimiter(data[pos] & 0xff))
			pos++;
	}

	private void skipSpace() {
		while (pos < data.length) {
			if (data[pos] == '%')
				while (pos < data.length && data[pos] != '\n' && data[pos] != '\r')
					pos++;
			else if (isSpace(data[pos]))
				pos++;
			else
				return;
		}
	}

	private static boolean isSpace(int c) {
		return c == 0 || c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == ' ';
	}

	private static boolean isDelimiter(int c) {
		return "()<>[]{}/%".indexOf(c) >= 0;
	}
}
