package de.daltato.sp.pencil.commands;

import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFReal;
import de.daltato.sp.pencil.PageCommand;
import de.daltato.sp.pencil.SingleMethodVisitor;

/**
 * The Tf operator: sets the font and its size.
 */
public class TfCmd extends PageCommand {
	public TfCmd() {
		super("Tf");
	}

	/**
	 * @param font the font's resource name, with or without its slash
	 */
	public TfCmd(String font, float size) {
		this();
		operands.add(PDFName.forString(font.startsWith("/") ? font.substring(1) : font));
		operands.add(new PDFReal(size));
	}

	@Override
	public void accept(SingleMethodVisitor visitor) {
		visitor.visit(this);
	}
}
