/*
 * Stand-in for the SDK's own server, which can't be had: it checks each POST's sign, decrypts it and
 * answers from its own state, encrypted. Alone: java stubs/server/SdkServer.java PORT ENCRYPT_KEY SIGN_KEY [PRELOAD_DIR]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer {
    public static int startBalance = 1000; // eCoin that each new user starts with
    public final List<String> received = new CopyOnWriteArrayList<>(); // "path body" of each signed POST
    public final Map<String, Order> orders = new HashMap<>();
    final Map<String, Integer> balances = new HashMap<>();
    final Map<String, String> users = new HashMap<>(); // provider and its id -> userId
    public File preloadDir;
    public final HttpServer http;
    final String encryptKey, signKey;

    public static class Order {
        final String userId;
        public final int amount;
        public boolean paid;

        public Order(String userId, int amount) {
            this.userId = userId;
            this.amount = amount;
        }
    }

    public SdkServer(int port, String encryptKey, String signKey, File preloadDir) throws Exception {
        this.encryptKey = encryptKey;
        this.signKey = signKey;
        this.preloadDir = preloadDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                reply(ex, 500, e.toString().getBytes());
            }
        });
        http.start();
    }

    public static void main(String[] args) throws Exception {
        new SdkServer(Integer.parseInt(args[0]), args[1], args[2], args.length > 3 ? new File(args[3]) : null);
    }

    synchronized void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath(), host = "http://" + ex.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/files/")) {
            reply(ex, 200, Files.readAllBytes(new File(preloadDir, path.substring(7)).toPath()));
        } else if (path.startsWith("/pay/")) {
            Order order = orders.get(path.substring(5));
            ex.getResponseHeaders().set("Content-Type", "text/html");
            reply(ex, 200, ("<html><body>Order " + path.substring(5) + ", amount " + order.amount + "</body></html>").getBytes());
        } else {
            byte[] body = ex.getRequestBody().readAllBytes();
            String plain = body.length == 0 ? "" : new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(body)), "UTF-8");
            String query = ex.getRequestURI().getQuery();
            if (query == null || !query.endsWith("&sign=" + md5(plain + signKey))) {
                reply(ex, 403, "bad sign".getBytes());
                return;
            }
            received.add(path + " " + plain);
            String answer = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, answer(path, plain, host).getBytes("UTF-8")));
            reply(ex, 200, answer.getBytes());
        }
    }

    String answer(String path, String plain, String host) {
        String userId = field(plain, "userId");
        if (path.equals("/preload")) {
            StringJoiner list = new StringJoiner(",");
            String[] names = preloadDir.list();
            Arrays.sort(names);
            for (String name : names) list.add("\"" + host + "/files/" + name + "\"");
            return "{\"code\":0,\"resourceList\":[" + list + "]}";
        } else if (path.equals("/order")) {
            String amount = field(plain, "amount");
            if (userId.isEmpty() || amount.isEmpty() || Integer.parseInt(amount) <= 0) return fail(1001);
            String orderNo = "NO" + (100001 + orders.size());
            orders.put(orderNo, new Order(userId, Integer.parseInt(amount)));
            return "{\"code\":0,\"orderInfo\":{\"orderNo\":\"" + orderNo + "\",\"payUrl\":\"" + host + "/pay/" + orderNo + "\"}}";
        } else if (path.equals("/ecoin")) {
            Order order = orders.get(field(plain, "payNo"));
            if (userId.isEmpty()) return fail(1002);
            if (order == null || order.paid || !order.userId.equals(userId)) return fail(1003);
            int balance = balances.getOrDefault(userId, startBalance);
            if (balance < order.amount) return fail(1004);
            balances.put(userId, balance - order.amount);
            order.paid = true;
        } else if (path.equals("/login")) {
            String type = field(plain, "loginType"), id = field(plain, "thirdId");
            if (id.isEmpty() || field(plain, "thirdToken").isEmpty()) return fail(1001);
            userId = users.computeIfAbsent(type + ":" + id, key -> String.valueOf(10001 + users.size()));
            return "{\"code\":0,\"userId\":\"" + userId + "\",\"account\":\"" + type + "_" + id + "\",\"loginType\":\""
                    + type + "\",\"loginToken\":\"" + UUID.randomUUID() + "\"}";
        }
        return "{\"code\":0}";
    }

    static String fail(int tipsCode) {
        return "{\"code\":1,\"tipsCode\":" + tipsCode + "}";
    }

    // a string or number field of the flat JSON that the SDK sends
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    byte[] aes(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(encryptKey.getBytes("UTF-8"), "AES"));
        return cipher.doFinal(data);
    }

    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    static void reply(HttpExchange ex, int status, byte[] data) throws java.io.IOException {
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }
}
