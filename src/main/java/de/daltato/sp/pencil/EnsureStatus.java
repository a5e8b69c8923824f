/*
 * Copies each visited page command into the clone while remembering the most recent font (Tf),
 * fill color (g, k, rg) and stroke color (G, K, RG) commands. Once getResult has cleared the
 * "seen" flags, the next command stream visited has those remembered commands inserted again
 * before their first use: the font before a TJ, and the colors before BT, c, l or re. State
 * carries over between pages for as long as the same instance is reused.
 */
package de.daltato.sp.pencil;

import de.daltato.sp.paul.PDFArray;
import de.daltato.sp.paul.PDFTextString;
import de.daltato.sp.pencil.commands.BTCmd;
import de.daltato.sp.pencil.commands.GCmd;
import de.daltato.sp.pencil.commands.KCmd;
import de.daltato.sp.pencil.commands.RGCmd;
import de.daltato.sp.pencil.commands.TJCmd;
import de.daltato.sp.pencil.commands.TfCmd;
import de.daltato.sp.pencil.commands.cCmd;
import de.daltato.sp.pencil.commands.gCmd;
import de.daltato.sp.pencil.commands.kCmd;
import de.daltato.sp.pencil.commands.lCmd;
import de.daltato.sp.pencil.commands.reCmd;
import de.daltato.sp.pencil.commands.rgCmd;

import java.util.Iterator;
import java.util.ListIterator;

// ensure that every command has it's opnd
// current font
// current color

public class EnsureStatus extends CloningVisitor {

	/**
	 * Kept across getResult calls, so the font of one stream can be replayed into the next.
	 */
	private TfCmd lastTfCmd = null;

	private PageCommand lastFillColor = null;

	private PageCommand lastStrokeColor = null;

	/**
	 * True until a command of this kind has been added to the current result; visiting or
	 * replaying such a command sets it to false.
	 */
	private boolean noTfSeen = true;

	private boolean noFillColorSeen = true;

	private boolean noStrokeColorSeen = true;

	public EnsureStatus() {
		theClone = new PageDescription();
	}

	/**
	 * Clearing the flags before handing back the result means the next stream re-emits the
	 * remembered font and colors once before they are first needed.
	 */
	@Override
	public PageDescription getResult() {
		noTfSeen = true;
		noFillColorSeen = true;
		noStrokeColorSeen = true;
		return super.getResult();
	}

	public static void main(String[] argv) throws Exception {

		try {

			final EnsureStatus theChecker = new EnsureStatus();

			PageDescription test;

			PageDescription orig1 = new PageDescription();
			final PageDescription orig2 = new PageDescription();

			orig1.addCommand(new gCmd(0.0f));
			orig1.addCommand(new TfCmd("/F11", 12.5f));
			PDFArray pa = new PDFArray();
			pa.add(new PDFTextString("Hello,"));
			orig1.addCommand(new TJCmd(pa));

			orig1.accept(theChecker);
			test = theChecker.getResult();

			System.out.println("Result: orig1 had "
					+ mysize(orig1.getIterator()) + ", new has "
					+ mysize(test.getIterator()));

			// orig2 has no font or color of its own: the BT triggers insertion of orig1's g before
			// it, and the TJ triggers insertion of orig1's Tf.
			orig2.addCommand(new BTCmd());
			pa = new PDFArray();
			pa.add(new PDFTextString("Hello,"));
			orig2.addCommand(new TJCmd(pa));

			orig2.accept(theChecker);
			test = theChecker.getResult();

			System.out.println("Result: orig2 had "
					+ mysize(orig2.getIterator()) + ", new has "
					+ mysize(test.getIterator()));
			final Iterator ri = test.getIterator();
			while (ri.hasNext()) {
				final PageCommand pc = (PageCommand) ri.next();
				System.out.println(pc.toString());
			}

		} catch (final Exception ex) {
			System.out.print(ex.toString());

			ex.printStackTrace();
			System.out.println();
			System.exit(-1);
		}
	}

	/**
	 * Adds each remembered color not yet present in this result; a kind with no remembered command
	 * is skipped.
	 */
	private void makeColorsValid() {

		if (noFillColorSeen && lastFillColor != null) {
			theClone.addCommand(lastFillColor);
			noFillColorSeen = false;
		}

		if (noStrokeColorSeen && lastStrokeColor != null) {
			theClone.addCommand(lastStrokeColor);
			noStrokeColorSeen = false;
		}

	}

	private static int mysize(final ListIterator l) {
		int count = 0;
		while (l.hasNext()) {
			l.next();
			count++;
		}
		return count;
	}

	/**
	 * Resets only the color flags; the font flag is left as it is.
	 */
	public void resetColor() {
		noFillColorSeen = true;
		noStrokeColorSeen = true;
	}

	@Override
	public void visit(final BTCmd c) {
		makeColorsValid();
		theClone.addCommand(c);
	}

	/**
	 * G, K and RG all set the stroke color, so each replaces the remembered stroke command.
	 */
	@Override
	public void visit(final GCmd c) {
		lastStrokeColor = c;
		theClone.addCommand(c);
		noStrokeColorSeen = false;
	}

	@Override
	public void visit(final KCmd c) {
		lastStrokeColor = c;
		theClone.addCommand(c);
		noStrokeColorSeen = false;
	}

	@Override
	public void visit(final RGCmd c) {
		lastStrokeColor = c;
		theClone.addCommand(c);
		noStrokeColorSeen = false;
	}

	/**
	 * A font is inserted only once per result and only if one has been seen before.
	 */
	@Override
	public void visit(final TJCmd c) {

		if (noTfSeen && lastTfCmd != null) {
			theClone.addCommand(lastTfCmd);
			noTfSeen = false;
		}
		theClone.addCommand(c);
	}

	@Override
	public void visit(final TfCmd c) {
		lastTfCmd = c;
		theClone.addCommand(c);
		noTfSeen = false;
	}

	@Override
	public void visit(final cCmd c) {
		makeColorsValid();
		theClone.addCommand(c);
	}

	@Override
	public void visit(final gCmd c) {
		lastFillColor = c;
		theClone.addCommand(c);
		noFillColorSeen = false;
	}

	@Override
	public void visit(final kCmd c) {
		lastFillColor = c;
		theClone.addCommand(c);
		noFillColorSeen = false;
	}

	@Override
	public void visit(final lCmd c) {
		makeColorsValid();
		theClone.addCommand(c);
	}

	@Override
	public void visit(final reCmd c) {
		makeColorsValid();
		theClone.addCommand(c);
	}

	@Override
	public void visit(final rgCmd c) {
		lastFillColor = c;
		theClone.addCommand(c);
		noFillColorSeen = false;
	}

	/**
	 * Any command without its own visit method is copied unchanged.
	 */
	@Override
	public void visitorMethod(final PageCommand c) {
		theClone.addCommand(c);
	}

}
