package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The " operator: sets the word and character spacing, moves to the next line and shows text.
 */
public class dQuoteCmd extends PageCommand {
	public dQuoteCmd() {
		super("\"");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
