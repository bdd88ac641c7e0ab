package com.android.volley.wellatec;

/**
 * 日志显示用: 把返回文本中的 \\uXXXX 转义还原成字符
 */
public class Utils {

	public static String fromEncodedUnicode(char[] in, int off, int len) {
		StringBuilder out = new StringBuilder(len);
		int end = off + len;
		while (off < end) {
			char c = in[off++];
			// The 'u' and four more characters must lie inside the range; otherwise the backslash
			// is copied as is.
			if (c == '\\' && off + 4 < end && in[off] == 'u') {
				try {
					out.append((char) Integer.parseInt(new String(in, off + 1, 4), 16));
					off += 5;
					continue;
				} catch (NumberFormatException e) {
					// 不是合法的转义, 原样保留
				}
			}
			out.append(c);
		}
		return out.toString();
	}
}
