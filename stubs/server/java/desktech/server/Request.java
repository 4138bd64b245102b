// Part of the stand-in for the app's backend (no real server is available).
// A request's headers and its parsed multipart/form-data body.
package desktech.server;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {
    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] CRLF2 = {'\r', '\n', '\r', '\n'};

    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new HashMap<>();

    /** Parses the body; throws IllegalArgumentException on a malformed multipart body. */
    public Request(Map<String, List<String>> headers, byte[] body) {
        headers.forEach((k, v) -> { if (k != null && !v.isEmpty()) this.headers.put(k, v.get(0)); });
        String type = Objects.requireNonNullElse(header("Content-Type"), "");
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) parseMultipart(body, headerParam(type, "boundary"));
    }

    /** A text field, or null if absent. */
    public String param(String name) { return params.get(name); }
    /** A file part's bytes, or null if absent. */
    public byte[] file(String name) { return files.get(name); }
    public String fileName(String name) { return fileNames.get(name); }
    /** A request header (case-insensitive), or null. */
    public String header(String name) { return headers.get(name); }

    private void parseMultipart(byte[] b, String boundary) {
        if (boundary == null || boundary.isEmpty()) throw new IllegalArgumentException("multipart body without boundary");
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, first, 0);
        if (pos < 0) throw new IllegalArgumentException("multipart boundary not found");
        pos += first.length;
        while (pos + 1 < b.length && !(b[pos] == '-' && b[pos + 1] == '-')) { // "--" marks the closing delimiter
            pos = indexOf(b, CRLF, pos); // skip any padding after the delimiter
            if (pos < 0) return;
            pos += 2;
            int headEnd = startsWith(b, CRLF, pos) ? pos : indexOf(b, CRLF2, pos);
            if (headEnd < 0) throw new IllegalArgumentException("multipart part without header end");
            int start = headEnd + (headEnd == pos ? 2 : 4);
            int end = indexOf(b, next, start);
            if (end < 0) throw new IllegalArgumentException("unterminated multipart part");
            addPart(new String(b, pos, headEnd - pos, StandardCharsets.UTF_8), Arrays.copyOfRange(b, start, end));
            pos = end + next.length;
        }
    }

    private void addPart(String head, byte[] body) {
        String disposition = null;
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
            if (key.equalsIgnoreCase("Content-Disposition")) disposition = value;
        }
        String name = disposition == null ? null : headerParam(disposition, "name");
        if (name == null) return;
        String filename = headerParam(disposition, "filename");
        if (filename == null) { params.put(name, new String(body, StandardCharsets.UTF_8)); return; }
        files.put(name, body);
        fileNames.put(name, filename);
    }

    /** A parameter of a header value: key="quoted" or key=token; %22 %0A %0D are decoded as OkHttp/browsers encode them. */
    static String headerParam(String value, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + Pattern.quote(key) + "\\s*=\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^;\\s]*))").matcher(value);
        if (!m.find()) return null;
        if (m.group(2) != null) return m.group(2);
        return m.group(1).replaceAll("\\\\(.)", "$1").replace("%22", "\"").replace("%0A", "\n").replace("%0D", "\r");
    }

    private static boolean startsWith(byte[] b, byte[] p, int at) {
        if (at + p.length > b.length) return false;
        for (int i = 0; i < p.length; i++) if (b[at + i] != p[i]) return false;
        return true;
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        for (int i = from; i + p.length <= b.length; i++) if (startsWith(b, p, i)) return i;
        return -1;
    }
}
