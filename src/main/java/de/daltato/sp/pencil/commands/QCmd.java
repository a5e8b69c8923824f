package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The Q operator: restores the graphics state saved by q.
 */
public class QCmd extends PageCommand {
	public QCmd() {
		super("Q");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
