// ESC/POS command bytes (ESC = 0x1B, GS = 0x1D, LF = 0x0A)
public class printerCmdUtils {

	/**
	 * Returns n line-feed bytes; n = 0 gives an empty array, and a negative n throws
	 * NegativeArraySizeException.
	 */
	public static byte[] nextLine(int n) {
		byte[] lines = new byte[n];
		for (int i = 0; i < n; i++) {
			lines[i] = 0x0A;
		}
		return lines;
	}

	public static byte[] underlineWithOneDotWidthOn() {
		return new byte[] { 0x1B, 0x2D, 1 };
	}

	public static byte[] underlineWithTwoDotWidthOn() {
		return new byte[] { 0x1B, 0x2D, 2 };
	}

	public static byte[] underlineOff() {
		return new byte[] { 0x1B, 0x2D, 0 };
	}

	public static byte[] boldOn() {
		return new byte[] { 0x1B, 0x45, 1 };
	}

	public static byte[] boldOff() {
		return new byte[] { 0x1B, 0x45, 0 };
	}

	public static byte[] alignLeft() {
		return new byte[] { 0x1B, 0x61, 0 };
	}

	public static byte[] alignCenter() {
		return new byte[] { 0x1B, 0x61, 1 };
	}

	public static byte[] alignRight() {
		return new byte[] { 0x1B, 0x61, 2 };
	}

	// horizontal tab stop at column col
	public static byte[] set_HT_position(byte col) {
		// col goes out as one byte, and the trailing 0 ends the tab-stop list, so each call sets
		// one stop.
		return new byte[] { 0x1B, 0x44, col, 0 };
	}

	// n times width and height, n from 1 to 8
	public static byte[] fontSizeSetBig(int n) {
		// Puts n - 1 in both nibbles: n = 2 gives 1 * 16 + 1 = 17, which is 0x11. n is not
		// range-checked before the cast.
		return new byte[] { 0x1D, 0x21, (byte) ((n - 1) * 16 + (n - 1)) };
	}

	// back to the standard size
	public static byte[] fontSizeSetSmall(int n) {
		// n is not read, so every call returns the same three bytes.
		return new byte[] { 0x1B, 0x21, 0 };
	}

	public static byte[] feedPaperCutAll() {
		return new byte[] { 0x1D, 0x56, 0x41, 0 };
	}

	public static byte[] feedPaperCutPartial() {
		return new byte[] { 0x1D, 0x56, 0x42, 0 };
	}

	/**
	 * Sums the lengths first so the result is allocated once, then copies the parts back to back
	 * in array order; an empty parts array gives an empty result.
	 */
	public static byte[] byteMerger(byte[][] parts) {
		int length = 0;
		for (byte[] part : parts) {
			length += part.length;
		}
		byte[] merged = new byte[length];
		int pos = 0;
		for (byte[] part : parts) {
			System.arraycopy(part, 0, merged, pos, part.length);
			pos += part.length;
		}
		return merged;
	}
}
