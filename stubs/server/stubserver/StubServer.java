// Stand-in for the app's backend (the API under http://media.example/app/public/index.php/api/) and
// for the media hosts the app loads files from. It works in memory from seed.json and media/, and
// the app reaches it through the JVM's HTTP proxy setting, so it routes by path whatever the host.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final int PAGE_SIZE = 20;
    // A higher id is a newer video.
    private static final Comparator<Video> NEWEST = (a, b) -> b.id - a.id;
    private static final Comparator<Video> OLDEST = NEWEST.reversed();
    private static final Comparator<Video> MOST_VIEWED = Comparator.<Video>comparingInt(v -> -v.views).thenComparing(NEWEST);
    private static final Comparator<Video> LEAST_VIEWED = Comparator.<Video>comparingInt(v -> v.views).thenComparing(NEWEST);

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final List<Category> categories;
    private final List<Language> languages;
    private final List<Video> videos;
    private final Map<String, byte[]> media = new HashMap<>();
    private final LinkedList<String> queries = new LinkedList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> registrations = new ArrayList<>();
    private Map<String, List<String>> lastHeaders;

    static class Category {
        int id;
        String logo, name;
    }

    static class Language {
        int id;
        String value;
    }

    static class Video {
        int id, category, language, views;
        String title, path, thumbnail, size;
        @SerializedName("video_of_day")
        int videoOfDay;
    }

    static class Seed {
        List<Category> category;
        List<Language> language;
        List<Video> videos;
    }

    private StubServer(File dataDir, int port) throws IOException {
        Seed seed = gson.fromJson(new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()), UTF_8), Seed.class);
        categories = seed.category;
        languages = seed.language;
        videos = seed.videos;
        for (File file : new File(dataDir, "media").listFiles())
            media.put(file.getName(), Files.readAllBytes(file.toPath()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(File dataDir) {
        try {
            return new StubServer(dataDir, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stubServer = new StubServer(new File("stubs/server"), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stubServer.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JsonObject> getReports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<JsonObject> getRegistrations() {
        return new ArrayList<>(registrations);
    }

    public synchronized Map<String, List<String>> getLastHeaders() {
        return lastHeaders;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        lastHeaders = exchange.getRequestHeaders();
        // Proxy-form requests carry an absolute URI; only its path counts.
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        JsonObject reply = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            try {
                reply = api(name, exchange, body);
            } catch (RuntimeException e) {
                reply = reply(false, e.getMessage());
            }
        }
        if (reply != null)
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(UTF_8));
        else if ("GET".equals(exchange.getRequestMethod()) && media.containsKey(name)) {
            String type = URLConnection.guessContentTypeFromName(name);
            send(exchange, 200, type != null ? type : "application/octet-stream", media.get(name));
        }
        else
            send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(UTF_8));
    }

    private JsonObject api(String name, HttpExchange exchange, byte[] body) {
        JsonObject request;
        switch (name) {
            case "category-lang":
                JsonObject reply = reply(true, "OK");
                reply.add("category", gson.toJsonTree(categories));
                reply.add("language", gson.toJsonTree(languages));
                return reply;
            case "popular-video":
            case "video-list":
                request = json(body);
                int categoryId = number(request, "c_id");
                int languageId = number(request, "l_id");
                Comparator<Video> order;
                if (name.equals("video-list")) {
                    int sort = number(request, "sort");
                    order = sort == 2 ? OLDEST : sort == 3 ? MOST_VIEWED : sort == 4 ? LEAST_VIEWED : NEWEST;
                } else {
                    int orderBy = number(request, "order_by");
                    order = orderBy == 0 ? MOST_VIEWED : orderBy == 2 ? OLDEST : NEWEST;
                }
                return videoReply(videos.stream()
                        .filter(v -> (categoryId <= 0 || v.category == categoryId) && (languageId <= 0 || v.language == languageId))
                        .sorted(order)
                        .skip((long) number(request, "page") * PAGE_SIZE)
                        .limit(PAGE_SIZE)
                        .collect(Collectors.toList()));
            case "search-video":
                request = json(body);
                String query = text(request, "query").trim();
                if (query.isEmpty())
                    throw bad("query is missing");
                queries.removeIf(q -> q.equalsIgnoreCase(query));
                queries.addFirst(query);
                int searchCategory = number(request, "c_id");
                return videoReply(select(v -> (searchCategory <= 0 || v.category == searchCategory)
                        && v.title.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)), NEWEST));
            case "search-list":
                reply = reply(true, "OK");
                reply.add("data", gson.toJsonTree(queries.stream().map(q -> Collections.singletonMap("query", q)).toArray()));
                return reply;
            case "trending-video":
                return videoReply(select(v -> true, MOST_VIEWED));
            case "related-video":
                Video video = find(number(json(body), "video_id"));
                return videoReply(select(v -> v.category == video.category && v.id != video.id, NEWEST));
            case "save-viewlike":
                request = json(body);
                Video viewed = find(number(request, "video_id"));
                if (!"view".equals(text(request, "type")))
                    throw bad("unknown type: " + text(request, "type"));
                viewed.views++;
                return reply(true, "View saved");
            case "reports":
                request = json(body);
                find(number(request, "video_id"));
                reports.add(request);
                return reply(true, "Report received");
            case "register-notificaton":
                request = json(body);
                if (text(request, "register_id").isEmpty())
                    throw bad("register_id is missing");
                registrations.add(request);
                return reply(true, "Device registered");
            case "video-upload":
                return upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            default:
                return null;
        }
    }

    private JsonObject upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0)
            throw bad("multipart body is missing");
        Map<String, String> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        // ISO-8859-1 keeps every byte as one char, so file parts survive the round trip.
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + contentType.substring(at + 9)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher partName = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !partName.find() || partName.start() > end)
                continue;
            parts.put(partName.group(1), part.substring(end + 4, part.length() - 2));
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
            if (fileName.find())
                fileNames.put(partName.group(1), fileName.group(1));
        }
        String videoFile = fileNames.get("video_file");
        String imageFile = fileNames.get("img_file");
        if (videoFile == null || imageFile == null || !parts.containsKey("upload_data"))
            throw bad("video_file, img_file and upload_data are required");
        JsonObject data = json(parts.get("upload_data").getBytes(ISO_8859_1));
        String languageName = text(data, "u_video_language");
        Language language = languages.stream().filter(l -> l.value.equals(languageName)).findFirst()
                .orElseThrow(() -> bad("unknown language: " + languageName));
        int categoryId = number(data, "u_video_category");
        if (categories.stream().noneMatch(c -> c.id == categoryId))
            throw bad("unknown category: " + categoryId);
        if (text(data, "u_video_title").trim().isEmpty())
            throw bad("u_video_title is missing");
        media.put(videoFile, parts.get("video_file").getBytes(ISO_8859_1));
        media.put(imageFile, parts.get("img_file").getBytes(ISO_8859_1));
        Video video = new Video();
        video.id = videos.stream().mapToInt(v -> v.id).max().orElse(0) + 1;
        video.title = text(data, "u_video_title").trim();
        video.category = categoryId;
        video.language = language.id;
        video.path = videoFile;
        video.thumbnail = imageFile;
        video.size = text(data, "u_video_size");
        videos.add(video);
        return reply(true, "Video uploaded");
    }

    private Video find(int id) {
        return videos.stream().filter(v -> v.id == id).findFirst()
                .orElseThrow(() -> bad("unknown video: " + id));
    }

    private List<Video> select(Predicate<Video> filter, Comparator<Video> order) {
        return videos.stream().filter(filter).sorted(order).collect(Collectors.toList());
    }

    private JsonObject videoReply(List<Video> list) {
        JsonArray data = new JsonArray();
        for (Video v : list) {
            JsonObject item = new JsonObject();
            item.addProperty("id", v.id);
            item.addProperty("title", v.title);
            item.addProperty("category_name", categories.stream().filter(c -> c.id == v.category).findFirst().get().name);
            item.addProperty("language_id", v.language);
            item.addProperty("language_name", languages.stream().filter(l -> l.id == v.language).findFirst().get().value);
            item.addProperty("path", v.path);
            item.addProperty("size", v.size);
            item.addProperty("thumbnail", v.thumbnail);
            item.addProperty("view", String.valueOf(v.views));
            item.addProperty("video_of_day", v.videoOfDay);
            data.add(item);
        }
        JsonObject reply = reply(true, list.size() + " videos");
        reply.add("data", data);
        return reply;
    }

    private JsonObject json(byte[] body) {
        JsonObject request = gson.fromJson(new String(body, UTF_8), JsonObject.class);
        if (request == null)
            throw bad("request body is missing");
        return request;
    }

    private static int number(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static IllegalArgumentException bad(String message) {
        return new IllegalArgumentException(message);
    }

    private static JsonObject reply(boolean success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        return reply;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
