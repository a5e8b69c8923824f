package de.daltato.sp.paul.filter;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class implements a stream filter for decoding LZW-encoded data (as used in PDF files).
 */
public class LZWInputStream extends FilterInputStream {
	/**
	 * Set once an EOD code is decoded; from then on read() returns -1 and available() returns 0.
	 */
	boolean atEOF;

	static final int MAX_BITS = 12;

	/**
	 * 4095, the last table slot; codes range from 9 up to 12 bits wide.
	 */
	static final int MAX_VALUE = (1 << MAX_BITS) - 1;

	static final int CLEAR_TABLE = 256;

	static final int EOD = 257;

	static final int MIN_CODE = 258;

	private int codeBits;

	private int[] prefixCode;

	private byte[] appendCharacter;

	private int nextCode;

	private int oldCode;

	private byte character;

	private final class ByteStack {
		/**
		 * Doubles when full; top is -1 while empty, and pop() or top() must only be called when
		 * not empty.
		 */
		private byte[] stack = new byte[32];

		private int top = -1;

		void dumpStack() {
			for (int i = top; i > 0; i--)
				System.err.println(stack[i] & 0xff);
		}

		boolean empty() {
			return top < 0;
		}

		int pop() {
			return stack[top--] & 0xff;
		}

		void push(int b) {
			top++;
			if (top >= stack.length) {
				final byte[] newStack = new byte[stack.length * 2];
				System.arraycopy(stack, 0, newStack, 0, stack.length);
				stack = newStack;
			}
			stack[top] = (byte) b;
		}

		int top() {
			return stack[top] & 0xff;
		}
	}

	ByteStack decodeStack = new ByteStack();

	private int inputBitCount = 0;

	private int inputBitBuffer = 0;

	/**
	 * Supply an InputStream containing data to be decoded
	 */
	public LZWInputStream(InputStream in) throws IOException {
		super(in);
		clearTable();
	}

	@Override
	public int available() throws IOException {
		// Only tells whether EOD was seen, not how many bytes remain.
		return atEOF ? 0 : 1;
	}

	/**
	 * Restarts at 9-bit codes with fresh tables, then reads the first code of the new run, which
	 * must be a literal byte or EOD.
	 */
	private void clearTable() throws IOException {
		codeBits = 9;
		nextCode = MIN_CODE; // initialize table of codes
		prefixCode = new int[(1 << MAX_BITS)];
		appendCharacter = new byte[(1 << MAX_BITS)];

		// read first code, skipping CLEAR_TABLEs
		do {
			oldCode = inputCode();
		} while (oldCode == CLEAR_TABLE);
		if (oldCode == EOD) {
			atEOF = true;
			return;
		}
		if (oldCode >= MIN_CODE)
			throw new IOException("Invalid LZW code " + oldCode + " after table clear");
		character = (byte) oldCode; // first code must now be raw byte

		// Primes the stack so that byte is returned before any further code is read.
		decodeStack.push(oldCode); // initialise decode stack
	}

	/**
	 * Walks the prefix chain back to a literal, pushing appended bytes last-first so pops yield
	 * the string in order. If 258 = 'A'+'B', it pushes 'B' then 'A'.
	 */
	private void decodeString(int code) {
		while (code >= MIN_CODE) {
			decodeStack.push(appendCharacter[code]);
			code = prefixCode[code];
		}
		decodeStack.push(code);
	}

	private boolean expandNextCode() throws IOException {
		final int code = inputCode(); // decode next run
		if (code == CLEAR_TABLE) { // did table get cleared?
			clearTable();
			return !atEOF;
		}
		if (code == EOD) {
			return false; // Test for end-of-information
		}
		if (code > nextCode)
			throw new IOException("Invalid LZW code " + code);
		// The code being defined right now: its string is the previous string followed by that
		// string's first byte, so that byte is pushed first to come out last.
		if (code >= nextCode) // kwKwK special case
		{
			decodeStack.push(character);
			decodeString(oldCode);
		}
		else
			// normal case
			decodeString(code);

		// After decoding, the top of the stack is the first byte of the new run.
		character = (byte) decodeStack.top(); // remember 1st char of new run

		// install new prefix code
		if (nextCode <= MAX_VALUE) {
			prefixCode[nextCode] = oldCode;
			appendCharacter[nextCode] = character;
			nextCode++;

			// Widen one code early, as soon as nextCode reaches 2^codeBits - 1
			if (nextCode >= (1 << codeBits) - 1 && codeBits < MAX_BITS) {
				codeBits++; // widen when next code won't fit
			}
		}
		oldCode = code;
		return true;
	}

	private int inputCode() throws IOException {
		// Keep the 32-bit buffer filled from the top, then take the next
		// codeBits bits from its most significant end.
		while (inputBitCount <= 24) {
			final int b = in.read();
			if (b == -1) {
				// Input that ends without an EOD code ends the data there; what is left is padding.
				if (inputBitCount < codeBits)
					return EOD;
				break;
			}
			inputBitBuffer |= b << (24 - inputBitCount); //new bits at the "front" of the buffer
			inputBitCount += 8;
		}
		final int result = inputBitBuffer >>> (32 - codeBits); //interested in the "most significant" bits
		inputBitBuffer = inputBitBuffer << codeBits; //remove the bits we are keeping
		inputBitCount -= codeBits;
		return result;
	}

	/**
	 * For testing, reads raw LZW encoded data from the file named in the first argument
	 * (or from stdin if none is given), and writes the decoded data to stdout.
	 */
	public static void main(String[] args) {
		try {
			final InputStream src;
			if (args.length > 0) {
				src = new BufferedInputStream(new FileInputStream(args[0]));
			}
			else
				src = System.in;
			final InputStream in = new LZWInputStream(src);
			int c;
			while ((c = in.read()) != -1) {
				System.out.write(c);
			}
			System.out.flush();
		} catch (final Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Reads and returns a single byte of unencoded data
	 */
	@Override
	public int read() throws IOException {
		if (atEOF)
			return -1;
		if (decodeStack.empty()) {
			atEOF = !expandNextCode();
			if (atEOF)
				return -1;
		}
		return decodeStack.pop();
	}

	/**
	 * Reads and returns a block of decoded data into b
	 */
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (b == null)
			throw new NullPointerException();
		if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0)
			throw new IndexOutOfBoundsException();
		if (len == 0)
			return 0;

		int c = read();
		if (c == -1)
			return -1;
		b[off] = (byte) c;

		int i = 1;
		// An IOException after the first byte ends the block, returning the count read so far.
		try {
			while (i < len) {
				c = read();
				if (c == -1)
					break;
				b[off + i] = (byte) c;
				i++;
			}
		} catch (final IOException ee) {
		}
		return i;
	}

	/**
	 * Skips over n bytes of decoded data, throwing EOFException if the data ends first.
	 */
	@Override
	public long skip(long n) throws IOException {
		long count = 0;
		// Running out of data throws EOFException instead of returning a short count.
		while (n-- > 0L) {
			if (read() == -1)
				throw new EOFException();
			count++;
		}
		return count;
	}
}
