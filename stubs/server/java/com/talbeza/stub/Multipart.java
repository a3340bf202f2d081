// Part of the stand-in backend: a plain multipart/form-data parser (the body HttpOperation.connectPostbyFile
// writes). Text parts go to req.params, parts with a filename to req.files (bytes) and req.params (the
// file's name), all by their field name.
package com.talbeza.stub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Multipart {
	private Multipart() {
	}

	static void parse(byte[] body, String contentType, StubServer.Req req) {
		String boundary = null;
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
		}
		if (boundary == null) return;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			// "--" after the boundary ends the body
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start = skipCrlf(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int dataEnd = next;
			// the part's data ends with CRLF before the next boundary
			if (dataEnd - 2 >= dataStart && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
			byte[] data = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
			String name = attr(head, "name");
			if (name != null) {
				String file = attr(head, "filename");
				if (file != null) {
					req.files.put(name, data);
					req.params.put(name, file);
				} else {
					req.params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	/** A quoted attribute of the Content-Disposition header, e.g. name="x". */
	private static String attr(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:")) continue;
			for (String p : line.split(";")) {
				p = p.trim();
				if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int skipCrlf(byte[] b, int i) {
		if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
