package de.daltato.sp.pencil;

/**
 * Copies the commands of the page descriptions it visits into a new page description.
 */
public class CloningVisitor extends SingleMethodVisitor {
	/**
	 * The copy being built.
	 */
	protected PageDescription theClone = new PageDescription();

	/**
	 * Hands over the copy built so far and starts a new one.
	 */
	public PageDescription getResult() {
		final PageDescription result = theClone;
		theClone = new PageDescription();
		return result;
	}

	@Override
	public void visitorMethod(PageCommand c) {
		theClone.addCommand(c);
	}
}
