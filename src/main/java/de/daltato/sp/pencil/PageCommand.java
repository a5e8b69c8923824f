package de.daltato.sp.pencil;

import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A command of a content stream: its operands and its operator. An operator without a class of
 * its own is kept as a plain PageCommand, and an inline image as one whose operator is all of
 * its text.
 */
public class PageCommand {
	protected final String operator;

	/**
	 * The operands, in the order they stand before the operator.
	 */
	protected final List<PDFObject> operands = new ArrayList<>();

	public PageCommand(String operator) {
		this.operator = operator;
	}

	/**
	 * Calls the visit method of this command's class; a plain command goes to visitorMethod.
	 */
	public void accept(SingleMethodVisitor visitor) {
		visitor.visitorMethod(this);
	}

	/**
	 * Gives operand i as a number.
	 */
	protected double number(int i) {
		return Double.parseDouble(operands.get(i).toString());
	}

	/**
	 * Gives the command in content-stream syntax.
	 */
	@Override
	public String toString() {
		final StringBuilder s = new StringBuilder();
		for (final PDFObject operand : operands)
			s.append(operand instanceof PDFName ? "/" : "").append(operand).append(' ');
		return s.append(operator).toString();
	}
}
