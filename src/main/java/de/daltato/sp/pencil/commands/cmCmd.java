package de.daltato.sp.pencil.commands;

import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

import java.awt.geom.AffineTransform;

/**
 * The cm operator: concatenates a matrix to the current transformation matrix.
 */
public class cmCmd extends PageCommand {
	public cmCmd() {
		super("cm");
	}

	/**
	 * Gives the matrix a b c d e f of the operands.
	 */
	public AffineTransform getArgument() {
		return new AffineTransform(number(0), number(1), number(2), number(3), number(4), number(5));
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
