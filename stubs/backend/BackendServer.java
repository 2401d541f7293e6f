// Stands in for the product's backend (BuildConfig.HOST), which can't be had here. It serves every endpoint of
// the app's Retrofit interfaces (retrofit/services) on 127.0.0.1 with plain com.sun.net.httpserver, answers in
// the JSON the app's response classes read, keeps users, tokens, field tips and photos in memory, and takes its
// content (projects, refuges, pages, POIs, notifications) from data.json beside this file, whose files/ folder
// holds the images and pages the content names. Start it with BackendServer.start(port) or main(port).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Path of another data file to load instead of the bundled stubs/backend/data.json. */
    public static final String DATA_PROPERTY = "backend.data";
    static final String BUNDLED_DATA = "stubs/backend/data.json";
    static final int PAGE_SIZE = 25;
    /** Photos within this distance of the given point count as nearby. */
    static final double NEARBY_METRES = 5000;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static BackendServer sShared;

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final JsonObject mData;
    private final File mDataDir;
    private final File mUploadDir;
    private final String mRoot;

    private final Map<Integer, User> mUsers = new LinkedHashMap<>();
    private final Map<String, Integer> mTokens = new HashMap<>();
    private final List<Post> mTips = new ArrayList<>();
    private final List<Post> mPhotos = new ArrayList<>();
    private int mNextUserId = 1;
    private int mNextTipId = 1;
    private int mNextPhotoId = 1;
    private int mNextUniqueId = 1000;

    static final class User {
        int id;
        String firstname, lastname, email, zip, username, password;
    }

    /** A field tip or a photo as posted. */
    static final class Post {
        int id, userId, refugeId;
        String uniqueId, description, bird, image, lat, lon, postedOn, createdAt, updatedAt, language;
        boolean publicShared = true;
        final Set<Integer> helpful = new LinkedHashSet<>();
        final Set<Integer> flagged = new LinkedHashSet<>();
    }

    /** A request read in full: query or form fields, multipart files, and the path below /api/. */
    static final class Request {
        String method, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }
    }

    private BackendServer(int port, File uploadDir) throws IOException {
        String dataPath = System.getProperty(DATA_PROPERTY);
        File dataFile = new File(dataPath != null ? dataPath : BUNDLED_DATA);
        Reader reader;
        if (dataFile.isFile()) {
            mDataDir = dataFile.getAbsoluteFile().getParentFile();
            reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8);
        } else {
            InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
            if (in == null) {
                throw new IOException("No data file: " + dataFile.getAbsolutePath());
            }
            mDataDir = null;
            reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        }
        try {
            mData = mGson.fromJson(reader, JsonObject.class);
        } finally {
            reader.close();
        }
        mUploadDir = uploadDir != null ? uploadDir : Files.createTempDirectory("backend-uploads").toFile();
        mUploadDir.mkdirs();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
        mRoot = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port), keeping uploads in a temp folder. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, null);
    }

    /** Starts a server on 127.0.0.1 that keeps uploaded images in uploadDir. */
    public static BackendServer start(int port, File uploadDir) throws IOException {
        return new BackendServer(port, uploadDir);
    }

    /** One server for the whole JVM, started on a free port at the first call. */
    public static synchronized BackendServer shared() {
        if (sShared == null) {
            try {
                sShared = start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(sShared::stop));
        }
        return sShared;
    }

    /** The base URL the app's Retrofit takes (what BuildConfig.HOST is for the real backend). */
    public String baseUrl() {
        return mRoot + "api/";
    }

    public File uploadDir() {
        return mUploadDir;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** java -cp ... backend.BackendServer [port] [upload folder] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println("Backend stand-in at " + server.baseUrl() + " (uploads in " + server.uploadDir() + ")");
        System.out.println("Run the app with -D" + "virtualsignage.host=" + server.baseUrl());
        Thread.currentThread().join();
    }

    /* ---------------------------------------------------------------- HTTP */

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/uploads/")) {
                serveFile(exchange, path);
                return;
            }
            if (!path.startsWith("/api/")) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = read(exchange);
            JsonObject answer;
            synchronized (this) {
                answer = route(request);
            }
            if (answer == null) {
                answer = fail("Not found");
                send(exchange, 404, "application/json; charset=utf-8", mGson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", mGson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        boolean upload = path.startsWith("/uploads/");
        String name = path.substring(path.indexOf('/', 1) + 1);
        byte[] bytes = null;
        if (!name.isEmpty() && !name.contains("/") && !name.contains("..")) {
            if (upload) {
                bytes = readFile(new File(mUploadDir, name));
            } else if (mDataDir != null) {
                bytes = readFile(new File(new File(mDataDir, "files"), name));
            } else {
                InputStream in = BackendServer.class.getResourceAsStream("/backend/files/" + name);
                bytes = in == null ? null : readAll(in);
            }
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            send(exchange, 200, type, bytes);
        }
    }

    private static byte[] readFile(File file) throws IOException {
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath().substring("/api/".length());
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, request);
        }
        return request;
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body at its boundary; file parts go to files, the rest to params. */
    private static void parseMultipart(byte[] body, String type, Request request) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
            String name = headerParameter(headers, "name");
            String fileName = headerParameter(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    request.files.put(name, content);
                    request.fileNames.put(name, fileName);
                } else {
                    request.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String headerParameter(String headers, String parameter) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String piece : line.split(";")) {
                String p = piece.trim();
                if (p.startsWith(parameter + "=")) {
                    return p.substring(parameter.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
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

    /* ---------------------------------------------------------------- routes */

    private JsonObject route(Request r) {
        switch (r.path) {
            case "app-specific/get-data": return appData(r);
            case "app-specific/get-app-version-status": return versionStatus(r);
            case "refuges/get-data": return refugeData(r);
            case "refuges/get-all-projects-other-refuges": return projects(r, "refuges");
            case "refuges/get-all-projects-future-refuges": return projects(r, "future_refuges");
            case "refuges/get-points-of-interests": return pointsOfInterest(r);
            case "refuges/get-updated-notifications": return notifications(r);
            case "fieldtips/get-all-field-tips": return fieldTips(r, false);
            case "fieldtips/get-national-wide-field-tips": return fieldTips(r, true);
            case "fieldtips/new-field-tip": return newPost(r, true);
            case "fieldtips/is-helpful": return opinion(r, mTips, true, false);
            case "fieldtips/is-inappropriate": return opinion(r, mTips, false, false);
            case "fieldtips/get-unique-id": return uniqueId();
            case "fieldtips/get-my-refuge-field-tips": return myPosts(r, true);
            case "photos/get-refuge-wide-photos": return refugePhotos(r, false);
            case "photos/get-nearby-photos": return refugePhotos(r, true);
            case "photos/is-helpful": return opinion(r, mPhotos, true, true);
            case "photos/is-inappropriate": return opinion(r, mPhotos, false, false);
            case "photos/add-description": return addDescription(r);
            case "photos/upload-photos": return newPost(r, false);
            case "photos/get-my-refuge-photos": return myPosts(r, false);
            case "login/login": return login(r);
            case "login/fb-login": return socialLogin(r);
            case "login/logout": return logout(r);
            case "users/new-user": return newUser(r);
            case "users/forgot-username-password": return forgot(r);
            case "users/resend-activation": return resendActivation(r);
            case "home/get-total-likes": return totalLikes(r);
            default: return null;
        }
    }

    /* ---- content from the data file */

    private JsonObject appData(Request r) {
        LocalDateTime since = since(r.get("time"));
        JsonObject app = mData.getAsJsonObject("app");
        JsonObject out = new JsonObject();
        out.addProperty("current_time", now());

        JsonObject information = ok();
        information.addProperty("code", "200");
        information.add("pages", changedPerCategory(app.getAsJsonObject("information"), since));
        out.add("information", information);

        out.add("funfacts", funfacts(app.getAsJsonArray("funfacts"), since));

        JsonObject policy = app.getAsJsonObject("privacypolicy");
        if (changed(policy, since)) {
            JsonObject block = ok();
            block.add("data", resolve(policy));
            out.add("privacypolicy", block);
        }
        JsonObject about = app.getAsJsonObject("aboutthis");
        if (changed(about, since)) {
            JsonObject block = ok();
            JsonObject data = new JsonObject();
            data.add("data", about.get("data"));
            data.add("images", resolve(about.get("images")));
            block.add("data", data);
            out.add("aboutthis", block);
        }
        return out;
    }

    private JsonObject refugeData(Request r) {
        JsonObject data = refugeDataOf(r.get("refugeid"));
        if (data == null) {
            return null;
        }
        LocalDateTime since = since(r.get("time"));
        JsonObject out = new JsonObject();
        out.addProperty("refugeid", r.get("refugeid"));
        out.addProperty("current_time", now());

        JsonObject information = ok();
        information.addProperty("code", "200");
        information.add("pages", changedPerCategory(data.getAsJsonObject("pages"), since));
        JsonObject refuge = data.getAsJsonObject("refuge");
        JsonObject refugeBlock = new JsonObject();
        if (changed(refuge, since)) {
            refugeBlock.addProperty("success", "true");
            JsonObject copy = resolve(refuge).getAsJsonObject();
            copy.remove("updated_at");
            copy.addProperty("id", r.get("refugeid"));
            refugeBlock.add("refuge", copy);
        } else {
            refugeBlock.addProperty("success", "false");
        }
        information.add("data", refugeBlock);
        out.add("information", information);

        JsonArray resources = new JsonArray();
        JsonArray images = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("resources")) {
            if (changed(element.getAsJsonObject(), since)) {
                JsonObject resource = resolve(element).getAsJsonObject();
                images.add(resource.remove("images"));
                resources.add(resource);
            }
        }
        JsonObject resourcesBody = new JsonObject();
        resourcesBody.add("data", resources);
        resourcesBody.add("images", images);
        JsonObject resourcesBlock = ok();
        resourcesBlock.add("data", resourcesBody);
        out.add("resources", resourcesBlock);

        out.add("funfacts", funfacts(data.getAsJsonArray("funfacts"), since));
        return out;
    }

    private JsonObject funfacts(JsonArray pages, LocalDateTime since) {
        JsonObject block = ok();
        block.addProperty("code", "200");
        block.add("data", new JsonObject());
        block.add("pages", changedOnly(pages, since));
        return block;
    }

    private JsonObject projects(Request r, String refugesKey) {
        LocalDateTime since = since(r.get("time"));
        JsonArray projects = new JsonArray();
        for (JsonElement element : mData.getAsJsonArray("projects")) {
            JsonObject project = resolve(element).getAsJsonObject();
            JsonArray refuges = project.has(refugesKey) ? project.getAsJsonArray(refugesKey) : new JsonArray();
            project.remove("future_refuges");
            project.add("refuges", changedOnly(refuges, since));
            projects.add(project);
        }
        JsonObject out = ok();
        out.addProperty("current_time", now());
        out.add("projects", projects);
        return out;
    }

    private JsonObject pointsOfInterest(Request r) {
        JsonObject data = refugeDataOf(r.get("refugeid"));
        JsonObject out = new JsonObject();
        out.addProperty("refuge_id", r.get("refugeid"));
        out.addProperty("current_time", now());
        if (data == null) {
            out.addProperty("success", "false");
            out.addProperty("code", 404);
            return out;
        }
        out.addProperty("refuge_name", refugeName(Integer.parseInt(r.get("refugeid"))));
        out.addProperty("success", "true");
        out.addProperty("code", 200);
        out.add("pointsofinterest", changedOnly(data.getAsJsonArray("pois"), since(r.get("time"))));
        return out;
    }

    private JsonObject notifications(Request r) {
        JsonObject data = refugeDataOf(r.get("refugeid"));
        if (data == null) {
            return fail("Unknown refuge");
        }
        JsonObject out = ok();
        out.addProperty("current_time", now());
        out.add("data", changedOnly(data.getAsJsonArray("notifications"), since(r.get("time"))));
        return out;
    }

    private JsonObject versionStatus(Request r) {
        String current = mData.get("android_version").getAsString();
        boolean mustUpdate = "android".equals(r.get("device")) && compareVersions(r.get("version"), current) < 0;
        JsonObject out = new JsonObject();
        out.addProperty("success", mustUpdate ? "true" : "false");
        out.addProperty("message", mustUpdate ? mData.get("update_message").getAsString() : "The app is up to date.");
        return out;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i], 0) : 0;
            int q = i < y.length ? parseInt(y[i], 0) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private JsonObject refugeDataOf(String refugeId) {
        JsonObject all = mData.getAsJsonObject("refuge_data");
        return all.has(refugeId) ? all.getAsJsonObject(refugeId) : null;
    }

    /** The refuge record (and its project) for an id, from the projects' refuge lists. */
    private JsonObject[] refuge(int refugeId) {
        for (JsonElement p : mData.getAsJsonArray("projects")) {
            JsonObject project = p.getAsJsonObject();
            for (JsonElement e : project.getAsJsonArray("refuges")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(String.valueOf(refugeId))) {
                    return new JsonObject[]{project, e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private String refugeName(int refugeId) {
        JsonObject[] refuge = refuge(refugeId);
        return refuge == null ? "" : refuge[1].get("name").getAsString();
    }

    private JsonObject changedPerCategory(JsonObject categories, LocalDateTime since) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : categories.entrySet()) {
            out.add(entry.getKey(), changedOnly(entry.getValue().getAsJsonArray(), since));
        }
        return out;
    }

    private JsonArray changedOnly(JsonArray items, LocalDateTime since) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            if (changed(item.getAsJsonObject(), since)) {
                out.add(resolve(item));
            }
        }
        return out;
    }

    private static boolean changed(JsonObject item, LocalDateTime since) {
        return !item.has("updated_at") || !parseTime(item.get("updated_at").getAsString()).isBefore(since);
    }

    /** A deep copy in which every files/... name (also in comma lists) becomes a URL on this server. */
    private JsonElement resolve(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), resolve(entry.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(resolve(item));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("files/")) {
            StringBuilder urls = new StringBuilder();
            for (String name : element.getAsString().split(",")) {
                urls.append(urls.length() > 0 ? "," : "").append(name.startsWith("files/") ? mRoot + name : name);
            }
            return new JsonPrimitive(urls.toString());
        }
        return element;
    }

    /* ---- users */

    private JsonObject newUser(Request r) {
        String[] required = {"firstname", "lastname", "email", "username", "password"};
        for (String name : required) {
            if (r.get(name).isEmpty()) {
                return fail("Please fill in " + name + ".", "403");
            }
        }
        if (userByName(r.get("username")) != null) {
            return fail("This username is already taken.");
        }
        if (userByEmail(r.get("email")) != null) {
            return fail("An account with this email already exists.");
        }
        User user = new User();
        user.id = mNextUserId++;
        user.firstname = r.get("firstname");
        user.lastname = r.get("lastname");
        user.email = r.get("email");
        user.zip = r.get("zip");
        user.username = r.get("username");
        user.password = r.params.get("password");
        mUsers.put(user.id, user);
        JsonObject out = ok();
        out.addProperty("message", "Your account has been created. You can now sign in.");
        return out;
    }

    private JsonObject login(Request r) {
        User user = userByName(r.get("username"));
        if (user == null) {
            user = userByEmail(r.get("username"));
        }
        if (user == null || user.password == null || !user.password.equals(r.params.get("password"))) {
            JsonObject out = fail("Incorrect username or password.");
            out.addProperty("message_code", "402");
            return out;
        }
        return signedIn(user);
    }

    /** Signs in by email (and makes the account on first use); social accounts have no password. */
    private JsonObject socialLogin(Request r) {
        if (r.get("email").isEmpty()) {
            JsonObject out = fail("Insufficient parameters.");
            out.addProperty("message_code", "403");
            return out;
        }
        User user = userByEmail(r.get("email"));
        if (user == null) {
            user = new User();
            user.id = mNextUserId++;
            String name = r.get("username").isEmpty() ? r.get("email").split("@")[0] : r.get("username");
            user.username = name;
            for (int i = 2; userByName(user.username) != null; i++) {
                user.username = name + i;
            }
            user.firstname = name;
            user.lastname = "";
            user.email = r.get("email");
            user.zip = "";
            mUsers.put(user.id, user);
        }
        return signedIn(user);
    }

    private JsonObject signedIn(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user.id);
        JsonObject out = ok();
        out.addProperty("message", "Signed in.");
        out.addProperty("message_code", "200");
        out.addProperty("id", String.valueOf(user.id));
        JsonObject data = new JsonObject();
        data.addProperty("firstname", user.firstname);
        data.addProperty("lastname", user.lastname);
        data.addProperty("username", user.username);
        data.addProperty("email", user.email);
        data.addProperty("token", token);
        out.add("data", data);
        return out;
    }

    private JsonObject logout(Request r) {
        User user = userByName(r.get("username"));
        if (user == null) {
            return fail("Unknown user.");
        }
        mTokens.values().removeIf(id -> id == user.id);
        JsonObject out = ok();
        out.addProperty("message", "Signed out.");
        return out;
    }

    private JsonObject forgot(Request r) {
        User user = userByEmail(r.get("email"));
        if (user == null) {
            return fail("No account has this email address.");
        }
        JsonObject out = ok();
        out.addProperty("message", "1".equals(r.get("forgotwhat"))
                ? "A link to reset your password has been sent to " + user.email + "."
                : "Your username has been sent to " + user.email + ".");
        return out;
    }

    private JsonObject resendActivation(Request r) {
        User user = userByName(r.get("username"));
        if (user == null) {
            user = userByEmail(r.get("username"));
        }
        if (user == null) {
            return fail("Unknown user.");
        }
        JsonObject out = ok();
        out.addProperty("message", "This account is already active.");
        return out;
    }

    private JsonObject totalLikes(Request r) {
        User user = userByToken(r.get("token"));
        if (user == null) {
            return invalidToken();
        }
        int total = 0;
        Map<Integer, Set<String>> birdsPerRefuge = new LinkedHashMap<>();
        Set<String> allBirds = new LinkedHashSet<>();
        for (Post tip : mTips) {
            if (tip.userId == user.id) {
                total += tip.helpful.size();
                for (String bird : tip.bird.split(",")) {
                    if (!bird.trim().isEmpty()) {
                        birdsPerRefuge.computeIfAbsent(tip.refugeId, k -> new LinkedHashSet<>()).add(bird.trim());
                        allBirds.add(bird.trim());
                    }
                }
            }
        }
        for (Post photo : mPhotos) {
            if (photo.userId == user.id) {
                total += photo.helpful.size();
            }
        }
        JsonArray refuges = new JsonArray();
        for (Map.Entry<Integer, Set<String>> entry : birdsPerRefuge.entrySet()) {
            JsonObject refuge = new JsonObject();
            refuge.addProperty("refuges_id", String.valueOf(entry.getKey()));
            refuge.addProperty("total", String.valueOf(entry.getValue().size()));
            refuge.addProperty("birds", String.join(",", entry.getValue()));
            refuges.add(refuge);
        }
        JsonObject birds = new JsonObject();
        birds.addProperty("totalBirdCount", String.valueOf(allBirds.size()));
        birds.addProperty("totalBirdName", String.join(",", allBirds));
        birds.add("refuge", refuges);
        JsonObject out = ok();
        out.addProperty("total", total);
        out.addProperty("userid", String.valueOf(user.id));
        out.add("user_birds", birds);
        return out;
    }

    private User userByName(String username) {
        for (User user : mUsers.values()) {
            if (user.username.equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }

    private User userByEmail(String email) {
        for (User user : mUsers.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private User userByToken(String token) {
        Integer id = mTokens.get(token);
        return id == null ? null : mUsers.get(id);
    }

    /* ---- field tips and photos */

    private JsonObject uniqueId() {
        JsonObject out = new JsonObject();
        out.addProperty("unique_id", String.valueOf(mNextUniqueId++));
        return out;
    }

    private JsonObject newPost(Request r, boolean tip) {
        User user = userByToken(r.get("token"));
        if (user == null) {
            return invalidToken();
        }
        int refugeId = parseInt(r.get("refugeid"), -1);
        if (refuge(refugeId) == null || r.get("lat").isEmpty() || r.get("lon").isEmpty()
                || r.get("unique_id").isEmpty() || (!tip && !r.files.containsKey("image"))) {
            return fail("Insufficient parameters.", "403");
        }
        List<Post> posts = tip ? mTips : mPhotos;
        for (Post post : posts) {
            // A repeated upload (same user and unique id) gets the post made the first time.
            if (post.userId == user.id && post.uniqueId.equals(r.get("unique_id"))) {
                return posted(post);
            }
        }
        Post post = new Post();
        post.id = tip ? mNextTipId++ : mNextPhotoId++;
        post.userId = user.id;
        post.refugeId = refugeId;
        post.uniqueId = r.get("unique_id");
        post.description = tip ? r.get("description") : "";
        post.bird = tip ? r.get("bird") : "";
        post.lat = r.get("lat");
        post.lon = r.get("lon");
        post.createdAt = now();
        post.updatedAt = post.createdAt;
        post.postedOn = tip ? r.get("postedon") : r.get("updatedDateAndTime");
        post.language = r.get("language");
        post.publicShared = tip || !"0".equals(r.get("public_shared"));
        post.image = "";
        if (r.files.containsKey("image")) {
            String original = r.fileNames.get("image");
            String extension = original.contains(".") ? original.substring(original.lastIndexOf('.') + 1) : "jpg";
            post.image = (tip ? "fieldtip_" : "photo_") + post.id + "." + extension.replaceAll("[^A-Za-z0-9]", "");
            try {
                Files.write(new File(mUploadDir, post.image).toPath(), r.files.get("image"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        posts.add(post);
        return posted(post);
    }

    private JsonObject posted(Post post) {
        JsonObject out = ok();
        out.addProperty("message", "Posted.");
        out.addProperty("id", String.valueOf(post.id));
        return out;
    }

    /** is-helpful (helpful) or is-inappropriate: yesno 1 adds the user's vote, 0 takes it back. */
    private JsonObject opinion(Request r, List<Post> posts, boolean helpful, boolean codeAnswer) {
        User user = userByToken(r.get("token"));
        Post post = find(posts, r.get(posts == mTips ? "fieldtipid" : "photoid"));
        JsonObject out;
        if (user == null) {
            out = invalidToken();
        } else if (post == null) {
            out = fail("Not found.", "404");
        } else {
            Set<Integer> votes = helpful ? post.helpful : post.flagged;
            if ("0".equals(r.get("yesno"))) {
                votes.remove(user.id);
            } else {
                votes.add(user.id);
            }
            post.updatedAt = now();
            out = ok();
            out.addProperty("code", "200");
            out.addProperty("message", "Thank you for your feedback.");
        }
        if (!codeAnswer) {
            out.remove("code");
        }
        return out;
    }

    private JsonObject addDescription(Request r) {
        User user = userByToken(r.get("token"));
        if (user == null) {
            return invalidToken();
        }
        Post photo = find(mPhotos, r.get("photoid"));
        if (photo == null || photo.userId != user.id) {
            return fail("Not found.", "404");
        }
        photo.description = r.get("description");
        photo.updatedAt = now();
        JsonObject out = ok();
        out.addProperty("message", "Description saved.");
        return out;
    }

    private static Post find(List<Post> posts, String id) {
        for (Post post : posts) {
            if (String.valueOf(post.id).equals(id)) {
                return post;
            }
        }
        return null;
    }

    private JsonObject fieldTips(Request r, boolean nationWide) {
        LocalDateTime since = since(r.get("time"));
        int viewer = viewer(r);
        int refugeId = parseInt(r.get("refugeid"), -1);
        List<Post> tips = new ArrayList<>();
        for (Post tip : mTips) {
            if (nationWide || tip.refugeId == refugeId) {
                tips.add(tip);
            }
        }
        JsonArray updatedImages = new JsonArray();
        boolean updated = false;
        for (Post tip : tips) {
            if (!parseTime(tip.updatedAt).isBefore(since)) {
                updated = true;
                if (!tip.image.isEmpty()) {
                    updatedImages.add(imageUrl(tip));
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Post tip : page(order(tips, r), r)) {
            list.add(tipJson(tip, viewer));
        }
        JsonObject out = ok();
        out.addProperty("message", "");
        out.addProperty("code", "200");
        out.addProperty("current_time", now());
        out.addProperty("updated", updated ? "1" : "0");
        out.add("updated_images", updatedImages);
        out.add("field_tips", list);
        return out;
    }

    private JsonObject refugePhotos(Request r, boolean nearby) {
        LocalDateTime since = since(r.get("time"));
        int viewer = viewer(r);
        int refugeId = parseInt(r.get("refugeid"), -1);
        List<Post> photos = new ArrayList<>();
        for (Post photo : mPhotos) {
            if (photo.refugeId == refugeId && (photo.publicShared || photo.userId == viewer)
                    && (!nearby || distance(photo, r) <= NEARBY_METRES)) {
                photos.add(photo);
            }
        }
        JsonArray updatedImages = new JsonArray();
        boolean updated = false;
        for (Post photo : photos) {
            if (!parseTime(photo.updatedAt).isBefore(since)) {
                updated = true;
                updatedImages.add(imageUrl(photo));
            }
        }
        if (nearby) {
            photos.sort(Comparator.comparingDouble(photo -> distance(photo, r)));
        } else {
            photos = order(photos, r);
        }
        JsonArray list = new JsonArray();
        for (Post photo : page(photos, r)) {
            list.add(photoJson(photo, viewer));
        }
        JsonObject out = ok();
        out.addProperty("current_time", now());
        out.addProperty("total", String.valueOf(photos.size()));
        out.addProperty("updated", updated ? "1" : "0");
        out.add("updated_images", updatedImages);
        out.add("refuge_photos", list);
        return out;
    }

    /** The signed-in user's own tips or photos in a refuge changed since time. */
    private JsonObject myPosts(Request r, boolean tips) {
        User user = userByToken(r.get("token"));
        if (user == null) {
            return invalidToken();
        }
        LocalDateTime since = since(r.get("time"));
        int refugeId = parseInt(r.get("refugeid"), -1);
        JsonArray list = new JsonArray();
        for (Post post : tips ? mTips : mPhotos) {
            if (post.userId == user.id && post.refugeId == refugeId && !parseTime(post.updatedAt).isBefore(since)) {
                list.add(tips ? myTipJson(post) : photoJson(post, user.id));
            }
        }
        JsonObject out = ok();
        out.addProperty("current_time", now());
        out.add(tips ? "user_refuge_field_tips" : "user_refuge_photos", list);
        return out;
    }

    /** Newest first, or nearest to lat/lon first for order=distance. */
    private static List<Post> order(List<Post> posts, Request r) {
        List<Post> sorted = new ArrayList<>(posts);
        if ("distance".equals(r.get("order"))) {
            sorted.sort(Comparator.comparingDouble(post -> distance(post, r)));
        } else {
            sorted.sort(Comparator.comparing((Post post) -> post.createdAt).thenComparingInt(post -> post.id).reversed());
        }
        return sorted;
    }

    private static List<Post> page(List<Post> posts, Request r) {
        int page = Math.max(1, parseInt(r.get("page"), 1));
        int from = Math.min(posts.size(), (page - 1) * PAGE_SIZE);
        return posts.subList(from, Math.min(posts.size(), from + PAGE_SIZE));
    }

    private static double distance(Post post, Request r) {
        double lat1 = Math.toRadians(parseDouble(post.lat));
        double lat2 = Math.toRadians(parseDouble(r.get("lat")));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(parseDouble(r.get("lon")) - parseDouble(post.lon));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private int viewer(Request r) {
        Integer id = mTokens.get(r.get("token"));
        return id == null ? 0 : id;
    }

    private String imageUrl(Post post) {
        return post.image.isEmpty() ? "" : mRoot + "uploads/" + post.image;
    }

    private JsonObject tipJson(Post tip, int viewer) {
        JsonObject[] refuge = refuge(tip.refugeId);
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(tip.id));
        json.addProperty("users_id", String.valueOf(tip.userId));
        json.addProperty("refuges_id", String.valueOf(tip.refugeId));
        json.addProperty("description", tip.description);
        json.addProperty("imageurl", imageUrl(tip));
        json.addProperty("username", mUsers.get(tip.userId).username);
        json.addProperty("posted_on", tip.postedOn);
        json.addProperty("created_at", tip.createdAt);
        json.addProperty("updated_at", tip.updatedAt);
        json.addProperty("lat", tip.lat);
        json.addProperty("lon", tip.lon);
        json.addProperty("inappropriate", tip.flagged.contains(viewer) ? "1" : "0");
        json.addProperty("helpful", tip.helpful.contains(viewer) ? "1" : "0");
        json.addProperty("admin", tip.flagged.isEmpty() ? "0" : "1");
        json.addProperty("bird", tip.bird);
        json.addProperty("project", refuge[0].get("project").getAsString());
        json.addProperty("project_id", refuge[0].get("id").getAsString());
        json.addProperty("refuge_name", refuge[1].get("name").getAsString());
        json.addProperty("removed", "0");
        return json;
    }

    private JsonObject myTipJson(Post tip) {
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(tip.id));
        json.addProperty("refuges_id", String.valueOf(tip.refugeId));
        json.addProperty("description", tip.description);
        json.addProperty("imageurl", imageUrl(tip));
        json.addProperty("bird", tip.bird);
        json.addProperty("lat", tip.lat);
        json.addProperty("lon", tip.lon);
        json.addProperty("thumbs_up", String.valueOf(tip.helpful.size()));
        json.addProperty("inappropriate", tip.flagged.isEmpty() ? "0" : "1");
        json.addProperty("removed", "0");
        json.addProperty("updated_at", tip.updatedAt);
        return json;
    }

    private JsonObject photoJson(Post photo, int viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("parent_id", String.valueOf(photo.id));
        json.addProperty("id", String.valueOf(photo.id));
        json.addProperty("imageurl", imageUrl(photo));
        json.addProperty("thumb", imageUrl(photo));
        json.addProperty("description", photo.description);
        json.addProperty("lat", photo.lat);
        json.addProperty("lon", photo.lon);
        json.addProperty("contest", "0");
        json.addProperty("refuges_id", String.valueOf(photo.refugeId));
        json.addProperty("users_id", String.valueOf(photo.userId));
        json.addProperty("contest_id", "0");
        json.addProperty("featured", "0");
        json.addProperty("removed", "0");
        json.addProperty("public_shared", photo.publicShared ? "1" : "0");
        json.addProperty("created_at", photo.createdAt);
        json.addProperty("updated_at", photo.updatedAt);
        json.addProperty("language", photo.language);
        json.addProperty("username", mUsers.get(photo.userId).username);
        json.addProperty("thumbs_up", String.valueOf(photo.helpful.size()));
        // In the owner's own list this tells whether anyone flagged it; in refuge lists, whether the viewer did.
        json.addProperty("inappropriate", (viewer == photo.userId ? !photo.flagged.isEmpty() : photo.flagged.contains(viewer)) ? "1" : "0");
        json.addProperty("help", photo.helpful.contains(viewer) ? "1" : "0");
        return json;
    }

    /* ---------------------------------------------------------------- helpers */

    private static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("success", "true");
        out.addProperty("message", "");
        return out;
    }

    private static JsonObject fail(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("success", "false");
        out.addProperty("message", message);
        return out;
    }

    private static JsonObject fail(String message, String code) {
        JsonObject out = fail(message);
        out.addProperty("code", code);
        return out;
    }

    private static JsonObject invalidToken() {
        return fail("Please sign in again.", "401");
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    /** The time a request sends back ("changes since"); the app's default one comes as "2012-09-18%2000:00:00". */
    private static LocalDateTime since(String time) {
        return time.isEmpty() ? LocalDateTime.MIN : parseTime(time);
    }

    private static LocalDateTime parseTime(String time) {
        String text = time.replace("%20", " ").replace('T', ' ').trim();
        try {
            return LocalDateTime.parse(text.length() > 19 ? text.substring(0, 19) : text, TIME);
        } catch (RuntimeException e) {
            return LocalDateTime.MIN;
        }
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
