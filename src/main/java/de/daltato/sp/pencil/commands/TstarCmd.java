package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The T* operator: moves to the start of the next line by the leading.
 */
public class TstarCmd extends PageCommand {
	public TstarCmd() {
		super("T*");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
