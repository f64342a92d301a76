// Stand-in for the NeatBeans backend (the maker's server cannot be had): an in-memory HTTP server on loopback.
package com.cyvirex.neatbeans.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every endpoint of the app's APIService under /api/ and the pages offers, terms and help.
 * Accounts, sessions, addresses, orders and chats live in this object, so a stop and a start keep
 * them. Every reply carries status "1", or "0" with the reason in message; a call the server cannot
 * read gets HTTP 400 and an unknown path 404, both with a JSON message. The catalog comes from
 * catalog/ratesAndItems.json on the class path. Requests are handled one at a time on the server's
 * own thread.
 */
public class Backend {

    private static final String[] BOOKING_FIELDS = {"dateTime", "pickUpDateTime", "deliveryDateTime", "howOften",
            "howLong", "numberOfCleaners", "needCleaningMaterials", "cleaningInstructions", "cleaningType", "scopeOfWork"};
    private static final String[] ADDRESS_FIELDS = {"name", "address", "city", "state", "mobile", "lat", "lng"};
    private static final String[] ORDER_ROW_FIELDS = {"orderID", "serviceName", "orderStatus", "createdDate"};
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private static Backend shared;

    private final Gson gson = new Gson();
    private final JsonArray services;
    private final Path imageDir;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int lastAddressID, lastOrderID, lastMessageID;
    private HttpServer server;

    private static class Account {
        String name, email, phone, password, socialType, socialID, chatToken;
        final Map<String, JsonObject> addresses = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
    }

    private static class Order {
        Account owner;
        JsonObject details;
        String total;
        String paymentType = "";
    }

    private static class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /**
     * A call the server refuses: answered with status "0" and this message.
     */
    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("/catalog/ratesAndItems.json")) {
            services = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("services");
            imageDir = Files.createTempDirectory("neatbeans-backend");
            imageDir.toFile().deleteOnExit();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Listens on 127.0.0.1 at the given port; 0 takes any free port.
     */
    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * One backend per class loader for tests, started on a free port on first use, with
     * "neatbeans.baseUrl" pointing at it before the app's ApiClient reads that setting.
     */
    public static synchronized Backend shared() throws IOException {
        if (shared == null) {
            shared = new Backend().start(0);
            System.setProperty("neatbeans.baseUrl", shared.baseUrl());
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println(backend.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("/api/")) {
                out = bytes(gson.toJson(api(path.substring("/api/".length()), exchange)));
            } else if (path.startsWith("/images/")) {
                String name = path.substring("/images/".length()).replace("/", "");
                out = Files.readAllBytes(imageDir.resolve(name));
                type = URLConnection.guessContentTypeFromName(name);
            } else {
                out = bytes(page(path.substring(1)));
                type = "text/html; charset=utf-8";
            }
        } catch (Refusal refusal) {
            out = bytes(gson.toJson(reply("0", refusal.getMessage())));
        } catch (FileNotFoundException | NoSuchFileException e) {
            code = 404;
            out = bytes(gson.toJson(reply("0", "Not found: " + path)));
        } catch (RuntimeException e) {
            code = 400;
            out = bytes(gson.toJson(reply("0", "Bad request: " + e)));
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private JsonObject api(String endpoint, HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new HashMap<>();
        Map<String, Upload> files = new TreeMap<>();
        Matcher boundary = BOUNDARY.matcher(contentType);
        if (contentType.startsWith("multipart/form-data") && boundary.find()) {
            readMultipart(body, bytes("--" + boundary.group(1)), fields, files);
        } else {
            readForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        switch (endpoint) {
            case "ratesAndItems": {
                JsonObject reply = reply("1", null);
                reply.add("services", services);
                return reply;
            }
            case "signup":
                return signup(fields);
            case "login":
                return login(fields);
            case "forgotPassword":
                if (findByEmail(fields.get("email")) == null) {
                    throw new Refusal("No account is registered with this email.");
                }
                return reply("1", "Instructions to reset your password have been sent to " + fields.get("email") + ".");
            case "changepassword":
                return changePassword(session(fields.get("token")), fields);
            case "addressList": {
                JsonObject reply = reply("1", null);
                reply.add("address", gson.toJsonTree(new ArrayList<>(session(fields.get("token")).addresses.values())));
                return reply;
            }
            case "saveAddress":
                return saveAddress(session(fields.get("token")), fields);
            case "deleteAddress":
                if (session(fields.get("token")).addresses.remove(String.valueOf(fields.get("addressID"))) == null) {
                    throw new Refusal("This address was not found.");
                }
                return reply("1", "Your address has been deleted.");
            case "bookLaundryService":
                return bookLaundry(new JsonParser().parse(fields.get("data")).getAsJsonObject());
            case "bookService":
                return bookService(session(fields.get("token")), fields, files);
            case "orders":
                return orderList(session(fields.get("token")));
            case "orderDetails": {
                Order order = order(session(fields.get("token")), fields.get("orderID"));
                JsonObject reply = reply("1", null);
                reply.add("orderDetails", order.details);
                reply.addProperty("total", order.total);
                reply.addProperty("paymentType", order.paymentType);
                return reply;
            }
            case "cancelOrder": {
                Order order = order(session(fields.get("token")), fields.get("orderID"));
                if ("Cancelled".equals(order.details.get("orderStatus").getAsString())) {
                    throw new Refusal("This order is already cancelled.");
                }
                order.details.addProperty("orderStatus", "Cancelled");
                return reply("1", "Your order has been cancelled.");
            }
            case "setPaymentType": {
                Order order = order(session(fields.get("token")), fields.get("orderID"));
                String paymentType = String.valueOf(fields.get("paymentType")).toUpperCase(Locale.US);
                if (!paymentType.equals("CASH") && !paymentType.equals("CARD")) {
                    throw new Refusal("Please choose cash or card.");
                }
                order.paymentType = paymentType;
                return reply("1", "Your payment type has been saved.");
            }
            case "chatList": {
                JsonObject chats = new JsonObject();
                chats.add("messages", gson.toJsonTree(session(fields.get("token")).messages));
                JsonObject reply = reply("1", null);
                reply.add("chats", chats);
                return reply;
            }
            case "sendMessage":
                return sendMessage(session(fields.get("token")), fields);
            case "deleteChatHistory":
                session(fields.get("token")).messages.clear();
                return reply("1", "Your chat history has been deleted.");
            default:
                throw new FileNotFoundException(endpoint);
        }
    }

    private JsonObject signup(Map<String, String> fields) {
        if (blank(fields.get("name")) || blank(fields.get("email")) || blank(fields.get("password"))) {
            throw new Refusal("Please enter your name, email and password.");
        }
        if (findByEmail(fields.get("email")) != null) {
            throw new Refusal("This email is already registered.");
        }
        Account account = new Account();
        account.name = fields.get("name");
        account.email = fields.get("email");
        account.phone = fields.get("phone");
        account.password = fields.get("password");
        accounts.add(account);
        return signedIn(account, "Your account has been created.");
    }

    /**
     * Email and password, or a Google or Facebook account found, or else created, by its id.
     */
    private JsonObject login(Map<String, String> fields) {
        String socialType = fields.get("socialType");
        Account account = null;
        if (blank(socialType)) {
            account = findByEmail(fields.get("email"));
            if (account == null || account.password == null || !account.password.equals(fields.get("password"))) {
                throw new Refusal("Invalid email or password.");
            }
        } else {
            if (!socialType.equals("google") && !socialType.equals("facebook") || blank(fields.get("id"))) {
                throw new Refusal("This social account is not supported.");
            }
            for (Account a : accounts) {
                if (socialType.equals(a.socialType) && fields.get("id").equals(a.socialID)) {
                    account = a;
                }
            }
            if (account == null) {
                account = new Account();
                account.socialType = socialType;
                account.socialID = fields.get("id");
                account.name = (Objects.toString(fields.get("firstName"), "") + " " + Objects.toString(fields.get("lastName"), "")).trim();
                account.email = fields.get("email");
                accounts.add(account);
            }
        }
        return signedIn(account, "Welcome, " + account.name + ".");
    }

    /**
     * Google and Facebook accounts change their password without the old one.
     */
    private JsonObject changePassword(Account account, Map<String, String> fields) {
        if (blank(fields.get("newpassword"))) {
            throw new Refusal("Please enter a new password.");
        }
        if (account.socialType == null && !account.password.equals(fields.get("password"))) {
            throw new Refusal("Your old password is not correct.");
        }
        account.password = fields.get("newpassword");
        return reply("1", "Your password has been changed.");
    }

    /**
     * Creates an address when no addressID comes, otherwise updates that address of the user.
     */
    private JsonObject saveAddress(Account account, Map<String, String> fields) {
        String addressID = fields.get("addressID");
        JsonObject address;
        if (blank(addressID)) {
            addressID = String.valueOf(++lastAddressID);
            address = new JsonObject();
            address.addProperty("addressID", addressID);
            account.addresses.put(addressID, address);
        } else if ((address = account.addresses.get(addressID)) == null) {
            throw new Refusal("This address was not found.");
        }
        for (String field : ADDRESS_FIELDS) {
            address.addProperty(field, fields.get(field));
        }
        JsonObject reply = reply("1", "Your address has been saved.");
        reply.addProperty("addressID", addressID);
        return reply;
    }

    /**
     * The order as PickUpActivity sends it: the token, both addresses, both times and the counted
     * items. The total is the sum of the catalog prices; an order with no items is priced at
     * pick-up, so its total stays "Pending".
     */
    private JsonObject bookLaundry(JsonObject data) {
        Account account = session(text(data, "token"));
        JsonObject laundry = find(services, "serviceID", "1");
        Map<String, JsonObject> childServices = new LinkedHashMap<>();
        Map<String, BigDecimal> subtotals = new HashMap<>();
        JsonArray lines = data.has("serviceDesc") ? data.getAsJsonArray("serviceDesc") : new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            String childID = text(line, "childServiceID");
            JsonObject catalogChild = find(laundry.getAsJsonArray("childService"), "id", childID);
            JsonObject item = find(laundry.getAsJsonArray("items"), "id", text(line, "itemID"));
            int quantity = Integer.parseInt(text(line, "quantity"));
            if (catalogChild == null || item == null || quantity < 1) {
                throw new Refusal("Your order lists an item we do not clean.");
            }
            BigDecimal price = new BigDecimal(item.get(laundryPriceField(childID)).getAsString())
                    .multiply(BigDecimal.valueOf(quantity));
            if (!childServices.containsKey(childID)) {
                JsonObject child = new JsonObject();
                child.add("id", catalogChild.get("id"));
                child.add("itemName", catalogChild.get("itemName"));
                child.add("items", new JsonArray());
                childServices.put(childID, child);
                subtotals.put(childID, BigDecimal.ZERO);
            }
            JsonObject ordered = item.deepCopy();
            ordered.addProperty("itemCount", quantity);
            childServices.get(childID).getAsJsonArray("items").add(ordered);
            subtotals.put(childID, subtotals.get(childID).add(price));
        }
        BigDecimal total = BigDecimal.ZERO;
        JsonArray orderedChildren = new JsonArray();
        for (JsonObject child : childServices.values()) {
            BigDecimal subtotal = subtotals.get(text(child, "id"));
            child.addProperty("prices", money(subtotal));
            orderedChildren.add(child);
            total = total.add(subtotal);
        }
        JsonObject details = new JsonObject();
        details.addProperty("serviceID", "1");
        details.add("serviceName", laundry.get("serviceName"));
        JsonObject addresses = new JsonObject();
        addresses.add("pickUpAddress", address(account, text(data, "addressID1")));
        addresses.add("deliveryAddress", address(account, text(data, "addressID2")));
        details.add("address", addresses);
        JsonObject orderItems = new JsonObject();
        orderItems.add("childServices", orderedChildren);
        details.add("orderItems", orderItems);
        details.addProperty("pickUpDateTime", text(data, "pickUpDateTime"));
        details.addProperty("deliveryDateTime", text(data, "deliveryDateTime"));
        return placeOrder(account, String.valueOf(++lastOrderID), details, childServices.isEmpty() ? "Pending" : money(total));
    }

    private static String laundryPriceField(String childServiceID) {
        switch (childServiceID) {
            case "1":
                return "washAndIron";
            case "2":
                return "washAndFold";
            case "3":
                return "pressing";
            default:
                return "dryCleaning";
        }
    }

    /**
     * A maid, cleaning, move in/out or handyman booking: the multipart fields as MaidServiceRequest
     * sends them, with images[0] to images[4] kept and served back under /images/. Its price is
     * set later, so the total is "Pending".
     */
    private JsonObject bookService(Account account, Map<String, String> fields, Map<String, Upload> files) throws IOException {
        JsonObject service = find(services, "serviceID", fields.get("serviceID"));
        JsonObject child = service == null ? null : find(service.getAsJsonArray("childService"), "id", fields.get("childservicesID"));
        if (child == null) {
            throw new Refusal("Please choose a service.");
        }
        JsonObject details = new JsonObject();
        details.add("serviceID", service.get("serviceID"));
        details.add("serviceName", service.get("serviceName"));
        details.add("childServicesID", child.get("id"));
        details.add("childServiceName", child.get("itemName"));
        for (String field : BOOKING_FIELDS) {
            details.addProperty(field, fields.get(field));
        }
        JsonObject addresses = new JsonObject();
        addresses.add("workLocation", address(account, fields.get("addressID")));
        if (!blank(fields.get("addressID1"))) {
            addresses.add("pickUpAddress", address(account, fields.get("addressID1")));
        }
        if (!blank(fields.get("addressID2"))) {
            addresses.add("deliveryAddress", address(account, fields.get("addressID2")));
        }
        details.add("address", addresses);
        String orderID = String.valueOf(++lastOrderID);
        JsonArray images = new JsonArray();
        for (Map.Entry<String, Upload> part : files.entrySet()) {
            if (part.getKey().startsWith("images[")) {
                String fileName = part.getValue().fileName;
                String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
                String name = "order" + orderID + "-" + images.size() + extension;
                Files.write(imageDir.resolve(name), part.getValue().data);
                imageDir.resolve(name).toFile().deleteOnExit();
                images.add(baseUrl() + "images/" + name);
            }
        }
        details.add("images", images);
        return placeOrder(account, orderID, details, "Pending");
    }

    private JsonObject placeOrder(Account account, String orderID, JsonObject details, String total) {
        details.addProperty("orderID", orderID);
        details.addProperty("orderStatus", "Placed");
        details.addProperty("paymentStatus", "Unpaid");
        details.addProperty("createdDate", now());
        Order order = new Order();
        order.owner = account;
        order.details = details;
        order.total = total;
        orders.put(orderID, order);
        return reply("1", "Thank you. Your order number is " + orderID + ".");
    }

    /**
     * The user's orders, newest first.
     */
    private JsonObject orderList(Account account) {
        List<JsonObject> rows = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.owner == account) {
                JsonObject row = new JsonObject();
                for (String field : ORDER_ROW_FIELDS) {
                    row.add(field, order.details.get(field));
                }
                rows.add(row);
            }
        }
        Collections.reverse(rows);
        JsonObject reply = reply("1", null);
        reply.add("orders", gson.toJsonTree(rows));
        return reply;
    }

    /**
     * Keeps the message for its service. The chat token names the user's conversation: made with
     * the first message, returned with every one, and a message naming another token is refused.
     */
    private JsonObject sendMessage(Account account, Map<String, String> fields) {
        if (blank(fields.get("message"))) {
            throw new Refusal("Please type a message.");
        }
        if (!blank(fields.get("chatToken")) && !fields.get("chatToken").equals(account.chatToken)) {
            throw new Refusal("This chat was not found.");
        }
        if (account.chatToken == null) {
            account.chatToken = UUID.randomUUID().toString();
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(++lastMessageID));
        message.addProperty("message", fields.get("message"));
        message.addProperty("dateTime", now());
        message.addProperty("userType", "user");
        message.addProperty("serviceID", fields.get("serviceID"));
        message.addProperty("chatToken", fields.get("chatToken"));
        account.messages.add(message);
        JsonObject reply = reply("1", "Your message has been sent.");
        reply.addProperty("chatToken", account.chatToken);
        return reply;
    }

    private JsonObject signedIn(Account account, String message) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        JsonObject reply = reply("1", message);
        reply.addProperty("token", token);
        reply.addProperty("socialType", account.socialType);
        return reply;
    }

    private Account session(String token) {
        Account account = token == null ? null : sessions.get(token);
        if (account == null) {
            throw new Refusal("Your session has expired. Please sign in again.");
        }
        return account;
    }

    private Account findByEmail(String email) {
        for (Account account : accounts) {
            if (email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    /**
     * A copy of one of the user's addresses, so an order keeps it as it was when ordered.
     */
    private static JsonObject address(Account account, String addressID) {
        JsonObject address = account.addresses.get(addressID);
        if (address == null) {
            throw new Refusal("Please choose one of your addresses.");
        }
        return address.deepCopy();
    }

    private Order order(Account account, String orderID) {
        Order order = orders.get(orderID);
        if (order == null || order.owner != account) {
            throw new Refusal("This order was not found.");
        }
        return order;
    }

    private static String page(String name) throws FileNotFoundException {
        String title;
        String text;
        switch (name) {
            case "offers":
                title = "Offers";
                text = "There are no offers at the moment. Please check again soon.";
                break;
            case "terms":
                title = "Terms and Conditions";
                text = "Orders can be cancelled until they are collected. Laundry is priced per item as the rate"
                        + " card shows; other services are priced after the visit. You pay by cash or card once"
                        + " the invoice is sent.";
                break;
            case "help":
                title = "Help";
                text = "Choose a service on the home screen, add your address and a time, and confirm. Follow your"
                        + " orders under Track my order, or chat with us from the menu.";
                break;
            default:
                throw new FileNotFoundException(name);
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private static JsonObject reply(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (text(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void readForm(String body, Map<String, String> fields) throws UnsupportedEncodingException {
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
    }

    /**
     * Splits a multipart/form-data body at its delimiter; parts with a file name become uploads,
     * the others text fields.
     */
    private static void readMultipart(byte[] body, byte[] delimiter, Map<String, String> fields, Map<String, Upload> files) {
        byte[] headerEnd = bytes("\r\n\r\n");
        int start = indexOf(body, delimiter, 0);
        while (start >= 0 && start + delimiter.length + 2 <= body.length && body[start + delimiter.length] != '-') {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            int contentStart = indexOf(body, headerEnd, partStart);
            if (next < 0 || contentStart < 0 || contentStart > next) {
                throw new IllegalArgumentException("broken multipart body");
            }
            String headers = new String(body, partStart, contentStart - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, contentStart + headerEnd.length, next - 2);
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile(";\\s*filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    files.put(name.group(1), new Upload(fileName.group(1), content));
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
