/*
 * Parses a content stream into a list of PageCommand objects and hands them in order to visitors.
 * Operands gather until the parser gives a keyword; COMMANDS maps that keyword to a PageCommand
 * subclass, or a plain PageCommand is used, and the command takes the gathered operands. A BI
 * keyword makes the parser read the whole inline image, which becomes one command whose operator
 * is its full text.
 */
package de.daltato.sp.pencil;

import de.daltato.sp.paul.PDFObject;
import de.daltato.sp.paul.PDFParser;
import de.daltato.sp.pencil.commands.BTCmd;
import de.daltato.sp.pencil.commands.ETCmd;
import de.daltato.sp.pencil.commands.GCmd;
import de.daltato.sp.pencil.commands.KCmd;
import de.daltato.sp.pencil.commands.QCmd;
import de.daltato.sp.pencil.commands.RGCmd;
import de.daltato.sp.pencil.commands.TDCmd;
import de.daltato.sp.pencil.commands.TJCmd;
import de.daltato.sp.pencil.commands.TLCmd;
import de.daltato.sp.pencil.commands.TdCmd;
import de.daltato.sp.pencil.commands.TfCmd;
import de.daltato.sp.pencil.commands.TstarCmd;
import de.daltato.sp.pencil.commands.cCmd;
import de.daltato.sp.pencil.commands.cmCmd;
import de.daltato.sp.pencil.commands.dQuoteCmd;
import de.daltato.sp.pencil.commands.gCmd;
import de.daltato.sp.pencil.commands.kCmd;
import de.daltato.sp.pencil.commands.lCmd;
import de.daltato.sp.pencil.commands.qCmd;
import de.daltato.sp.pencil.commands.reCmd;
import de.daltato.sp.pencil.commands.rgCmd;
import de.daltato.sp.pencil.commands.sQuoteCmd;
import de.daltato.sp.pencil.commands.vCmd;
import de.daltato.sp.pencil.commands.yCmd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The content of a page as a list of commands.
 */
public class PageDescription {
	/**
	 * Maps an operator to a factory for its command class, so every occurrence gets a new command
	 * object.
	 */
	private static final Map<String, Supplier<PageCommand>> COMMANDS = new HashMap<>();

	static {
		COMMANDS.put("BT", BTCmd::new);
		COMMANDS.put("ET", ETCmd::new);
		COMMANDS.put("G", GCmd::new);
		COMMANDS.put("K", KCmd::new);
		COMMANDS.put("Q", QCmd::new);
		COMMANDS.put("RG", RGCmd::new);
		COMMANDS.put("TD", TDCmd::new);
		COMMANDS.put("TJ", TJCmd::new);
		COMMANDS.put("TL", TLCmd::new);
		COMMANDS.put("Td", TdCmd::new);
		COMMANDS.put("Tf", TfCmd::new);
		COMMANDS.put("T*", TstarCmd::new);
		COMMANDS.put("c", cCmd::new);
		COMMANDS.put("cm", cmCmd::new);
		COMMANDS.put("\"", dQuoteCmd::new);
		COMMANDS.put("g", gCmd::new);
		COMMANDS.put("k", kCmd::new);
		COMMANDS.put("l", lCmd::new);
		COMMANDS.put("q", qCmd::new);
		COMMANDS.put("re", reCmd::new);
		COMMANDS.put("rg", rgCmd::new);
		COMMANDS.put("'", sQuoteCmd::new);
		COMMANDS.put("v", vCmd::new);
		COMMANDS.put("y", yCmd::new);
	}

	private final List<PageCommand> commands = new ArrayList<>();

	public PageDescription() {
	}

	/**
	 * Parses a content stream into its commands.
	 */
	public PageDescription(InputStream in) throws IOException {
		// The whole stream is read into memory, because the parser works on a byte array.
		final PDFParser parser = new PDFParser(in.readAllBytes());
		final List<PDFObject> operands = new ArrayList<>();
		// The loop ends when next gives null at the end of data; any operands still gathered then
		// belong to no command and are dropped.
		for (Object token; (token = parser.next()) != null;) {
			if (token instanceof PDFObject) {
				operands.add((PDFObject) token);
				continue;
			}
			final PageCommand command;
			// BI is checked before the table, and any operands gathered before it go to the image
			// command.
			if (token.equals("BI"))
				command = new PageCommand(parser.readInlineImage());
			else if (COMMANDS.containsKey(token))
				command = COMMANDS.get(token).get();
			else
				command = new PageCommand((String) token);
			// The operands list is reused, so its contents are copied into the command before it
			// is cleared.
			command.operands.addAll(operands);
			operands.clear();
			addCommand(command);
		}
	}

	public void addCommand(PageCommand command) {
		commands.add(command);
	}

	public ListIterator<PageCommand> getIterator() {
		// The iterator works on the list itself, so its remove, set and add change this
		// description.
		return commands.listIterator();
	}

	/**
	 * Hands each command to the visitor, in order.
	 */
	public void accept(SingleMethodVisitor visitor) {
		// Each command's accept chooses which visitor method is called.
		for (final PageCommand command : commands)
			command.accept(visitor);
	}
}
