package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The y operator: appends a Bezier curve whose second control point is its end point.
 */
public class yCmd extends PageCommand {
	public yCmd() {
		super("y");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
