/*
 * Tests the PDF parser and the LZW filter on small files built in memory. pdf() lays out numbered
 * objects with a matching cross-reference table, read() parses such a string, and each test checks
 * either printed syntax, reference resolution across an update, stream decoding or the error
 * messages for broken files.
 */
package de.daltato.sp.paul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.daltato.sp.paul.filter.LZWInputStream;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class PaulTest {
	/**
	 * A file of the given objects, numbered from 1, with a cross-reference table and trailer.
	 */
	public static String pdf(String... objects) {
		final StringBuilder out = new StringBuilder("%PDF-1.4\n");
		// The first entry is the free object 0, so an n-object file has n+1 entries; each entry is
		// exactly 20 characters, as the table format requires.
		final StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			// The offset is taken before the object is appended, so it points at "N 0 obj"; for
			// pdf("<< >>") the 9-character header puts object 1 at 0000000009.
			xref.append(String.format("%010d 00000 n \n", out.length()));
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		// startxref is the length of the body, which is where the xref text begins once
		// concatenated; /Root is always object 1.
		return out + xref.toString() + "trailer\n<< /Root 1 0 R >>\nstartxref\n" + out.length() + "\n%%EOF\n";
	}

	private static PDFDictionary read(String file) throws IOException {
		// ISO-8859-1 maps each char to one byte, so the string offsets computed in pdf() are byte
		// offsets.
		return new PDFParser(file.getBytes(StandardCharsets.ISO_8859_1)).readDocument();
	}

	@Test
	public void lzwMainWritesAllDecodedBytes() throws Exception {
		final File in = File.createTempFile("lzw", ".bin");
		in.deleteOnExit();
		Files.write(in.toPath(), new byte[] { (byte) 0x80, 0x0B, 0x60, 0x50, 0x22, 0x0C, 0x0C, (byte) 0x85, 0x01 });
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream stdout = System.out;
		// main prints to System.out, so output is captured here and the original stream is
		// restored in finally even if main throws.
		System.setOut(new PrintStream(new BufferedOutputStream(out)));
		try {
			LZWInputStream.main(new String[] { in.getPath() });
		} finally {
			System.setOut(stdout);
		}
		assertEquals("-----A---B", out.toString("ISO-8859-1"));
		// the same codes without the EOD code end where the input ends
		final byte[] noEOD = { (byte) 0x80, 0x0B, 0x60, 0x50, 0x22, 0x0C, 0x0C, (byte) 0x84 };
		assertEquals("-----A---B", new String(new LZWInputStream(new ByteArrayInputStream(noEOD)).readAllBytes(),
				StandardCharsets.ISO_8859_1));
	}

	@Test
	public void parsesSyntaxAndWritesItBack() throws IOException {
		// The literal string covers escaped parentheses, balanced unescaped ones, a \n escape, the
		// octal escape \101 and a backslash before CRLF, which drops the line break.
		final PDFParser parser = new PDFParser(("(a\\(b\\) (c)\\n\\101\\\r\nz) <4 14> % comment\n"
				+ "/A#20B -.5 12 [1 true null /X] << /K 7 >> Tj").getBytes(StandardCharsets.ISO_8859_1));
		assertEquals("(a\\(b\\) \\(c\\)\nAz)", parser.next().toString());
		// Whitespace inside hex strings is ignored and an odd digit count is padded with a
		// trailing 0, so 414 becomes 41 40.
		assertEquals("(A@)", parser.next().toString());
		final PDFName name = (PDFName) parser.next();
		assertEquals("A B", name.toString());
		// The name prints decoded on its own but re-escaped inside an array, and -.5 prints as
		// -0.5.
		assertEquals("[/A#20B -0.5 12]", arrayOf(name, (PDFObject) parser.next(), (PDFObject) parser.next()));
		assertEquals("[1 true null /X]", parser.next().toString());
		assertEquals("<</K 7>>", parser.next().toString());
		// Operators come back as plain strings, and null marks the end of input.
		assertEquals("Tj", parser.next());
		assertEquals(null, parser.next());
	}

	private static String arrayOf(PDFObject... objects) {
		final PDFArray array = new PDFArray();
		for (final PDFObject obj : objects)
			array.add(obj);
		return array.toString();
	}

	@Test
	public void resolvesReferencesAndFollowsPrev() throws IOException {
		final String first = pdf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [] /Parent 1 0 R >>");
		// Pulls the first file's startxref offset, which the update's trailer cites as /Prev.
		final int prev = Integer.parseInt(first.replaceAll("(?s).*startxref\n(\\d+).*", "$1"));
		final String update = first + "2 0 obj\n<< /Count 0 /Up 1 0 R >>\nendobj\n";
		// The new table lists only object 2, at the offset where the appended revision starts, so
		// object 1 must come from the older table via /Prev.
		final PDFDictionary trailer = read(update + "xref\n2 1\n" + String.format("%010d", first.length())
				+ " 00000 n \ntrailer\n<< /Root 1 0 R /Prev " + prev + " >>\nstartxref\n" + update.length() + "\n%%EOF\n");
		final PDFDictionary catalog = (PDFDictionary) trailer.get(PDFName.ROOT);
		final PDFDictionary pages = (PDFDictionary) catalog.get(PDFName.PAGES);
		assertEquals("<</Count 0 /Up 1 0 R>>", pages.toString());
		// The newer object 2 wins, and its reference back to object 1 resolves to the very same
		// catalog instance.
		assertTrue(pages.get(PDFName.forString("Up")) == catalog);
	}

	@Test
	public void decodesFiltersAndRefusesUnknownOnes() throws IOException {
		final PDFDictionary trailer = read(pdf("<< /S 2 0 R /T 3 0 R >>",
				"<< /Length 4 0 R >>\nstream\nq Q\nendstream", "<< /Length 3 /Filter /Foo >>\nstream\nabc\nendstream", "3"));
		final PDFDictionary root = (PDFDictionary) trailer.get(PDFName.ROOT);
		assertEquals("q Q", new String(((PDFInputStream) root.get(PDFName.S)).getInputStream().readAllBytes()));
		try {
			((PDFInputStream) root.get(PDFName.forString("T"))).getInputStream();
			fail();
		} catch (final UnsupportedOperationException e) {
			assertEquals("unsupported filter /Foo", e.getMessage());
		}
	}

	@Test
	public void reportsMissingObjectsAndBrokenTables() {
		// A reference to an absent object, a table header claiming more entries than follow, and a
		// file with no table; the regex accepts any one of the three messages for each.
		for (final String file : new String[] { pdf("<< /Pages 5 0 R >>"),
				pdf("<< >>").replace("xref\n0 2", "xref\n0 3"), "%PDF-1.4\n" }) {
			try {
				read(file);
				fail(file);
			} catch (final IOException e) {
				assertTrue(e.getMessage(), e.getMessage().matches("object 5 not found|broken cross-reference table at \\d+|no cross-reference table found"));
			}
		}
	}
}
