package de.daltato.sp.pencil;

import de.daltato.sp.pencil.commands.BTCmd;
import de.daltato.sp.pencil.commands.ETCmd;
import de.daltato.sp.pencil.commands.QCmd;
import de.daltato.sp.pencil.commands.TDCmd;
import de.daltato.sp.pencil.commands.TLCmd;
import de.daltato.sp.pencil.commands.TdCmd;
import de.daltato.sp.pencil.commands.TstarCmd;
import de.daltato.sp.pencil.commands.cmCmd;
import de.daltato.sp.pencil.commands.dQuoteCmd;
import de.daltato.sp.pencil.commands.qCmd;
import de.daltato.sp.pencil.commands.sQuoteCmd;
import de.daltato.sp.pencil.commands.vCmd;
import de.daltato.sp.pencil.commands.yCmd;
import de.daltato.sp.pudl.Document;
import de.daltato.sp.pudl.Page;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Stack;

/**
 * PositionTracker is an example class demonstrating the use of the Visitor
 * pattern in Pencil. <br>
 * To use, simply instantiate the <code>PositionTracker</code> class, create
 * a <code>PageDescription</code>,<code>.accept</code> the tracker to it and
 * check on the final state of the tracker to see the final position. <br>
 * Positions saved by BT and q are restored by ET and Q.
 * <p>
 * The valid flag tells whether some command changed the position in such
 * a way that getCurX/Y etc may return bogus values for at least some period
 * of time.
 * <p>
 * There is an example main routine that scans the pages of a document.
 * <p>
 */
public class PositionTracker extends SingleMethodVisitor {

	/**
	 * posStack and stateStack are always pushed and popped together, so they stay the same depth.
	 */
	private Stack posStack = new Stack();

	private Stack stateStack = new Stack();

	/**
	 * Static, so the debug level given to any constructor applies to every tracker.
	 */
	private static boolean debug = false;

	// Is the position information valid?
	private boolean valid = true;

	/**
	 * Starts as the identity, so the position begins at 0/0.
	 */
	private AffineTransform textAT = new AffineTransform();

	/**
	 * Simplest Constructor performs no action.
	 */
	public PositionTracker() {

	}

	public PositionTracker(final int debugLevel) {
		debug = debugLevel != 0;
	}

	/**
	 * Throws rather than return a position that the tracked commands cannot vouch for.
	 */
	public AffineTransform getCurCM() {

		if (!valid) {
			throw new RuntimeException("getCurCM at bad position");
		}

		return textAT;
	}

	public float getCurX() {

		if (!valid) {
			throw new RuntimeException("getCurX at bad position");
		}

		return (float) textAT.getTranslateX();
	}

	public float getCurY() {

		if (!valid) {
			throw new RuntimeException("getCurY at bad position");
		}

		return (float) textAT.getTranslateY();
	}

	/**
	 * Arguments are file, optional first page, optional last page (1-based, inclusive); "doc.pdf
	 * 3" scans page 3 only.
	 */
	public static void main(final String argv[]) throws Exception {
		int beg, end;
		final Document doc = new Document(argv[0]);
		if (argv.length < 2) {
			beg = 1;
			end = doc.numPages();
		}
		else {
			beg = Integer.parseInt(argv[1]);
			if (argv.length > 2) {
				end = Integer.parseInt(argv[2]);
			}
			else
				end = beg;
		}
		for (int i = beg; i <= end; i++) {
			System.out.println("scanning page: " + i);
			try {
				final Page inPage = doc.getPage(i);
				final PositionTracker theTracker = new PositionTracker(1);
				final PageDescription orig = new PageDescription(inPage.getContentStream());

				orig.accept(theTracker);

			} catch (final Exception ex) {
				System.out.print(ex.toString());

				ex.printStackTrace();
				final InputStream in = doc.getPage(i).getContentStream();
				final File fn = File.createTempFile("page" + i, ".stream");

				System.out.println("\nWriting Stream to " + fn.toString());
				final FileOutputStream f = new FileOutputStream(fn);

				int b;
				while ((b = in.read()) != -1) {
					f.write(b);
				}
				System.out.println();
				System.exit(-1);
			}
		}
	}

	/**
	 * An ET or Q without a matching BT or q throws here.
	 */
	private void popPos() {
		if (posStack.empty()) {
			throw new RuntimeException("posStack empty at Q cmd!");
		}
		if (stateStack.empty()) {
			throw new RuntimeException("stateStack empty at Q cmd!");
		}
		textAT = (AffineTransform) posStack.pop();
		valid = ((Boolean) stateStack.pop()).booleanValue();

	}

	private void pushPos() {
		// Saves a clone, so later cm concatenation cannot alter the saved matrix.
		posStack.push(textAT.clone());
		stateStack.push(new Boolean(valid));

	}

	public void visit(final BTCmd c) {

		if (debug) {
			// With debug on, this throws when the position is not valid.
			System.out.println("BT: Now at " + getCurX() + "/" + getCurY());
		}

		pushPos();
	}

	public void visit(final ETCmd c) {

		popPos();
		if (debug) {
			System.out.println("ET: Now at " + getCurX() + "/" + getCurY());
		}
	}

	public void visit(final QCmd c) {

		popPos();

		if (debug) {
			System.out.println("Q: Now at " + getCurX() + "/" + getCurY()
					+ "/" + valid);
		}

	}

	/**
	 * Text positioning and curve commands are not tracked, so the position stays invalid until ET
	 * or Q restores a saved state.
	 */
	public void visit(final TDCmd c) {
		valid = false;
	}

	public void visit(final TLCmd c) {
		valid = false;
	}

	public void visit(final TdCmd c) {
		valid = false;
	}

	public void visit(final TstarCmd c) {
		valid = false;
	}

	public void visit(final cmCmd c) {
		final AffineTransform at = c.getArgument();
		// Applies at before the current matrix, updating textAT in place.
		textAT.concatenate(at);
		if (debug) {
			System.out.println("cm: Now at " + getCurX() + "/" + getCurY());
		}
	}

	public void visit(final dQuoteCmd c) {
		valid = false;
	}

	public void visit(final qCmd c) {
		if (debug) {
			System.out.println("q: Now at " + getCurX() + "/" + getCurY());
		}
		pushPos();
	}

	public void visit(final sQuoteCmd c) {
		valid = false;
	}

	public void visit(final vCmd c) {
		valid = false;
	}

	public void visit(final yCmd c) {
		valid = false;
	}

	/**
	 * Commands without a visit method leave the state unchanged.
	 */
	@Override
	public void visitorMethod(final PageCommand c) {

	}
}
