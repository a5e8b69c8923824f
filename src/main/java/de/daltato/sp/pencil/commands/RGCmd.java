package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The RG operator: sets the stroke colour in RGB.
 */
public class RGCmd extends PageCommand {
	public RGCmd() {
		super("RG");
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
