/*
 * Represents the re operator with no operands set here; accept routes visitors to visit(reCmd).
 */
package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The re operator: appends a rectangle.
 */
public class reCmd extends PageCommand {
	public reCmd() {
		super("re");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
