package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The v operator: appends a Bezier curve whose first control point is the current point.
 */
public class vCmd extends PageCommand {
	public vCmd() {
		super("v");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
