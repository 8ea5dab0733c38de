/*
 * Each request passes through handle, which logs host plus URI, splits the raw query into decoded
 * pairs and reads the body. It then calls answer under the class lock, so two requests never run
 * answer at once over the static maps. answer picks a handler by the last path segment and returns
 * status, body and content type, or 404. start resets the sample data on every call but binds its
 * four loopback listeners, three HTTPS and one plain, only the first time.
 */
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Stand-in for the vendor's back end, which can't be had here; it is not a rebuild of that server,
 * which commands cameras and alarms. It plays, on this machine, every URL the app builds (stubs/hosts
 * points the code's host names here; HTTPS with the self-signed certificate the build makes): login,
 * version check, new-app notification status, sites' cameras, generated snapshots, PTZ moves,
 * monitoring status, arm and disarm (normal and SureView sites), statistics, clips, the SOAP events
 * service and the video proxy's RESTCommandHandler. It keeps its own state and answers from the
 * request; reset() restores the sample data.
 */
public final class Backend {

    public static final String SOAP_USER = "portaladmin";
    static final String SUREVIEW_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
    static final String SUREVIEW_LOGIN = "demo.user\r\nPASSWORD_PLACEHOLDER\r\n";
    static final DateTimeFormatter SOAP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    public static final class User {
        public String password, userType, notification, notificationId;
        public List<String> sites;
    }

    public static final class SiteData {
        public String potentialId, siteName, url, groupId, accountId;
        public boolean surview;
        /** 0 and 4 armed, 2 unit offline, others disarmed */
        public int status;
        public String untilHour, untilMin, rearmIn;
        public List<Map<String, Object>> cameras = new ArrayList<>(), clips = new ArrayList<>();
        public Map<String, String> current = new HashMap<>(), history = new HashMap<>();
    }

    public static final Map<String, User> users = new HashMap<>();
    public static final Map<String, SiteData> sites = new LinkedHashMap<>();
    /** group id -> event id -> its records; each event's creation time in eventTimes */
    public static final Map<String, Map<String, List<Map<String, Object>>>> events = new HashMap<>();
    public static final Map<String, LocalDateTime> eventTimes = new HashMap<>();
    /** video proxy session id -> device id; heartbeats and started sessions */
    public static final Map<String, Integer> videoSessions = new HashMap<>();
    public static final List<String> startedSessions = new CopyOnWriteArrayList<>();
    /** every request as host + path + query, in order */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    public static String storeVersion, soapPassword;

    private static boolean started;
    private static final Gson gson = new Gson();

    public static synchronized void start() throws Exception {
        reset();
        if (started) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/stand-in/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        for (int port : new int[] {443, 8443, 14989, 8000}) {
            InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
            HttpServer server;
            if (port == 8000) {
                server = HttpServer.create(address, 0);
            } else {
                HttpsServer https = HttpsServer.create(address, 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server = https;
            }
            server.createContext("/", Backend::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        started = true;
    }

    /** The sample data: two users, five sites (two SureView), their cameras, clips and events. */
    public static synchronized void reset() {
        users.clear();
        sites.clear();
        events.clear();
        eventTimes.clear();
        videoSessions.clear();
        startedSessions.clear();
        requests.clear();
        storeVersion = "1.8.0";
        soapPassword = "PASSWORD_PLACEHOLDER";
        user("customer", "secret1", "Customer", "F", "7", "101", "102", "105");
        user("manager", "secret2", "Manager", null, null, "103", "104");
        String nvr1 = "https://nvr1.vendor.example:8443/camera-server";
        String nvr2 = "https://nvr2.vendor.example:8443/camera-server";
        SiteData yard = site("101", "North Yard", nvr1, false, "11", 1);
        camera(yard, "1", "Gate", "true", 201, "Main gate, facing the road");
        camera(yard, "2", "Fuel Tanks", "false", 202, "East fence by the tanks");
        camera(yard, "3", "Office", "false", 203, "Office door");
        clip(yard, "1", "Gate", "2026-12-15T22:10:05");
        clip(yard, "2", "Fuel Tanks", "2026-12-16T03:45:30");
        stats(yard.current, "12", "3", "1", "5", "0");
        stats(yard.history, "340", "41", "9", "77", "2");
        SiteData harbor = site("102", "Harbor Lot", nvr2, true, "12", 0);
        camera(harbor, "21", "Pier", "true", 221, "Pier and crane");
        SiteData depot = site("103", "Depot", nvr2, false, "13", 4);
        camera(depot, "31", "Loading Bay", "true", 231, "Loading bay doors");
        clip(depot, "3", "Loading Bay", "2026-12-14T09:05:00");
        stats(depot.current, "4", "0", "0", "1", "1");
        stats(depot.history, "58", "6", "2", "12", "3");
        site("104", "Empty Lot", nvr2, false, "14", 2);
        SiteData canal = site("105", "Canal Gate", nvr2, true, "15", 1);
        camera(canal, "51", "Towpath", "false", 251, "Towpath entrance");
        LocalDateTime now = LocalDateTime.now();
        event("12", "5001", now.minusDays(1), record("9001", 1, 0, "Pier camera motion"), record("9002", 7, 0, "Zone 2 alarm"));
        event("12", "5002", now.minusDays(3), record("9003", 4, 0, "Crane camera clip"), record("9004", 1, -1, "Server video check"));
        event("12", "5003", now.minusDays(60));
        event("15", "5101", now.minusHours(5), record("9101", 4, 0, "Towpath person detected"));
    }

    private static void user(String name, String password, String type, String notification, String id, String... siteIds) {
        User user = new User();
        user.password = password;
        user.userType = type;
        user.notification = notification;
        user.notificationId = id;
        user.sites = List.of(siteIds);
        users.put(name, user);
    }

    private static SiteData site(String id, String name, String url, boolean surview, String group, int status) {
        SiteData site = new SiteData();
        site.potentialId = id;
        site.siteName = name;
        site.url = url;
        site.surview = surview;
        site.groupId = group;
        site.accountId = "ACC-" + id;
        site.status = status;
        sites.put(id, site);
        return site;
    }

    private static void camera(SiteData site, String id, String name, String ptz, int deviceId, String description) {
        site.cameras.add(Map.of("cameraId", id, "name", name, "PTZ", ptz, "deviceId", deviceId,
                "description", description, "connected", true));
    }

    private static void clip(SiteData site, String id, String camera, String date) {
        site.clips.add(Map.of("clipUrl", site.url + "/clips/" + id + ".mp4", "cameraName", camera, "clipDate", date));
    }

    private static void stats(Map<String, String> stats, String activities, String thefts, String arrests, String outputs, String missed) {
        stats.putAll(Map.of("activitiesSeen", activities, "theftsAverted", thefts, "arrests", arrests,
                "outputs", outputs, "missed", missed));
    }

    @SafeVarargs
    private static void event(String group, String id, LocalDateTime created, Map<String, Object>... records) {
        events.computeIfAbsent(group, g -> new LinkedHashMap<>()).put(id, List.of(records));
        eventTimes.put(id, created);
    }

    private static Map<String, Object> record(String id, int type, int serverType, String details) {
        return Map.of("EventRecordID", id, "EventRecordTypeID", type, "ServerTypeEventNum", serverType,
                "Input1", 1, "Details", details);
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
            Map<String, String> q = new HashMap<>();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            Object[] reply;
            synchronized (Backend.class) {
                reply = answer(path, q, exchange.getRequestHeaders().getFirst("SOAPAction"),
                        exchange.getRequestHeaders().getFirst("Authorization"), body);
            }
            byte[] bytes = reply[1] instanceof byte[] b ? b : reply[1].toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", (String) reply[2]);
            exchange.sendResponseHeaders((Integer) reply[0], bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static Object[] json(Object value) {
        return new Object[] {200, value instanceof String ? value : gson.toJson(value), "application/json"};
    }

    /** status, body (String or byte[]) and content type of the answer to one request */
    private static Object[] answer(String path, Map<String, String> q, String soapAction, String auth, byte[] body) throws Exception {
        String action = q.getOrDefault("action", q.getOrDefault("event", q.getOrDefault("bean", "")));
        String last = path.substring(path.lastIndexOf('/') + 1);
        SiteData site = sites.get(q.get("potentialId"));
        switch (last) {
            case "mobile":
                switch (action) {
                    case "LOGIN":
                        return login(q.get("userName"), q.get("password"));
                    case "checkAppVersion":
                        return json(Map.of("android", storeVersion,
                                "failureResponseString", "A new version of the app is available. Please update."));
                    case "statistics":
                        return json(site == null ? Map.of() : q.containsKey("date") ? site.current : site.history);
                    case "clips":
                    case "SITEWISECAMERAS":
                        return json(site == null ? List.of() : action.equals("clips") ? site.clips : site.cameras);
                }
                break;
            case "MobileNotificationServlet":
                return notification(action, users.get(q.get("username")), q);
            case "mobileApinew":
                return armDisarm(action, site, q);
            case "ProvigilService":
                if (action.equals("potential")) {
                    return json(site == null ? List.of() : site.cameras);
                }
                if (action.equals("operateptz") && cameraSite(q.get("cameraId")) != null) {
                    return json("success");
                }
                break;
            case "CameraService":
                if (site != null) {
                    return json(Map.of("serverTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                            "status", String.valueOf(site.status)));
                }
                break;
            case "SnapShot":
            case "CameraSnapShot":
                if (cameraSite(q.get("channel")) != null) {
                    return new Object[] {200, snapshot(q.get("channel"), q.getOrDefault("view", "day"), q.getOrDefault("overlay", "")), "image/png"};
                }
                break;
            case "GroupsGetList":
            case "GroupArm":
            case "GroupDisarm":
                return sureView(last, q);
            case "DataService.svc":
                return soap(soapAction, auth, body);
            case "CreateMobileVideoSession":
            case "StartMobileVideoSession":
            case "Heartbeat":
                return videoProxy(last, q);
        }
        return new Object[] {404, "Not found", "text/plain"};
    }

    private static Object[] login(String name, String password) {
        User user = users.get(name);
        if (user == null || !user.password.equals(password)) {
            return json(Map.of("status", "FAILURE", "message", "Invalid username or password."));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : user.sites) {
            SiteData s = sites.get(id);
            list.add(Map.of("potentialId", id, "siteName", s.siteName, "url", s.url, "surview", s.surview,
                    "groupId", s.groupId, "accountId", s.accountId));
        }
        return json(Map.of("status", "SUCCESS", "message", "", "userType", user.userType, "sites", list));
    }

    /** getstatus answers 201 until a status is saved; the app's reply parser strips the trailing ",}" */
    private static Object[] notification(String bean, User user, Map<String, String> q) {
        if (user == null) {
            return json("{\"status\":\"404\",}");
        }
        if (bean.equals("savestatus")) {
            user.notification = q.get("status");
            user.notificationId = q.get("id").isEmpty() ? "8" : q.get("id");
            // answers with the saved record, as getstatus does
        }
        return json(user.notification == null ? "{\"status\":\"201\",}"
                : "{\"status\":\"200\",\"notification\":\"" + user.notification + "\",\"id\":\"" + user.notificationId + "\",}");
    }

    private static Object[] armDisarm(String action, SiteData site, Map<String, String> q) {
        boolean ok = site != null && !site.surview && site.status != 2;
        if (ok && action.equals("ACTIVATE")) {
            site.status = 0;
        } else if (ok && action.equals("DEACTIVATE") && q.getOrDefault("untilHour", "").matches("\\d+")
                && q.getOrDefault("untilMin", "").matches("\\d+")) {
            site.status = 1;
            site.untilHour = q.get("untilHour");
            site.untilMin = q.get("untilMin");
        } else {
            ok = false;
        }
        return json(Map.of("response", ok ? "success" : "failure"));
    }

    private static SiteData cameraSite(String cameraId) {
        for (SiteData site : sites.values()) {
            for (Map<String, Object> camera : site.cameras) {
                if (camera.get("cameraId").equals(cameraId)) {
                    return site;
                }
            }
        }
        return null;
    }

    /** A small image per camera: light by day, dark by night; a frame for "boundary", a block for "mask". */
    private static byte[] snapshot(String channel, String view, String overlay) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        int shade = Integer.parseInt(channel) * 37 % 128;
        g.setColor(view.equals("night") ? new Color(20, 20, 60 + shade / 2) : new Color(120 + shade, 180, 220));
        g.fillRect(0, 0, 64, 48);
        g.setColor(Color.YELLOW);
        if (overlay.equals("boundary")) {
            g.drawRect(8, 8, 48, 32);
        } else if (overlay.equals("mask")) {
            g.fillRect(16, 12, 32, 24);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The auth token is RijndaelCrypt's hex of "user CRLF password CRLF ticks". */
    private static boolean sureViewAuth(String auth) {
        try {
            byte[] key = SUREVIEW_KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES"),
                    new IvParameterSpec(MessageDigest.getInstance("MD5").digest(key)));
            byte[] token = new byte[auth.length() / 2];
            for (int i = 0; i < token.length; i++) {
                token[i] = (byte) Integer.parseInt(auth.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(token), StandardCharsets.UTF_8).startsWith(SUREVIEW_LOGIN);
        } catch (Exception e) {
            return false;
        }
    }

    private static Object[] sureView(String call, Map<String, String> q) {
        if (!sureViewAuth(q.getOrDefault("auth", ""))) {
            return new Object[] {401, "Unauthorized", "text/plain"};
        }
        String group = q.getOrDefault("GroupID", q.get("groupid"));
        SiteData site = null;
        for (SiteData s : sites.values()) {
            if (s.surview && s.groupId.equals(group)) {
                site = s;
            }
        }
        if (call.equals("GroupsGetList")) {
            List<Object> list = site == null ? List.of() : List.of(Map.of("GroupID", group, "armed", site.status == 0));
            return json(Map.of("GroupsGetList_JSONResult", gson.toJson(list)));
        }
        boolean arm = call.equals("GroupArm");
        boolean ok = site != null && (arm || q.getOrDefault("rearmin", "").matches("[1-9]\\d*"));
        if (ok) {
            site.status = arm ? 0 : 1;
            site.rearmIn = arm ? null : q.get("rearmin");
        }
        return json(Map.of(call + "_JSONResult", ok));
    }

    private static Object[] soap(String soapAction, String auth, byte[] body) throws Exception {
        String expected = "Basic " + Base64.getEncoder().encodeToString((SOAP_USER + ":" + soapPassword).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(auth)) {
            return fault("The user name or password is incorrect.");
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        if (!"Envelope".equals(request.getDocumentElement().getLocalName())) {
            return fault("Not a SOAP envelope.");
        }
        String operation = soapAction == null ? "" : soapAction.replace("\"", "");
        operation = operation.substring(operation.lastIndexOf('/') + 1);
        StringBuilder result = new StringBuilder();
        String resultTag = operation + "Result";
        switch (operation) {
            case "UserLogin":
                result.append("<a:GroupID>1</a:GroupID><a:Fullname>Portal Admin</a:Fullname><a:UserID>7</a:UserID><a:Username>")
                        .append(SOAP_USER).append("</a:Username>");
                break;
            case "EventsGetBetween":
                LocalDateTime from = LocalDateTime.parse(text(request, "StartDate"), SOAP_TIME);
                LocalDateTime to = LocalDateTime.parse(text(request, "EndDate"), SOAP_TIME);
                for (String id : events.getOrDefault(text(request, "GroupId"), Map.of()).keySet()) {
                    LocalDateTime created = eventTimes.get(id);
                    if (!created.isBefore(from) && !created.isAfter(to)) {
                        result.append("<a:Events><a:EventID>").append(id).append("</a:EventID><a:CreatedGroupTime>")
                                .append(created.format(SOAP_TIME)).append("</a:CreatedGroupTime></a:Events>");
                    }
                }
                break;
            case "EventViewerRecordsGet":
                String eventId = text(request, "EventId");
                for (Map<String, List<Map<String, Object>>> group : events.values()) {
                    for (Map<String, Object> record : group.getOrDefault(eventId, List.of())) {
                        result.append("<a:EventRecord>");
                        record.forEach((k, v) -> result.append("<a:").append(k).append('>').append(v).append("</a:").append(k).append('>'));
                        result.append("</a:EventRecord>");
                    }
                }
                break;
            default:
                return fault("Unknown operation " + operation + ".");
        }
        return new Object[] {200, "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><" + operation
                + "Response xmlns=\"http://tempuri.org/\"><" + resultTag
                + " xmlns:a=\"http://schemas.datacontract.org/2004/07/SVDataService.Data\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + result + "</" + resultTag + "></" + operation + "Response></s:Body></s:Envelope>", "text/xml; charset=utf-8"};
    }

    /** the text of the request element of this name in the tem namespace */
    private static String text(Document request, String name) {
        return request.getElementsByTagNameNS("http://tempuri.org/", name).item(0).getTextContent();
    }

    private static Object[] fault(String message) {
        return new Object[] {500, "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                + "<faultcode>s:Client</faultcode><faultstring>" + message + "</faultstring></s:Fault></s:Body></s:Envelope>",
                "text/xml; charset=utf-8"};
    }

    /** Sessions open only for a device of a known camera; the proxy answers with a quoted GUID. */
    private static Object[] videoProxy(String command, Map<String, String> q) {
        String reply = "\"Request Error\"";
        if (command.equals("CreateMobileVideoSession")) {
            for (SiteData site : sites.values()) {
                for (Map<String, Object> camera : site.cameras) {
                    if (String.valueOf(camera.get("deviceId")).equals(q.get("deviceId"))) {
                        reply = "\"" + UUID.randomUUID() + "\"";
                        videoSessions.put(reply.replace("\"", ""), (Integer) camera.get("deviceId"));
                    }
                }
            }
        } else if (videoSessions.containsKey(q.getOrDefault("clientId", q.getOrDefault("sessionId", "")))) {
            if (command.equals("StartMobileVideoSession")) {
                startedSessions.add(q.get("clientId"));
            }
            reply = "\"OK\"";
        }
        return new Object[] {200, reply, "application/json"};
    }
}
