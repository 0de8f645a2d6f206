// Stand-in for the app's servers: the static files (a placeholder Weex bundle per page the app
// opens, the web pages it shows, a PDF a page opens, the APK of the update) served from stubs/server/files.
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeexFiles implements Calls {

    /** .../dist/<page>/index.weex.js of any release channel (publish, master, gray, online). */
    private static final Pattern BUNDLE = Pattern.compile(".*/dist/([A-Za-z0-9_-]+)/index\\.weex\\.js");

    @Override
    public void register(StandInServer s) {
        // files are the fallback of every path no call claims: see serve
    }

    /** The file for a path: a page's bundle from files/weex/<page>.js, else files/<path>. */
    static Object serve(StandInServer s, String path) throws IOException {
        Path root = s.filesDir().normalize();
        Matcher m = BUNDLE.matcher(path);
        Path f = m.matches() ? root.resolve("weex").resolve(m.group(1) + ".js") : root.resolve(path).normalize();
        if (!f.startsWith(root) || !Files.isRegularFile(f)) {
            return Raw.notFound(path);
        }
        String name = f.getFileName().toString();
        String type = name.endsWith(".js") ? "application/javascript; charset=utf-8"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        return new Raw(200, type, Files.readAllBytes(f));
    }
}
