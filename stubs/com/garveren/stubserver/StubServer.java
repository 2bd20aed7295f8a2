/*
 * Stand-in for the launcher's backends (block data, MAC list, custom service, marquee text,
 * screen-saver list, app list, weather, and a plain stand-in for the ad server), on the JDK's
 * HttpServer at 127.0.0.1. The app reaches it through the launcher.server system property
 * (network/NetWork), which keeps each request's path. Every request reads data/routes.txt,
 * data/keys.properties and the route's data file, and encodes the file as its route says:
 *   ecb      - AES/ECB with the "ecb" key, Base64 (what utils/AESUtil.getDecryptData reads)
 *   envelope - {"code":200,"msg":..,"data":{"sign":..,"iv":..}}, AES/CBC with the "envelope" key and
 *              a random iv (what view/utils/aes/AESUtils.aesDecrypt reads)
 *   weather  - the file as JSON, once the request's ts/ttl/uid HMAC-SHA1 sig checks out against
 *              the "weather.<uid>" key; 403 otherwise
 *   plain    - the file as JSON
 *   file     - path prefix: the bytes of the file under that data folder (pictures, downloads)
 * "{server}" in a text file becomes this server's base URL, so download URLs in the data lead
 * back here.
 */
package com.garveren.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    private static final String IV_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private final int port;
    private final File dataDir;
    private HttpServer server;
    private final List<String> served = Collections.synchronizedList(new ArrayList<>());

    /**
     * Serves stubs/data of the working directory (the project's folder under Maven).
     */
    public StubServer(int port) {
        this(port, new File("stubs/data"));
    }

    public StubServer(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
    }

    /**
     * Starts on 127.0.0.1 and returns the port (a free one when 0 was given).
     */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * The value for the launcher.server system property.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The paths asked for so far, in order.
     */
    public List<String> getServed() {
        return served;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            served.add(path);
            drain(exchange.getRequestBody());
            for (String line : Files.readAllLines(new File(dataDir, "routes.txt").toPath(), StandardCharsets.UTF_8)) {
                String[] route = line.trim().split("\\s+");
                if (route.length != 3 || route[0].startsWith("#")) {
                    continue;
                }
                if ("file".equals(route[1]) && path.startsWith(route[0])) {
                    serveFile(exchange, new File(new File(dataDir, route[2]), path.substring(route[0].length())));
                    return;
                }
                if (path.equals(route[0])) {
                    serveData(exchange, route[1], new File(dataDir, route[2]));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "no route " + path);
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void serveData(HttpExchange exchange, String encoding, File file) throws Exception {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "no data " + file.getName());
            return;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("{server}", getBaseUrl());
        Properties keys = new Properties();
        try (InputStream in = new FileInputStream(new File(dataDir, "keys.properties"))) {
            keys.load(in);
        }
        switch (encoding) {
            case "ecb":
                send(exchange, 200, "text/plain", Base64.getEncoder().encodeToString(
                        aes("AES/ECB/PKCS5Padding", keys.getProperty("ecb"), null, text)));
                break;
            case "envelope":
                String iv = randomIv();
                String sign = Base64.getEncoder().encodeToString(
                        aes("AES/CBC/PKCS5Padding", keys.getProperty("envelope"), iv, text));
                send(exchange, 200, "application/json", "{\"code\":200,\"msg\":\"success\",\"data\":{\"sign\":\""
                        + sign + "\",\"iv\":\"" + iv + "\"}}");
                break;
            case "weather":
                if (!weatherSignatureValid(exchange.getRequestURI().getRawQuery(), keys)) {
                    send(exchange, 403, "application/json", "{\"status\":\"The signature is invalid.\"}");
                    return;
                }
                send(exchange, 200, "application/json", text);
                break;
            case "plain":
                send(exchange, 200, "application/json", text);
                break;
            default:
                send(exchange, 500, "text/plain", "unknown encoding " + encoding);
        }
    }

    /**
     * The client signs "ts=..&ttl=..&uid=.." with HMAC-SHA1 under the private key that belongs to
     * uid and sends the Base64 result as sig.
     */
    private boolean weatherSignatureValid(String rawQuery, Properties keys) throws Exception {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), percentDecode(pair.substring(eq + 1)));
            }
        }
        String privateKey = keys.getProperty("weather." + query.get("uid"));
        String sig = query.get("sig");
        if (privateKey == null || sig == null || query.get("ts") == null || query.get("ttl") == null) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(privateKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] expected = mac.doFinal(("ts=" + query.get("ts") + "&ttl=" + query.get("ttl") + "&uid="
                + query.get("uid")).getBytes(StandardCharsets.UTF_8));
        return MessageDigest.isEqual(Base64.getEncoder().encodeToString(expected).getBytes(StandardCharsets.UTF_8),
                sig.trim().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * %XX escapes only: a '+' in the signature's Base64 stays a '+'.
     */
    private static String percentDecode(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static byte[] aes(String transformation, String key, String iv, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        if (iv == null) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        }
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String randomIv() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(IV_CHARS.charAt(random.nextInt(IV_CHARS.length())));
        }
        return sb.toString();
    }

    private void serveFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(dataDir, "").getCanonicalPath() + File.separator)) {
            send(exchange, 404, "text/plain", "no file " + file.getName());
            return;
        }
        String type = Files.probeContentType(file.toPath());
        reply(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A HEAD request (downloaders ask for the length first) gets the headers alone.
     */
    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        while (in.read(buffer) != -1) {
            // the request bodies (the app list's and the ad server's ids) select nothing here
        }
    }
}
