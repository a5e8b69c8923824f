package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The TD operator: moves to the next line and sets the leading.
 */
public class TDCmd extends PageCommand {
	public TDCmd() {
		super("TD");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
