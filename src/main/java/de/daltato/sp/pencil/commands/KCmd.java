package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The K operator: sets the stroke colour in CMYK.
 */
public class KCmd extends PageCommand {
	public KCmd() {
		super("K");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
