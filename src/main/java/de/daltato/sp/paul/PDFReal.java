package de.daltato.sp.paul;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * A PDF real number, written without an exponent and with at most five decimals.
 */
public class PDFReal extends PDFObject {
	private final double value;

	public PDFReal(double value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PDFReal && value == ((PDFReal) obj).value;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(value);
	}

	@Override
	void write(ByteArrayOutputStream out, Map<PDFObject, Integer> refs) {
		print(out, BigDecimal.valueOf(value).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros()
				.toPlainString());
	}
}
