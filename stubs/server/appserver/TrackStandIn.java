/*
 * Stand-in for the ad-tracking server of the lib_trackx module (com.calsalix.lib_trackx.AdService),
 * an outside service that can't be had here. JDK only; it shares the AppServer's HttpServer, which
 * calls register(server, dataDir) at start.
 *
 * Paths (relative to the app's yyyc.trackUrl / yyyc.baseUrl):
 *   GET  /track/ip        IP details of the caller (no envelope)
 *   POST /track/open      start report (device headers recorded); answers the ad allocations
 *   POST /track/config    {channel, codeVersion, packageName}; answers the SwitchBean switches
 *   POST /track/ad/show   show report {adId, adSource, adType, ecpm} (recorded)
 *   POST /track/ad/click  click report {adId, showId, adSource, adType, ecpm} (recorded)
 * Envelope: {"code":100,"message":"success","content":...}; code 100 = success.
 *
 * Switches and allocations come from dataDir/track.properties (keys "switch.<name>" and
 * "open.<field>"); without the file the built-in defaults below apply (reporting on, ads on).
 * Tests read the recorded reports and change switches through the static methods at the end.
 */
package appserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Every context goes through handle, which answers a wrong method with 405 and an empty body.
 * Otherwise it writes the Answer's result as JSON with HTTP 200, so a body that cannot be read
 * still gets 200, carrying code 400 inside the envelope. The recorded lists, SETTINGS and SWITCHES
 * are shared across requests and test calls and are guarded by the class lock. register must run
 * first: until loadSettings fills SWITCHES, setSwitch refuses every name. Replies are written by
 * the nested TrackJson, not by Json.
 */
public final class TrackStandIn {

    /** Request headers the app sends (the lib_trackx HeadConfig fields). */
    static final String[] HEADER_NAMES = {
            "packageName", "channel", "deviceId", "oaid", "imei", "deviceType", "osVersion",
            "androidVersionCode", "androidSysVersion", "romValue", "ipDetails", "vpn", "networkType",
            "isSimCard"
    };

    /** SwitchBean keys, in answer order. */
    static final String[] SWITCH_NAMES = {
            "value", "splashStatus", "infoStreamAd", "insertScreenAd", "videoAd", "reportStatus",
            "reportIdStatus", "riskSplashStatus", "agencyStatus"
    };

    /** OpenBean keys. */
    static final String[] OPEN_NAMES = {"advAllocation", "ykhAdvAllocation", "ksAdvAllocation"};

    private static final int CODE_SUCCESS = 100;
    private static final int CODE_BAD_REQUEST = 400;

    private static final List<Map<String, String>> OPEN_REPORTS = new ArrayList<>();
    private static final List<Map<String, String>> CONFIG_REQUESTS = new ArrayList<>();
    private static final List<Map<String, String>> SHOW_REPORTS = new ArrayList<>();
    private static final List<Map<String, String>> CLICK_REPORTS = new ArrayList<>();

    /** Settings as loaded (defaults overlaid with the file); reset() returns to them. */
    private static final Map<String, String> SETTINGS = new LinkedHashMap<>();
    /** When set, /track/open answers success with no content at all. */
    private static volatile boolean openWithoutContent;
    /** Current switches (null value = key left out of the answer). */
    private static final Map<String, String> SWITCHES = new LinkedHashMap<>();

    private TrackStandIn() {
    }

    public static void register(HttpServer server, File dataDir) {
        loadSettings(new File(dataDir, "track.properties"));
        server.createContext("/track/ip", exchange -> handle(exchange, "GET", TrackStandIn::ip));
        server.createContext("/track/open", exchange -> handle(exchange, "POST", TrackStandIn::open));
        server.createContext("/track/config", exchange -> handle(exchange, "POST", TrackStandIn::config));
        server.createContext("/track/ad/show", exchange -> handle(exchange, "POST",
                ex -> report(ex, SHOW_REPORTS)));
        server.createContext("/track/ad/click", exchange -> handle(exchange, "POST",
                ex -> report(ex, CLICK_REPORTS)));
    }

    private static void loadSettings(File file) {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("switch.value", "1");
        settings.put("switch.splashStatus", "1");
        settings.put("switch.infoStreamAd", "1");
        settings.put("switch.insertScreenAd", "1");
        settings.put("switch.videoAd", "1");
        settings.put("switch.reportStatus", "1");
        settings.put("switch.reportIdStatus", "sn-local");
        settings.put("switch.riskSplashStatus", "0");
        settings.put("switch.agencyStatus", "0");
        settings.put("open.advAllocation", "{\"appId\":\"local\",\"splashId\":\"local-splash\","
                + "\"interstitialId\":\"local-interstitial\",\"rewardId\":\"local-reward\","
                + "\"nativeId\":\"local-native\"}");
        settings.put("open.ykhAdvAllocation", "");
        settings.put("open.ksAdvAllocation", "");
        if (file.isFile()) {
            Properties properties = new Properties();
            try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
            for (String name : properties.stringPropertyNames()) {
                settings.put(name, properties.getProperty(name).trim());
            }
        }
        synchronized (TrackStandIn.class) {
            SETTINGS.clear();
            SETTINGS.putAll(settings);
            restoreSwitches();
        }
    }

    private static void restoreSwitches() {
        SWITCHES.clear();
        for (String name : SWITCH_NAMES) {
            SWITCHES.put(name, SETTINGS.get("switch." + name));
        }
    }

    // ---- handlers ----

    private interface Answer {
        Object answer(HttpExchange exchange) throws IOException;
    }

    private static void handle(HttpExchange exchange, String method, Answer answer) throws IOException {
        try {
            if (!method.equalsIgnoreCase(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            byte[] bytes = TrackJson.write(answer.answer(exchange)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private static Object ip(HttpExchange exchange) {
        Map<String, Object> ip = new LinkedHashMap<>();
        ip.put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        ip.put("country", "local");
        ip.put("province", "");
        ip.put("city", "");
        ip.put("isp", "");
        return ip;
    }

    private static Object open(HttpExchange exchange) {
        Map<String, String> report = new LinkedHashMap<>();
        Headers headers = exchange.getRequestHeaders();
        for (String name : HEADER_NAMES) {
            String value = headers.getFirst(name);
            if (value != null) {
                report.put(name, value);
            }
        }
        Map<String, Object> content = new LinkedHashMap<>();
        synchronized (TrackStandIn.class) {
            OPEN_REPORTS.add(report);
            for (String name : OPEN_NAMES) {
                content.put(name, SETTINGS.get("open." + name));
            }
        }
        return envelope(CODE_SUCCESS, "success", openWithoutContent ? null : content);
    }

    private static Object config(HttpExchange exchange) throws IOException {
        Map<String, String> request = readBody(exchange);
        if (request == null) {
            return envelope(CODE_BAD_REQUEST, "bad request", null);
        }
        Map<String, Object> content = new LinkedHashMap<>();
        synchronized (TrackStandIn.class) {
            CONFIG_REQUESTS.add(request);
            for (Map.Entry<String, String> entry : SWITCHES.entrySet()) {
                if (entry.getValue() != null) {
                    content.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return envelope(CODE_SUCCESS, "success", content);
    }

    private static Object report(HttpExchange exchange, List<Map<String, String>> into) throws IOException {
        Map<String, String> report = readBody(exchange);
        if (report == null) {
            return envelope(CODE_BAD_REQUEST, "bad request", null);
        }
        synchronized (TrackStandIn.class) {
            into.add(report);
        }
        return envelope(CODE_SUCCESS, "success", "");
    }

    private static Map<String, String> readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
        }
        try {
            return TrackJson.readFlatObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, Object> envelope(int code, String message, Object content) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("content", content);
        return envelope;
    }

    // ---- for tests ----

    /** Start reports received, each the map of the app's device headers (HEADER_NAMES) it carried. */
    public static List<Map<String, String>> getOpenReports() {
        return copy(OPEN_REPORTS);
    }

    /** Config requests received, each {channel, codeVersion, packageName}. */
    public static List<Map<String, String>> getConfigRequests() {
        return copy(CONFIG_REQUESTS);
    }

    /** Show reports received, each {adId, adSource, adType, ecpm} (keys the app left null are absent). */
    public static List<Map<String, String>> getShowReports() {
        return copy(SHOW_REPORTS);
    }

    /** Click reports received, each {adId, showId, adSource, adType, ecpm}. */
    public static List<Map<String, String>> getClickReports() {
        return copy(CLICK_REPORTS);
    }

    /**
     * Changes one switch of the config answer, e.g. setSwitch("reportStatus", "0"); a null value
     * leaves the key out of the answer.
     */
    public static void setSwitch(String name, String value) {
        synchronized (TrackStandIn.class) {
            if (!SWITCHES.containsKey(name)) {
                throw new IllegalArgumentException("unknown switch: " + name);
            }
            SWITCHES.put(name, value);
        }
    }

    /** The start report is answered with code 100 and a null content until reset. */
    public static void answerOpenWithoutContent() {
        synchronized (TrackStandIn.class) {
            openWithoutContent = true;
        }
    }

    /** Forgets every recorded report and request and puts the switches back to the settings file. */
    public static void reset() {
        synchronized (TrackStandIn.class) {
            OPEN_REPORTS.clear();
            CONFIG_REQUESTS.clear();
            SHOW_REPORTS.clear();
            CLICK_REPORTS.clear();
            openWithoutContent = false;
            restoreSwitches();
        }
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        synchronized (TrackStandIn.class) {
            List<Map<String, String>> result = new ArrayList<>();
            for (Map<String, String> map : list) {
                result.add(Collections.unmodifiableMap(new LinkedHashMap<>(map)));
            }
            return Collections.unmodifiableList(result);
        }
    }

    // ---- tiny JSON ----

    static final class TrackJson {
        private TrackJson() {
        }

        /** Writes maps, lists, strings, numbers, booleans and null. */
        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value == null) {
                out.append("null");
            } else if (value instanceof String) {
                writeString((String) value, out);
            } else if (value instanceof Number || value instanceof Boolean) {
                out.append(value);
            } else if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    writeString(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    write(item, out);
                }
                out.append(']');
            } else {
                throw new IllegalArgumentException("cannot write " + value.getClass());
            }
        }

        private static void writeString(String s, StringBuilder out) {
            out.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"':
                        out.append("\\\"");
                        break;
                    case '\\':
                        out.append("\\\\");
                        break;
                    case '\n':
                        out.append("\\n");
                        break;
                    case '\r':
                        out.append("\\r");
                        break;
                    case '\t':
                        out.append("\\t");
                        break;
                    default:
                        if (c < 0x20) {
                            out.append(String.format("\\u%04x", (int) c));
                        } else {
                            out.append(c);
                        }
                }
            }
            out.append('"');
        }

        /**
         * Reads one JSON object whose values are strings, numbers, booleans or null (what the app
         * sends); values are kept as text, null values are left out. Anything else is rejected
         * with IllegalArgumentException.
         */
        static Map<String, String> readFlatObject(String text) {
            Parser reader = new Parser(text);
            Map<String, String> result = new LinkedHashMap<>();
            reader.skipSpace();
            reader.expect('{');
            reader.skipSpace();
            if (reader.peek() == '}') {
                reader.next();
            } else {
                while (true) {
                    reader.skipSpace();
                    String key = reader.readString();
                    reader.skipSpace();
                    reader.expect(':');
                    reader.skipSpace();
                    String value = reader.readScalar();
                    if (value != null) {
                        result.put(key, value);
                    }
                    reader.skipSpace();
                    char c = reader.next();
                    if (c == '}') {
                        break;
                    }
                    if (c != ',') {
                        throw new IllegalArgumentException("expected , or } at " + reader.pos);
                    }
                }
            }
            reader.skipSpace();
            if (reader.pos != text.length()) {
                throw new IllegalArgumentException("trailing text at " + reader.pos);
            }
            return result;
        }

        private static final class Parser {
            private final String text;
            private int pos;

            Parser(String text) {
                this.text = text;
            }

            char peek() {
                if (pos >= text.length()) {
                    throw new IllegalArgumentException("unexpected end");
                }
                return text.charAt(pos);
            }

            char next() {
                char c = peek();
                pos++;
                return c;
            }

            void expect(char c) {
                if (next() != c) {
                    throw new IllegalArgumentException("expected " + c + " at " + (pos - 1));
                }
            }

            void skipSpace() {
                while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                    pos++;
                }
            }

            String readString() {
                expect('"');
                StringBuilder out = new StringBuilder();
                while (true) {
                    char c = next();
                    if (c == '"') {
                        return out.toString();
                    }
                    if (c != '\\') {
                        out.append(c);
                        continue;
                    }
                    char e = next();
                    switch (e) {
                        case '"':
                        case '\\':
                        case '/':
                            out.append(e);
                            break;
                        case 'b':
                            out.append('\b');
                            break;
                        case 'f':
                            out.append('\f');
                            break;
                        case 'n':
                            out.append('\n');
                            break;
                        case 'r':
                            out.append('\r');
                            break;
                        case 't':
                            out.append('\t');
                            break;
                        case 'u':
                            if (pos + 4 > text.length()) {
                                throw new IllegalArgumentException("bad escape at " + pos);
                            }
                            try {
                                out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                            } catch (NumberFormatException ex) {
                                throw new IllegalArgumentException("bad escape at " + pos);
                            }
                            pos += 4;
                            break;
                        default:
                            throw new IllegalArgumentException("bad escape at " + (pos - 1));
                    }
                }
            }

            /** A string, number, true/false (as text) or null (returned as null). */
            String readScalar() {
                char c = peek();
                if (c == '"') {
                    return readString();
                }
                int start = pos;
                while (pos < text.length() && ",}] \t\r\n".indexOf(text.charAt(pos)) < 0) {
                    pos++;
                }
                String word = text.substring(start, pos);
                if (word.equals("null")) {
                    return null;
                }
                if (word.equals("true") || word.equals("false") || word.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) {
                    return word;
                }
                throw new IllegalArgumentException("unsupported value at " + start);
            }
        }
    }
}
