package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The ' operator: moves to the next line and shows text.
 */
public class sQuoteCmd extends PageCommand {
	public sQuoteCmd() {
		super("'");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
