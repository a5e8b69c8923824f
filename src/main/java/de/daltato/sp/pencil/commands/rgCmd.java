package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The rg operator: sets the fill colour in RGB.
 */
public class rgCmd extends PageCommand {
	public rgCmd() {
		super("rg");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
