/*
 * Tests for the pencil content-stream tools. Each example program is run with System.out captured,
 * and its printed text is compared with the expected output. Content strings are parsed into typed
 * command objects, and those commands are sent through a cloning visitor to check which visit
 * method each one reaches and what the copy holds.
 */
package de.daltato.sp.pencil;

import static org.junit.Assert.assertEquals;

import de.daltato.sp.pencil.commands.TJCmd;
import de.daltato.sp.pencil.commands.cmCmd;

import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

public class PencilTest {
	/**
	 * Swaps System.out for an in-memory buffer and restores the old stream in finally, so stdout
	 * is put back even when main throws. CRLF is turned into LF so the expected strings match
	 * whatever line separator println uses.
	 */
	private static String run(Runnable main) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			main.run();
		} finally {
			System.setOut(stdout);
		}
		return out.toString().replace("\r\n", "\n");
	}

	@Test
	public void ensureStatusAddsRememberedFontAndColour() {
		assertEquals("Result: orig1 had 3, new has 3\nResult: orig2 had 2, new has 4\n"
				+ "0 g\nBT\n/F11 12.5 Tf\n[(Hello,)] TJ\n", run(() -> {
					try {
						// Checked exceptions are wrapped because Runnable.run cannot throw them,
						// and the test then fails with the wrapped cause.
						EnsureStatus.main(new String[0]);
					} catch (final Exception e) {
						throw new RuntimeException(e);
					}
				}));
	}

	@Test
	public void positionTrackerScansTheChosenPage() throws Exception {
		final String file = getClass().getResource("/sample.pdf").getPath();
		// Page 2 of sample.pdf is expected to print one line per tracked operator. After Q the
		// tracker reports the restored position 0/0 followed by a true flag.
		assertEquals("scanning page: 2\nq: Now at 0.0/0.0\ncm: Now at 10.0/20.0\nQ: Now at 0.0/0.0/true\n"
				+ "BT: Now at 0.0/0.0\ncm: Now at 5.0/5.0\nET: Now at 0.0/0.0\n", run(() -> {
					try {
						PositionTracker.main(new String[] { file, "2" });
					} catch (final Exception e) {
						throw new RuntimeException(e);
					}
				}));
		// a page that ends at a bad position leaves the next tracker's position valid
		new PageDescription(new ByteArrayInputStream("0 0 m 1 1 2 2 v".getBytes())).accept(new PositionTracker());
		// A new tracker is expected to start at 0 on the x axis.
		assertEquals(0.0f, new PositionTracker().getCurX(), 0.0f);
	}

	@Test
	public void parsesContentIntoCommands() throws Exception {
		final PageDescription page = new PageDescription(new ByteArrayInputStream(
				"q 1 0 0 1 5 6 cm BT /F1 12 Tf [(a) -2.5 (b)] TJ ET BI /W 1 /H 1 ID \u00ffEI EI 0 0 m Q"
						.getBytes(StandardCharsets.ISO_8859_1)));
		final List<String> commands = new ArrayList<>();
		for (final ListIterator<PageCommand> i = page.getIterator(); i.hasNext();) {
			final PageCommand command = i.next();
			commands.add(command.getClass().getSimpleName() + ": " + command);
		}
		assertEquals("[qCmd: q, cmCmd: 1 0 0 1 5 6 cm, BTCmd: BT, TfCmd: /F1 12 Tf, TJCmd: [(a) -2.5 (b)] TJ, "
				+ "ETCmd: ET, PageCommand: BI /W 1 /H 1 ID \u00ffEI EI, PageCommand: 0 0 m, QCmd: Q]", commands.toString());
	}

	@Test
	public void commandsGoToTheirOwnVisitMethod() throws Exception {
		final List<String> seen = new ArrayList<>();
		final PageDescription page = new PageDescription(new ByteArrayInputStream("2 0 0 2 7 8 cm [(x)] TJ 1 w".getBytes()));
		// Both overrides call super, so the visitor still builds its copy. The expected order ("cm
		// true" before the raw cm text) shows that the cmCmd visit runs first and then reaches
		// visitorMethod.
		final CloningVisitor visitor = new CloningVisitor() {
			@Override
			public void visit(cmCmd c) {
				seen.add("cm " + c.getArgument().equals(new AffineTransform(2, 0, 0, 2, 7, 8)));
				super.visit(c);
			}

			@Override
			public void visitorMethod(PageCommand c) {
				seen.add(c.toString());
				super.visitorMethod(c);
			}
		};
		page.accept(visitor);
		assertEquals("[cm true, 2 0 0 2 7 8 cm, [(x)] TJ, 1 w]", seen.toString());
		final ListIterator<PageCommand> copy = visitor.getResult().getIterator();
		// The first copied command keeps the original text, and the second comes back as a TJCmd,
		// so the copy keeps the typed classes.
		assertEquals("2 0 0 2 7 8 cm", copy.next().toString());
		assertEquals(TJCmd.class, copy.next().getClass());
		assertEquals(false, visitor.getResult().getIterator().hasNext());
	}
}
