// Stand-in for the app's servers: the media centre (its config, file and image uploads, slice
// uploads of big files joined once every slice is in, the stored files served back by their URL).
// Replies are {code, data}, code 0 success.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

public class MediaCalls implements Calls {

    private Path store;

    @Override
    public void register(StandInServer s) {
        s.path("media/config", true, r -> media(r, this::config));
        for (String p : new String[]{"media/upload", "media/image/upload", "media/video/upload", "media/audio/upload"}) {
            s.path(p, true, r -> media(r, this::upload));
        }
        s.path("media/preUpload", true, r -> media(r, this::preUpload));
        s.path("media/sliceUpload", true, r -> media(r, this::sliceUpload));
        s.path("media/files", true, this::file);
    }

    /** Checks the accessKey and puts the result (or the refusal) in {code, data}. */
    private Object media(Req r, Handler h) throws Exception {
        JsonObject out = new JsonObject();
        boolean known = false;
        for (JsonElement k : r.server.data().settings().getAsJsonObject("media").getAsJsonArray("accessKeys")) {
            known |= k.getAsString().equals(r.header("accessKey"));
        }
        try {
            if (!known) {
                throw ApiError.fail("accessKey 无效");
            }
            Object data = h.handle(r);
            out.addProperty("code", 0);
            out.add("data", (JsonElement) data);
        } catch (ApiError e) {
            out.addProperty("code", 1);
            out.addProperty("message", e.getMessage());
        }
        return Raw.json(out.toString());
    }

    private String host(Req r) {
        String b = r.server.baseUrl();
        return b.substring(0, b.length() - 1);
    }

    /** Image urls on this server are processed in the oss way. */
    private Object config(Req r) {
        JsonObject c = new JsonObject();
        c.addProperty("storeType", "oss");
        JsonArray domains = new JsonArray();
        domains.add(host(r));
        c.add("supportDomains", domains);
        c.addProperty("cdnDomain", host(r));
        c.addProperty("processDomain", host(r));
        return c;
    }

    private synchronized Path dir() throws IOException {
        if (store == null) {
            store = Files.createTempDirectory("standin-media");
            store.toFile().deleteOnExit();
        }
        return store;
    }

    /** The result of a stored file: its url, id, size and (for an image) width and height. */
    private JsonObject result(Req r, JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("url", r.server.baseUrl() + "media/files/" + Data.str(m, "mediaId") + "/" + Data.str(m, "name"));
        o.addProperty("mediaId", Data.num(m, "mediaId", 0));
        o.addProperty("name", Data.str(m, "name"));
        o.addProperty("fileSize", Data.num(m, "fileSize", 0));
        o.addProperty("width", Data.num(m, "width", 0));
        o.addProperty("height", Data.num(m, "height", 0));
        return o;
    }

    /** A new media record: its id and name, the file to come. */
    private static JsonObject reserve(Req r, String name) {
        JsonObject m = new JsonObject();
        m.addProperty("mediaId", r.server.data().nextId("media", "mediaId"));
        m.addProperty("name", new java.io.File(name.replace('\\', '/')).getName());
        r.server.data().list("media").add(m);
        return m;
    }

    private JsonObject keep(JsonObject m, byte[] bytes) throws IOException {
        Path f = dir().resolve(Data.str(m, "mediaId") + "-" + Data.str(m, "name"));
        Files.write(f, bytes);
        m.addProperty("path", f.toString());
        m.addProperty("fileSize", bytes.length);
        try {
            java.awt.image.BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img != null) {
                m.addProperty("width", img.getWidth());
                m.addProperty("height", img.getHeight());
            }
        } catch (Exception ignored) {
            // not an image
        }
        return m;
    }

    private Object upload(Req r) throws IOException {
        Part p = Part.file(r);
        if (p == null || p.bytes.length == 0) {
            throw ApiError.fail("没有文件");
        }
        if (r.path.contains("image") && !p.isImage()) {
            throw ApiError.fail("不是图片文件");
        }
        return result(r, keep(reserve(r, p.name), p.bytes));
    }

    /** A big file's upload in blocks: its fieldId and the parts that are in already (the app counts them). */
    private Object preUpload(Req r) {
        long blocks = r.n("blocks", 0);
        if (blocks <= 0) {
            throw ApiError.fail("blocks 无效");
        }
        Data d = r.server.data();
        JsonObject s = r.has("fieldId") ? d.find("slices", "fieldId", r.p("fieldId")) : null;
        if (s == null || Data.num(s, "blocks", 0) != blocks) {
            s = new JsonObject();
            s.addProperty("fieldId", "F" + d.nextId("slices", "seq") + "-" + Long.toString(System.nanoTime() & 0xffffff, 36));
            s.addProperty("seq", d.nextId("slices", "seq"));
            s.addProperty("blocks", blocks);
            s.addProperty("mediaId", Data.num(reserve(r, decode(r.p("fileName"))), "mediaId", 0));
            s.add("parts", new JsonObject());
            d.list("slices").add(s);
        }
        JsonArray parts = new JsonArray();
        for (int i = 1; i <= blocks; i++) {
            if (s.getAsJsonObject("parts").has(String.valueOf(i))) {
                JsonObject part = new JsonObject();
                part.addProperty("part", i);
                part.addProperty("upload", true);
                parts.add(part);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("fieldId", Data.str(s, "fieldId"));
        o.add("uploadParts", parts);
        return o;
    }

    private static String decode(String s) {
        try {
            return s == null ? "file" : URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * One block (its crc32 checked); when the last is in, the blocks are joined into the file.
     * Every answer names the file (its url known from the start) and the blocks still missing.
     */
    private Object sliceUpload(Req r) throws IOException {
        JsonObject s = r.server.data().find("slices", "fieldId", r.query.get("fieldId"));
        if (s == null) {
            throw ApiError.fail("fieldId 无效");
        }
        int block = Integer.parseInt(r.query.getOrDefault("block", "0"));
        Part p = Part.file(r);
        if (block < 1 || block > Data.num(s, "blocks", 0) || p == null) {
            throw ApiError.fail("分片无效");
        }
        CRC32 crc = new CRC32();
        crc.update(p.bytes);
        if (!String.valueOf(crc.getValue()).equals(r.query.get("crc"))) {
            throw ApiError.fail("分片校验失败");
        }
        Path f = dir().resolve(Data.str(s, "fieldId") + "." + block);
        Files.write(f, p.bytes);
        JsonObject parts = s.getAsJsonObject("parts");
        parts.addProperty(String.valueOf(block), f.toString());
        long missing = Data.num(s, "blocks", 0) - parts.size();
        JsonObject m = r.server.data().find("media", "mediaId", Data.str(s, "mediaId"));
        if (missing == 0 && !m.has("path")) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int i = 1; i <= Data.num(s, "blocks", 0); i++) {
                all.write(Files.readAllBytes(java.nio.file.Paths.get(Data.str(parts, String.valueOf(i)))));
            }
            keep(m, all.toByteArray());
        }
        JsonObject o = result(r, m);
        o.addProperty("fieldId", Data.str(s, "fieldId"));
        o.addProperty("part", block);
        o.addProperty("missing", missing);
        return o;
    }

    /** A stored file, by media/files/<mediaId>/<name> (a processing query is ignored). */
    private Object file(Req r) throws IOException {
        String[] seg = r.path.split("/");
        JsonObject m = seg.length >= 4 ? r.server.data().find("media", "mediaId", seg[2]) : null;
        if (m == null || !m.has("path")) {
            return Raw.notFound(r.path);
        }
        String name = Data.str(m, "name").toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        return new Raw(200, type, Files.readAllBytes(java.nio.file.Paths.get(Data.str(m, "path"))));
    }

    /** The "file" part of a multipart/form-data body. */
    static final class Part {
        String name;
        byte[] bytes;

        boolean isImage() {
            try {
                return ImageIO.read(new ByteArrayInputStream(bytes)) != null;
            } catch (Exception e) {
                return false;
            }
        }

        static Part file(Req r) {
            String type = r.header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) {
                return null;
            }
            byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            byte[] raw = r.raw;
            int at = indexOf(raw, boundary, 0);
            while (at >= 0) {
                int headStart = at + boundary.length + 2;
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                if (headEnd < 0) {
                    return null;
                }
                int next = indexOf(raw, boundary, headEnd);
                if (next < 0) {
                    return null;
                }
                String head = new String(raw, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                if (head.contains("name=\"file\"")) {
                    Part p = new Part();
                    int fn = head.indexOf("filename=\"");
                    p.name = fn < 0 ? "file" : head.substring(fn + 10, head.indexOf('"', fn + 10));
                    p.bytes = java.util.Arrays.copyOfRange(raw, headEnd + 4, next - 2);
                    return p;
                }
                at = next;
            }
            return null;
        }

        static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
