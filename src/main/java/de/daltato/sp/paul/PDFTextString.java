package de.daltato.sp.paul;

import java.nio.charset.StandardCharsets;

/**
 * A string that holds text: one byte a character where every character fits in one, else
 * UTF-16BE after a byte order mark.
 */
public class PDFTextString extends PDFString {
	public PDFTextString(String text) {
		super(encode(text));
	}

	private static byte[] encode(String text) {
		if (text.chars().allMatch(c -> c < 0x100))
			return text.getBytes(StandardCharsets.ISO_8859_1);
		return ("\ufeff" + text).getBytes(StandardCharsets.UTF_16BE);
	}
}
