package de.daltato.sp.pencil.commands;

import de.daltato.sp.paul.PDFReal;
import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The g operator: sets the fill colour to a gray level.
 */
public class gCmd extends PageCommand {
	public gCmd() {
		super("g");
	}

	public gCmd(float gray) {
		this();
		operands.add(new PDFReal(gray));
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
