// Stand-in for the app's content server (not to be had here): serves stubs/data on this machine's
// loopback, on a free port, answering GET and POST alike, each answer with its Content-Length.
//   maps/api/getConfig?package=P  the config stored for package P (config/P.json)
//   maps/api/getMaps?type=T        the catalogue's maps (maps.json) whose type names T
//   maps/Map/<id>/<file>           that map's files; icon/<file>: the promoted apps' icons
// Anything else: 404.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ContentServer {
    /** The server's root, such as http://127.0.0.1:PORT/ */
    public final String Url;
    private final HttpServer Server;
    private final File Data;

    public ContentServer(File Data) throws IOException {
        this.Data = Data.getCanonicalFile();
        Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Server.createContext("/", this::Handle);
        Server.start();
        Url = "http://127.0.0.1:" + Server.getAddress().getPort() + "/";
    }

    public void Stop() {
        Server.stop(0);
    }

    void Handle(HttpExchange Exchange) throws IOException {
        byte[] Body;
        try {
            Body = Answer(Exchange.getRequestURI().getPath(), Query(Exchange.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            Body = null;
        }
        if (Body == null) {
            Exchange.sendResponseHeaders(404, -1);
        } else {
            Exchange.sendResponseHeaders(200, Body.length);
            Exchange.getResponseBody().write(Body);
        }
        Exchange.close();
    }

    byte[] Answer(String Path, Map<String, String> Query) throws Exception {
        if (Path.equals("/maps/api/getConfig")) {
            return Read("config/" + Query.get("package") + ".json");
        }
        if (Path.equals("/maps/api/getMaps")) {
            JSONArray All = new JSONArray(new String(Read("maps.json"), StandardCharsets.UTF_8));
            JSONArray Found = new JSONArray();
            for (int i = 0; i < All.length(); i++) {
                JSONObject Map = All.getJSONObject(i);
                for (String Type : Map.getString("type").split(",")) {
                    if (Type.trim().equalsIgnoreCase(Query.get("type"))) {
                        Found.put(Map);
                        break;
                    }
                }
            }
            return Found.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (Path.startsWith("/maps/Map/")) return Read(Path.substring("/maps/".length()));
        if (Path.startsWith("/icon/")) return Read(Path.substring(1));
        return null;
    }

    /** A file of the data folder, or null where there is none. */
    byte[] Read(String Name) throws IOException {
        File File = new File(Data, Name).getCanonicalFile();
        if (!File.getPath().startsWith(Data.getPath() + java.io.File.separator) || !File.isFile()) return null;
        return Files.readAllBytes(File.toPath());
    }

    static Map<String, String> Query(String Raw) {
        Map<String, String> Query = new HashMap<>();
        if (Raw != null) {
            for (String Pair : Raw.split("&")) {
                String[] Parts = Pair.split("=", 2);
                Query.put(URLDecoder.decode(Parts[0], StandardCharsets.UTF_8),
                        Parts.length > 1 ? URLDecoder.decode(Parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return Query;
    }
}
