package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The G operator: sets the stroke colour to a gray level.
 */
public class GCmd extends PageCommand {
	public GCmd() {
		super("G");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
