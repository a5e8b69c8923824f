/*
 * Double dispatch for page commands: each command's accept calls visitor.visit(this), and because
 * this has the command's own type there, Java picks the matching overload below at compile time.
 * By default every overload just forwards to visitorMethod, so a subclass can handle all commands
 * in one place and override only the visit methods whose commands need their own treatment. Adding
 * a command class means adding its overload here, or its accept falls back to whatever overload
 * matches its declared supertype.
 */
package de.daltato.sp.pencil;

import de.daltato.sp.pencil.commands.BTCmd;
import de.daltato.sp.pencil.commands.ETCmd;
import de.daltato.sp.pencil.commands.GCmd;
import de.daltato.sp.pencil.commands.KCmd;
import de.daltato.sp.pencil.commands.QCmd;
import de.daltato.sp.pencil.commands.RGCmd;
import de.daltato.sp.pencil.commands.TDCmd;
import de.daltato.sp.pencil.commands.TJCmd;
import de.daltato.sp.pencil.commands.TLCmd;
import de.daltato.sp.pencil.commands.TdCmd;
import de.daltato.sp.pencil.commands.TfCmd;
import de.daltato.sp.pencil.commands.TstarCmd;
import de.daltato.sp.pencil.commands.cCmd;
import de.daltato.sp.pencil.commands.cmCmd;
import de.daltato.sp.pencil.commands.dQuoteCmd;
import de.daltato.sp.pencil.commands.gCmd;
import de.daltato.sp.pencil.commands.kCmd;
import de.daltato.sp.pencil.commands.lCmd;
import de.daltato.sp.pencil.commands.qCmd;
import de.daltato.sp.pencil.commands.reCmd;
import de.daltato.sp.pencil.commands.rgCmd;
import de.daltato.sp.pencil.commands.sQuoteCmd;
import de.daltato.sp.pencil.commands.vCmd;
import de.daltato.sp.pencil.commands.yCmd;

/**
 * A visitor of page commands with a visit method for each command class; each one calls
 * visitorMethod unless a subclass overrides it.
 */
public abstract class SingleMethodVisitor {
	/**
	 * Handles every command whose visit method is not overridden.
	 */
	public abstract void visitorMethod(PageCommand c);

	/**
	 * A BTCmd reaches this overload only through BTCmd.accept; a caller holding a plain
	 * PageCommand must go through accept rather than call visit directly.
	 */
	public void visit(BTCmd c) {
		visitorMethod(c);
	}

	public void visit(ETCmd c) {
		visitorMethod(c);
	}

	public void visit(GCmd c) {
		visitorMethod(c);
	}

	public void visit(KCmd c) {
		visitorMethod(c);
	}

	public void visit(QCmd c) {
		visitorMethod(c);
	}

	public void visit(RGCmd c) {
		visitorMethod(c);
	}

	public void visit(TDCmd c) {
		visitorMethod(c);
	}

	public void visit(TJCmd c) {
		visitorMethod(c);
	}

	public void visit(TLCmd c) {
		visitorMethod(c);
	}

	/**
	 * TdCmd and TDCmd are separate classes and separate overloads, since Java names are
	 * case-sensitive, so overriding one leaves the other on the default path.
	 */
	public void visit(TdCmd c) {
		visitorMethod(c);
	}

	public void visit(TfCmd c) {
		visitorMethod(c);
	}

	public void visit(TstarCmd c) {
		visitorMethod(c);
	}

	public void visit(cCmd c) {
		visitorMethod(c);
	}

	public void visit(cmCmd c) {
		visitorMethod(c);
	}

	public void visit(dQuoteCmd c) {
		visitorMethod(c);
	}

	public void visit(gCmd c) {
		visitorMethod(c);
	}

	public void visit(kCmd c) {
		visitorMethod(c);
	}

	public void visit(lCmd c) {
		visitorMethod(c);
	}

	public void visit(qCmd c) {
		visitorMethod(c);
	}

	public void visit(reCmd c) {
		visitorMethod(c);
	}

	public void visit(rgCmd c) {
		visitorMethod(c);
	}

	public void visit(sQuoteCmd c) {
		visitorMethod(c);
	}

	public void visit(vCmd c) {
		visitorMethod(c);
	}

	public void visit(yCmd c) {
		visitorMethod(c);
	}
}
