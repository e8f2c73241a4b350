// Stand-in for the update site that the plugin's Update asks (https://api.spiget.org/v2/resources/80434): answers its
// three requests from a folder on this machine, inside the JVM. A jar named UltimateChairs-<version>.jar in the folder
// is on offer under that version; with no such jar, requests fail as they do when the site can't be reached.
package standins;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

public final class UpdateSite extends URLStreamHandler {

    private static final String HOST = "api.spiget.org", RESOURCE = "/v2/resources/80434";
    private static volatile File folder;
    // an https URL with the JDK's own handler, which requests for every other host go through
    private static URL standard;

    // from now on, https requests for the site's host are answered from the folder (--update-site <folder>)
    public static synchronized void install(File siteFolder) throws MalformedURLException {
        if (standard == null) {
            standard = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new UpdateSite() : null);
        }
        folder = siteFolder;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (!url.getHost().equalsIgnoreCase(HOST)) return new URL(standard, url.toString()).openConnection();
        return new HttpURLConnection(url) {
            private byte[] body;

            // the resource itself, its latest update as JSON whose title is the version, and that version's jar
            @Override
            public void connect() throws IOException {
                if (connected) return;
                File jar = latest();
                if (jar == null) throw new UnknownHostException(HOST);
                String path = url.getPath(), version = jar.getName().replaceAll("^UltimateChairs-|\\.jar$", "");
                if (path.equals(RESOURCE)) body = new byte[0];
                else if (path.equals(RESOURCE + "/updates/latest"))
                    body = ("{\"title\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8);
                else if (path.equals(RESOURCE + "/download")) body = Files.readAllBytes(jar.toPath());
                responseCode = body == null ? HTTP_NOT_FOUND : HTTP_OK;
                connected = true;
            }

            @Override
            public int getResponseCode() throws IOException {
                connect();
                return responseCode;
            }

            @Override
            public InputStream getInputStream() throws IOException {
                connect();
                if (body == null) throw new FileNotFoundException(url.toString());
                return new ByteArrayInputStream(body);
            }

            @Override public void disconnect() { }
            @Override public boolean usingProxy() { return false; }
        };
    }

    // the jar of the newest version on offer, or null
    private static File latest() {
        File[] jars = folder.listFiles((dir, name) -> name.matches("UltimateChairs-.+\\.jar"));
        File newest = null;
        for (File jar : jars == null ? new File[0] : jars) {
            if (newest == null || compare(jar.getName(), newest.getName()) > 0) newest = jar;
        }
        return newest;
    }

    // version numbers compared part by part, so 3.10 is newer than 3.9
    private static int compare(String a, String b) {
        Scanner x = new Scanner(a).useDelimiter("\\D+"), y = new Scanner(b).useDelimiter("\\D+");
        while (x.hasNextInt() || y.hasNextInt()) {
            int d = Integer.compare(x.hasNextInt() ? x.nextInt() : 0, y.hasNextInt() ? y.nextInt() : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
