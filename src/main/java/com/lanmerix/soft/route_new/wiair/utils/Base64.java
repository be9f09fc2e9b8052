package com.lanmerix.soft.route_new.wiair.utils;

import java.util.Arrays;

public class Base64 {

	public static final char[] CA = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public final static int[] IA = new int[256];
	static {
		// Chars outside the alphabet stay -1, which is what the trimming loops test for.
		Arrays.fill(IA, -1);
		int i, iS;
		for (i = 0, iS = CA.length; i < iS; i++) {
			IA[CA[i]] = i;
		}
		// '=' maps to 0 so that padding adds only zero bits.
		IA['='] = 0;
	}

	/**
	 * Decodes a BASE-64 encoded char range. Illegal characters before and
	 * after the content are trimmed away, but no other manipulation of the
	 * input is performed.
	 * 
	 * @param source
	 *            The BASE64 char array to be decoded.
	 * @param off
	 *            The index of the first char of source to be decoded
	 * @param len
	 *            The number of chars to be decoded
	 * @return The decoded array of bytes. May be of length 0.
	 */
	public final static byte[] decodeFast(char[] source, int off, int len) {
		// Check special case
		if (len == 0) {
			return new byte[0];
		}

		int sIx = off, eIx = off + len - 1; // Start and end index after trimming.

		// Trim illegal chars from start
		while (sIx < eIx && IA[source[sIx]] < 0) {
			sIx++;
		}

		// Trim illegal chars from end
		while (eIx > 0 && IA[source[eIx]] < 0) {
			eIx--;
		}

		// get the padding count (=) (0, 1 or 2)
		int pad = source[eIx] == '=' ? (source[eIx - 1] == '=' ? 2 : 1) : 0; // Count '=' at end.
		int cCnt = eIx - sIx + 1; // Content count including possible separators
		// When char 76 is '\r', the input is taken to carry a two-char line break after every 76
		// content chars, so every 78 counted chars hold 2 separator chars.
		int sepCnt = len > 76 ? (source[off + 76] == '\r' ? cCnt / 78 : 0) << 1 : 0;

		// Every 4 chars carry 3 bytes, minus one per '='. For example, "TWFu" gives 4 * 6 >> 3 = 3
		// bytes, and "TWE=" gives 3 - 1 = 2.
		int len1 = ((cCnt - sepCnt) * 6 >> 3) - pad; // The number of decoded bytes
		byte[] dArr = new byte[len1]; // Preallocate byte[] of exact length

		// Decode all but the last 0 - 2 bytes.
		int d = 0;
		// eLen rounds len1 down to a multiple of 3; the remaining 1 or 2 bytes come from the tail
		// loop below.
		for (int cc = 0, eLen = (len1 / 3) * 3; d < eLen;) {
			// Assemble three bytes into an int from four "valid" characters.
			int i = IA[source[sIx++]] << 18 | IA[source[sIx++]] << 12 | IA[source[sIx++]] << 6
					| IA[source[sIx++]];

			// Add the bytes
			dArr[d++] = (byte) (i >> 16);
			dArr[d++] = (byte) (i >> 8);
			dArr[d++] = (byte) i;

			// If line separator, jump over it.
			if (sepCnt > 0 && ++cc == 19) {
				sIx += 2;
				cc = 0;
			}
		}

		if (d < len1) {
			// Decode last 1-3 bytes (incl '=') into 1-3 bytes
			int i = 0;
			// '=' chars are excluded; successive chars land at shifts 18, 12 and 6.
			for (int j = 0; sIx <= eIx - pad; j++) {
				i |= IA[source[sIx++]] << (18 - j * 6);
			}

			for (int r = 16; d < len1; r -= 8) {
				dArr[d++] = (byte) (i >> r);
			}
		}

		return dArr;
	}

	/**
	 * Decodes a BASE64 encoded string. Illegal characters before and after
	 * the content are ignored; input with and without line separators is
	 * handled.
	 * 
	 * @param source
	 *            The source string. Length 0 will return an empty array.
	 *            <code>null</code> will throw an exception.
	 * @return The decoded array of bytes. May be of length 0.
	 */
	public final static byte[] decodeFast(String source) {
		// Check special case
		int len = source.length();
		if (len == 0) {
			return new byte[0];
		}

		int sIx = 0, eIx = len - 1; // Start and end index after trimming.

		// Trim illegal chars from start
		while (sIx < eIx && IA[source.charAt(sIx) & 0xff] < 0) {
			sIx++;
		}

		// Trim illegal chars from end
		while (eIx > 0 && IA[source.charAt(eIx) & 0xff] < 0) {
			eIx--;
		}

		// get the padding count (=) (0, 1 or 2)
		int pad = source.charAt(eIx) == '=' ? (source.charAt(eIx - 1) == '=' ? 2 : 1) : 0; // Count '=' at end.
		int cCnt = eIx - sIx + 1; // Content count including possible separators
		// Same rule as the char[] version: with 156 chars of counted content, 156 / 78 = 2 lines
		// give 4 separator chars.
		int sepCnt = len > 76 ? (source.charAt(76) == '\r' ? cCnt / 78 : 0) << 1 : 0;

		int len1 = ((cCnt - sepCnt) * 6 >> 3) - pad; // The number of decoded bytes
		byte[] dArr = new byte[len1]; // Preallocate byte[] of exact length

		// Decode all but the last 0 - 2 bytes.
		int d = 0;
		for (int cc = 0, eLen = (len1 / 3) * 3; d < eLen;) {
			// Assemble three bytes into an int from four "valid" characters.
			int i = IA[source.charAt(sIx++)] << 18 | IA[source.charAt(sIx++)] << 12 | IA[source.charAt(sIx++)] << 6 | IA[source
					.charAt(sIx++)];

			// Add the bytes
			dArr[d++] = (byte) (i >> 16);
			dArr[d++] = (byte) (i >> 8);
			dArr[d++] = (byte) i;

			// If line separator, jump over it.
			if (sepCnt > 0 && ++cc == 19) {
				sIx += 2;
				cc = 0;
			}
		}

		if (d < len1) {
			// Decode last 1-3 bytes (incl '=') into 1-3 bytes
			int i = 0;
			for (int j = 0; sIx <= eIx - pad; j++) {
				i |= IA[source.charAt(sIx++)] << (18 - j * 6);
			}

			for (int r = 16; d < len1; r -= 8) {
				dArr[d++] = (byte) (i >> r);
			}
		}

		return dArr;
	}

}
