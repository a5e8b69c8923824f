package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The ET operator: ends a text object.
 */
public class ETCmd extends PageCommand {
	public ETCmd() {
		super("ET");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
