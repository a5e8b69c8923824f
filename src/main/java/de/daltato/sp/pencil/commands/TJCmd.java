/*
 * Builds the TJ text command, optionally with its array operand, and routes visitors to
 * visit(TJCmd).
 */
package de.daltato.sp.pencil.commands;

import de.daltato.sp.paul.PDFArray;
import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The TJ operator: shows text with individual positioning.
 */
public class TJCmd extends PageCommand {
	public TJCmd() {
		super("TJ");
	}

	public TJCmd(PDFArray text) {
		this();
		// this() has already set the operator name, so the array becomes the first operand.
		operands.add(text);
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
