/*
 * Replacement for the Google Drive server (Drive API v2), which can't be reached here: a small
 * working server on the loopback address that keeps the files in one folder. It serves the calls
 * the app's Drive client makes: files list (q, fields, maxResults/pageToken paging), get and media
 * download (with Range), insert of folders and of uploads (media, multipart or resumable) with
 * parents, patch, update (metadata and content), delete with If-Match (412 on a stale etag) and
 * copy. Bearer tokens are required but not checked further (see the sign-in stand-in).
 *
 * Start:  java stubs/driveserver/DriveServer.java [--port N] [--dir FOLDER]
 * It prints its root URL; the app reaches it through the setting "drive_root_url".
 */
package driveserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public final class DriveServer {
    static final String FOLDER = "application/vnd.google-apps.folder";
    static final String ROOT = "root";

    final File dir;
    final LinkedHashMap<String, Map<String, Object>> files = new LinkedHashMap<>();
    final HashMap<String, Upload> uploads = new HashMap<>();
    HttpServer server;
    String base;

    /** A resumable upload between its start and its last chunk. */
    static final class Upload {
        String fileId; // null for an insert
        Map<String, Object> meta;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    /** An error answered with Drive's JSON error body. */
    static final class DriveError extends Exception {
        final int code;
        final String reason, location;

        DriveError(int code, String reason, String message, String location) {
            super(message);
            this.code = code;
            this.reason = reason;
            this.location = location;
        }
    }

    public DriveServer(File dir) throws IOException {
        this.dir = dir;
        Files.createDirectories(dir.toPath());
        File[] metas = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (metas != null) {
            java.util.Arrays.sort(metas, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (File f : metas) {
                Map<String, Object> meta = Json.object(Json.parse(Files.readString(f.toPath())));
                files.put((String) meta.get("id"), meta);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = 8089;
        String folder = "drive-data";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--dir")) folder = args[i + 1];
        }
        DriveServer s = new DriveServer(new File(folder));
        s.start(port);
        System.out.println("Drive server on " + s.base + " keeping files in " + s.dir.getAbsolutePath());
    }

    /** Listens on the loopback address; port 0 picks a free one. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        InetAddress bound = server.getAddress().getAddress();
        String host = bound instanceof java.net.Inet6Address ? "[" + bound.getHostAddress() + "]" : bound.getHostAddress();
        base = "http://" + host + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public String rootUrl() {
        return base;
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) {
                throw new DriveError(401, "authError", "Invalid Credentials", "Authorization");
            }
            String method = ex.getRequestMethod();
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (override != null) method = override;
            URI uri = ex.getRequestURI();
            Map<String, String> q = query(uri.getRawQuery());
            byte[] body = readBody(ex);
            String path = uri.getPath();
            synchronized (this) {
                route(ex, method.toUpperCase(Locale.ROOT), path, q, body);
            }
        } catch (DriveError e) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("domain", "global");
            item.put("reason", e.reason);
            item.put("message", e.getMessage());
            if (e.location != null) {
                item.put("locationType", e.code == 400 ? "parameter" : "header");
                item.put("location", e.location);
            }
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("errors", List.of(item));
            err.put("code", e.code);
            err.put("message", e.getMessage());
            sendJson(ex, e.code, Map.of("error", err));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, Map.of("error", Map.of("code", 500, "message", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    void route(HttpExchange ex, String method, String path, Map<String, String> q, byte[] body)
            throws IOException, DriveError {
        boolean upload = path.startsWith("/upload/");
        String rest = upload ? path.substring("/upload".length()) : path;
        // Only the files collection is served; Drive's about, changes and other collections answer
        // 404 here.
        if (!rest.startsWith("/drive/v2/files")) throw new DriveError(404, "notFound", "Not Found", null);
        String[] parts = rest.substring("/drive/v2/files".length()).split("/");
        String id = parts.length > 1 ? parts[1] : null;
        String fields = q.get("fields");

        if (upload) {
            String uploadId = q.get("upload_id");
            if (uploadId != null) {
                continueUpload(ex, uploadId, body, fields);
            } else if (method.equals("POST") && id == null) {
                startUpload(ex, null, q, body, fields);
            } else if (method.equals("PUT") && id != null) {
                checkIfMatch(ex, find(id));
                startUpload(ex, id, q, body, fields);
            } else {
                throw new DriveError(405, "methodNotAllowed", "Method Not Allowed", null);
            }
            return;
        }
        if (id == null) {
            if (method.equals("GET")) sendJson(ex, 200, list(q));
            else if (method.equals("POST")) sendJson(ex, 200, filter(insert(json(body), null), fields));
            else throw new DriveError(405, "methodNotAllowed", "Method Not Allowed", null);
            return;
        }
        Map<String, Object> file = find(id);
        // Copy is the only sub-path served. Drive's trash and untrash calls, POSTed to the file's
        // trash or untrash path, reach the switch below and get 405, so trashing here goes only
        // through the trashed label of an update.
        if (parts.length > 2 && parts[2].equals("copy") && method.equals("POST")) {
            sendJson(ex, 200, filter(copy(file, json(body)), fields));
            return;
        }
        switch (method) {
            case "GET":
                if ("media".equals(q.get("alt"))) download(ex, file);
                else sendJson(ex, 200, filter(file, fields));
                break;
            case "PUT":
            case "PATCH":
                checkIfMatch(ex, file);
                sendJson(ex, 200, filter(change(file, json(body), null), fields));
                break;
            case "DELETE":
                checkIfMatch(ex, file);
                delete(id);
                ex.sendResponseHeaders(204, -1);
                break;
            default:
                throw new DriveError(405, "methodNotAllowed", "Method Not Allowed", null);
        }
    }

    void startUpload(HttpExchange ex, String id, Map<String, String> q, byte[] body, String fields)
            throws IOException, DriveError {
        String type = q.getOrDefault("uploadType", "media");
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        switch (type) {
            case "media": {
                // The request's Content-Type is not read, so a media-only insert is always typed
                // application/octet-stream, where Drive takes the file's type from that header.
                Map<String, Object> f = id == null ? insert(new HashMap<>(), body) : change(find(id), null, body);
                sendJson(ex, 200, filter(f, fields));
                return;
            }
            case "multipart": {
                byte[][] p = multipart(contentType, body);
                Map<String, Object> meta = json(p[0]);
                Map<String, Object> f = id == null ? insert(meta, p[1]) : change(find(id), meta, p[1]);
                sendJson(ex, 200, filter(f, fields));
                return;
            }
            case "resumable": {
                Upload u = new Upload();
                u.fileId = id;
                // The X-Upload-Content-Type header is not read, so the file's type comes only from
                // this metadata body, where Drive also uses that header to type the upload.
                u.meta = json(body);
                String uploadId = UUID.randomUUID().toString();
                uploads.put(uploadId, u);
                // The upload continues at the address the client used.
                String host = ex.getRequestHeaders().getFirst("Host");
                StringBuilder location = new StringBuilder(host == null ? base : "http://" + host + "/")
                        .append("upload/drive/v2/files");
                if (id != null) location.append('/').append(id);
                location.append("?uploadType=resumable&upload_id=").append(uploadId);
                if (fields != null) location.append("&fields=").append(java.net.URLEncoder.encode(fields, "UTF-8"));
                ex.getResponseHeaders().set("Location", location.toString());
                ex.sendResponseHeaders(200, -1);
                return;
            }
            default:
                throw new DriveError(400, "invalid", "Invalid upload type", "uploadType");
        }
    }

    void continueUpload(HttpExchange ex, String uploadId, byte[] body, String fields)
            throws IOException, DriveError {
        Upload u = uploads.get(uploadId);
        if (u == null) throw new DriveError(404, "notFound", "Upload not found", null);
        u.data.write(body);
        // "bytes 0-99/100", "bytes */100" or "bytes 0-99/*" while the total is unknown.
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        String total = range == null ? String.valueOf(u.data.size()) : range.substring(range.indexOf('/') + 1);
        if (total.equals("*") || Long.parseLong(total) > u.data.size()) {
            if (u.data.size() > 0) ex.getResponseHeaders().set("Range", "bytes=0-" + (u.data.size() - 1));
            ex.sendResponseHeaders(308, -1);
            return;
        }
        uploads.remove(uploadId);
        byte[] data = u.data.toByteArray();
        Map<String, Object> f = u.fileId == null ? insert(u.meta, data) : change(find(u.fileId), u.meta, data);
        sendJson(ex, 200, filter(f, fields));
    }

    void download(HttpExchange ex, Map<String, Object> file) throws IOException, DriveError {
        if (FOLDER.equals(file.get("mimeType"))) {
            throw new DriveError(403, "fileNotDownloadable", "Folders have no content", null);
        }
        byte[] data = Files.readAllBytes(content((String) file.get("id")).toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        // Every download is labelled application/octet-stream here, where Drive sends the file's
        // own MIME type.
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (range != null && range.startsWith("bytes=") && data.length > 0) {
            String[] r = range.substring(6).split("-", -1);
            int from = Integer.parseInt(r[0]);
            int to = r[1].isEmpty() ? data.length - 1 : (int) Math.min(Long.parseLong(r[1]), data.length - 1);
            if (from >= data.length) throw new DriveError(416, "requestedRangeNotSatisfiable", "Bad range", "Range");
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            ex.sendResponseHeaders(206, to - from + 1);
            ex.getResponseBody().write(data, from, to - from + 1);
        } else {
            ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
            if (data.length > 0) ex.getResponseBody().write(data);
        }
    }

    // ---- Files ----

    Map<String, Object> find(String id) throws DriveError {
        Map<String, Object> f = files.get(id);
        if (f == null) throw new DriveError(404, "notFound", "File not found: " + id, "file");
        return f;
    }

    void checkIfMatch(HttpExchange ex, Map<String, Object> file) throws DriveError {
        String ifMatch = ex.getRequestHeaders().getFirst("If-Match");
        if (ifMatch == null || ifMatch.trim().equals("*")) return;
        if (!bare(ifMatch).equals(bare((String) file.get("etag")))) {
            throw new DriveError(412, "conditionNotMet", "Precondition Failed", "If-Match");
        }
    }

    static String bare(String etag) {
        String e = etag.trim();
        if (e.startsWith("W/")) e = e.substring(2);
        if (e.length() >= 2 && e.startsWith("\"") && e.endsWith("\"")) e = e.substring(1, e.length() - 1);
        return e;
    }

    Map<String, Object> insert(Map<String, Object> meta, byte[] data) throws IOException, DriveError {
        // A new file gets only these fields and those that store adds; Drive's file resource
        // carries many more, such as createdDate, description and downloadUrl, which stay absent
        // here.
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("kind", "drive#file");
        f.put("id", UUID.randomUUID().toString().replace("-", ""));
        f.put("title", meta.getOrDefault("title", "Untitled"));
        f.put("mimeType", meta.getOrDefault("mimeType", "application/octet-stream"));
        Map<String, Object> labels = new LinkedHashMap<>();
        labels.put("starred", false);
        labels.put("hidden", false);
        labels.put("trashed", false);
        labels.put("restricted", false);
        labels.put("viewed", true);
        f.put("labels", labels);
        f.put("parents", parents(meta.get("parents")));
        files.put((String) f.get("id"), f);
        return store(f, FOLDER.equals(f.get("mimeType")) ? null : (data == null ? new byte[0] : data));
    }

    Map<String, Object> change(Map<String, Object> f, Map<String, Object> meta, byte[] data)
            throws IOException, DriveError {
        // Only title, mimeType, parents and the trashed label are taken from the metadata. Other
        // fields Drive lets a client write, such as description or the starred label, are dropped
        // here. modifiedDate is always set to now by store, with no setModifiedDate as in Drive.
        if (meta != null) {
            for (String key : new String[] {"title", "mimeType"}) {
                if (meta.get(key) != null) f.put(key, meta.get(key));
            }
            if (meta.get("parents") != null) f.put("parents", parents(meta.get("parents")));
            if (meta.get("labels") instanceof Map) {
                Object trashed = ((Map<?, ?>) meta.get("labels")).get("trashed");
                if (trashed != null) ((Map<String, Object>) f.get("labels")).put("trashed", trashed);
            }
        }
        return store(f, data);
    }

    Map<String, Object> copy(Map<String, Object> source, Map<String, Object> meta) throws IOException, DriveError {
        if (FOLDER.equals(source.get("mimeType"))) {
            throw new DriveError(403, "cannotCopyFolder", "Folders can't be copied", null);
        }
        Map<String, Object> m = new HashMap<>(meta);
        m.putIfAbsent("title", "Copy of " + source.get("title"));
        m.putIfAbsent("mimeType", source.get("mimeType"));
        if (m.get("parents") == null) m.put("parents", source.get("parents"));
        return insert(m, Files.readAllBytes(content((String) source.get("id")).toPath()));
    }

    /** Deletes the file and, for a folder, everything under it. */
    void delete(String id) throws IOException {
        files.remove(id);
        Files.deleteIfExists(new File(dir, id + ".json").toPath());
        Files.deleteIfExists(content(id).toPath());
        for (Map<String, Object> child : new ArrayList<>(files.values())) {
            for (Object p : (List<?>) child.get("parents")) {
                if (id.equals(((Map<?, ?>) p).get("id"))) {
                    delete((String) child.get("id"));
                    break;
                }
            }
        }
    }

    List<Object> parents(Object given) throws DriveError {
        List<Object> out = new ArrayList<>();
        if (given instanceof List) {
            for (Object p : (List<?>) given) {
                String pid = (String) ((Map<?, ?>) p).get("id");
                if (pid == null) continue;
                if (!pid.equals(ROOT)) {
                    Map<String, Object> parent = find(pid);
                    if (!FOLDER.equals(parent.get("mimeType"))) {
                        throw new DriveError(400, "invalidParent", "Parent is not a folder", "parents");
                    }
                }
                out.add(parentRef(pid));
            }
        }
        // Files given no parent are placed at the top of the drive.
        if (out.isEmpty()) out.add(parentRef(ROOT));
        return out;
    }

    static Map<String, Object> parentRef(String id) {
        Map<String, Object> ref = new LinkedHashMap<>();
        ref.put("kind", "drive#parentReference");
        ref.put("id", id);
        ref.put("isRoot", id.equals(ROOT));
        return ref;
    }

    /** Writes new content (when given), bumps the etag and modified date, and saves the metadata. */
    Map<String, Object> store(Map<String, Object> f, byte[] data) throws IOException {
        String id = (String) f.get("id");
        if (data != null) {
            Files.write(content(id).toPath(), data);
            f.put("md5Checksum", md5(data));
            f.put("fileSize", String.valueOf(data.length));
        }
        long now = Math.max(System.currentTimeMillis(), modified(f) + 1);
        f.put("modifiedDate", Instant.ofEpochMilli(now).toString());
        f.put("etag", UUID.randomUUID().toString().replace("-", ""));
        Files.writeString(new File(dir, id + ".json").toPath(), Json.write(f));
        return f;
    }

    static long modified(Map<String, Object> f) {
        Object m = f.get("modifiedDate");
        return m == null ? 0 : Instant.parse((String) m).toEpochMilli();
    }

    File content(String id) {
        return new File(dir, id + ".bin");
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- List, q and fields ----

    Map<String, Object> list(Map<String, String> q) throws DriveError {
        // Items come in the order files were added or loaded, and orderBy is not read, where Drive
        // sorts by it.
        List<Map<String, Object>> matched = new ArrayList<>();
        List<String[]> clauses = parseQuery(q.get("q"));
        for (Map<String, Object> f : files.values()) {
            if (matches(f, clauses)) matched.add(f);
        }
        int start = q.get("pageToken") == null || q.get("pageToken").isEmpty() ? 0 : Integer.parseInt(q.get("pageToken"));
        int max = q.get("maxResults") == null ? 100 : Math.max(1, Math.min(1000, Integer.parseInt(q.get("maxResults"))));
        int end = Math.min(matched.size(), start + max);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("kind", "drive#fileList");
        if (end < matched.size()) out.put("nextPageToken", String.valueOf(end));
        out.put("items", new ArrayList<>(matched.subList(Math.min(start, end), end)));
        return filter(out, q.get("fields"));
    }

    /** Clauses joined by "and": {field, op, value}; supports trashed, title, mimeType and 'id' in parents. */
    static List<String[]> parseQuery(String q) throws DriveError {
        List<String[]> out = new ArrayList<>();
        if (q == null || q.isBlank()) return out;
        // Clauses are joined only by "and". Drive's or, not, parentheses and operators such as
        // contains, < or > give 400 here, as do clauses on any other field.
        for (String clause : q.split("(?i)\\s+and\\s+")) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("\\s*'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parents\\s*").matcher(clause);
            if (m.matches()) {
                out.add(new String[] {"parents", "in", unescape(m.group(1))});
                continue;
            }
            m = java.util.regex.Pattern.compile("\\s*(\\w+)\\s*(=|!=)\\s*(?:'((?:[^'\\\\]|\\\\.)*)'|(true|false))\\s*")
                    .matcher(clause);
            if (!m.matches() || !List.of("title", "mimeType", "trashed").contains(m.group(1))) {
                throw new DriveError(400, "invalid", "Invalid Value", "q");
            }
            out.add(new String[] {m.group(1), m.group(2), m.group(3) != null ? unescape(m.group(3)) : m.group(4)});
        }
        return out;
    }

    static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }

    static boolean matches(Map<String, Object> f, List<String[]> clauses) {
        for (String[] c : clauses) {
            boolean hit;
            if (c[0].equals("parents")) {
                hit = false;
                for (Object p : (List<?>) f.get("parents")) hit |= c[2].equals(((Map<?, ?>) p).get("id"));
            } else if (c[0].equals("trashed")) {
                hit = String.valueOf(((Map<?, ?>) f.get("labels")).get("trashed")).equals(c[2]);
            } else {
                hit = c[2].equals(f.get(c[0]));
            }
            if (hit == c[1].equals("!=")) return false;
        }
        return true;
    }

    /** Keeps only the fields asked for, such as "nextPageToken,items(id,title)". */
    static Map<String, Object> filter(Map<String, Object> value, String fields) {
        if (fields == null || fields.isBlank() || fields.trim().equals("*")) return value;
        return (Map<String, Object>) select(value, parseFields(fields));
    }

    static Object select(Object value, Map<String, Object> spec) {
        if (spec == null) return value;
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<?>) value) out.add(select(v, spec));
            return out;
        }
        if (!(value instanceof Map)) return value;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : spec.entrySet()) {
            Object v = ((Map<?, ?>) value).get(e.getKey());
            // A name that no file has is dropped silently here, where Drive rejects a field
            // selection naming an unknown field with 400.
            if (v != null) out.put(e.getKey(), select(v, (Map<String, Object>) e.getValue()));
        }
        return out;
    }

    static Map<String, Object> parseFields(String s) {
        Map<String, Object> out = new LinkedHashMap<>();
        int i = 0;
        while (i < s.length()) {
            int j = i;
            while (j < s.length() && s.charAt(j) != ',' && s.charAt(j) != '(' && s.charAt(j) != '/') j++;
            String name = s.substring(i, j).trim();
            Map<String, Object> sub = null;
            if (j < s.length() && s.charAt(j) == '(') {
                int depth = 1, k = j + 1;
                while (depth > 0) {
                    char c = s.charAt(k++);
                    if (c == '(') depth++;
                    else if (c == ')') depth--;
                }
                sub = parseFields(s.substring(j + 1, k - 1));
                j = k;
            } else if (j < s.length() && s.charAt(j) == '/') {
                int k = s.indexOf(',', j);
                if (k < 0) k = s.length();
                sub = parseFields(s.substring(j + 1, k));
                j = k;
            }
            if (!name.isEmpty()) out.put(name, sub);
            i = j + 1;
        }
        return out;
    }

    // ---- Request and response plumbing ----

    static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.put(k, v);
        }
        return out;
    }

    static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in.readAllBytes();
    }

    static Map<String, Object> json(byte[] body) {
        if (body == null || body.length == 0) return new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new HashMap<>() : Json.object(Json.parse(text));
    }

    /** Splits a multipart/related body into its metadata and media parts. */
    static byte[][] multipart(String contentType, byte[] body) throws DriveError {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new DriveError(400, "badContent", "Missing boundary", null);
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = text.split("--" + java.util.regex.Pattern.quote(boundary));
        List<byte[]> out = new ArrayList<>();
        for (String part : parts) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            out.add(content.getBytes(StandardCharsets.ISO_8859_1));
        }
        if (out.size() < 2) throw new DriveError(400, "badContent", "Expected metadata and media", null);
        return new byte[][] {out.get(0), out.get(1)};
    }

    static void sendJson(HttpExchange ex, int code, Map<String, Object> value) throws IOException {
        byte[] data = Json.write(value).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The little JSON the server needs: objects, arrays, strings, numbers, booleans and null. */
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.space();
            if (p.i != text.length()) throw new IllegalArgumentException("Trailing JSON at " + p.i);
            return v;
        }

        static Map<String, Object> object(Object v) {
            if (!(v instanceof Map)) throw new IllegalArgumentException("Expected a JSON object");
            return (Map<String, Object>) v;
        }

        void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    space();
                    String k = string();
                    space();
                    i++; // ':'
                    m.put(k, value());
                    space();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) {
                i += 4;
                return true;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return false;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int j = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(j, i);
            return n.contains(".") || n.contains("e") || n.contains("E") ? (Object) Double.parseDouble(n) : (Object) Long.parseLong(n);
        }

        String string() {
            StringBuilder sb = new StringBuilder();
            i++; // '"'
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: sb.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(sb, v);
            return sb.toString();
        }

        static void write(StringBuilder sb, Object v) {
            if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) sb.append(',');
                    first = false;
                    write(sb, o);
                }
                sb.append(']');
            } else if (v instanceof String) {
                sb.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            } else {
                sb.append(v);
            }
        }
    }
}
