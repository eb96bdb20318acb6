// Replacement for the document SDK's servers (the real ones can't be had here): attestations, upload
// links whose putUrl points back here, the PUT (and GET) of the photo, the quality of the photo that
// was put, and tracking. It listens on 127.0.0.1 (com.sun.net.httpserver); point the SDK at url()
// with the system property documentdetector.api.url.
package servers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class DocumentApiServer {
  /** Photos whose contrast score reaches this are reported as isQualityOk. */
  public static final double QUALITY_OK = 1.8;

  private final Set<String> mobileTokens;
  private final HttpServer http;
  private final ExecutorService threads = Executors.newCachedThreadPool();
  private final Gson gson = new Gson();
  /** Attestations issued: token to whether it is still live. */
  private final Map<String, Boolean> attestations = new ConcurrentHashMap<>();
  /** Upload links issued and not yet used. */
  private final Set<String> uploadLinks = ConcurrentHashMap.newKeySet();
  /** Photos put, by bucket/key. */
  private final Map<String, byte[]> files = new ConcurrentHashMap<>();
  /** Tracking records: the opening request, then each event, as JSON. */
  private final Map<String, List<String>> tracking = new ConcurrentHashMap<>();

  /** Serves on a free port; the mobile tokens are those that it accepts. */
  public DocumentApiServer(String... mobileTokens) throws IOException {
    this.mobileTokens = Set.of(mobileTokens);
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    http.createContext("/", this::handle);
    http.setExecutor(threads);
    http.start();
  }

  public String url() {
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
  }

  public void stop() {
    http.stop(0);
    threads.shutdownNow();
  }

  public int attestationCount() {
    return attestations.size();
  }

  /** Ends every attestation issued so far, as time would. */
  public void expireAttestations() {
    attestations.replaceAll((token, live) -> false);
  }

  /** What the tracking record holds: the opening request, then each event. */
  public List<String> tracking(String trackingId) {
    return tracking.getOrDefault(trackingId, Collections.emptyList());
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String method = exchange.getRequestMethod();
      String path = exchange.getRequestURI().getPath();
      byte[] body = exchange.getRequestBody().readAllBytes();
      if (method.equals("POST") && path.equals("/attestations")) {
        attest(exchange);
      } else if (method.equals("POST") && path.equals("/uploads")) {
        if (attested(exchange)) uploadLink(exchange, json(body));
      } else if (method.equals("PUT") && path.startsWith("/files/")) {
        String name = path.substring("/files/".length());
        if (!uploadLinks.remove(name)) {
          reply(exchange, 404, message("No upload link for " + name));
        } else {
          files.put(name, body);
          reply(exchange, 200, null);
        }
      } else if (method.equals("GET") && path.startsWith("/files/")) {
        byte[] file = files.get(path.substring("/files/".length()));
        if (file == null) reply(exchange, 404, message("No such file"));
        else reply(exchange, 200, file, "image/jpeg");
      } else if (method.equals("POST") && path.equals("/documents/quality")) {
        if (attested(exchange)) quality(exchange, json(body));
      } else if (method.equals("POST") && path.equals("/tracking")) {
        String id = UUID.randomUUID().toString();
        tracking.put(id, Collections.synchronizedList(new ArrayList<>(List.of(new String(body, StandardCharsets.UTF_8)))));
        reply(exchange, 200, Map.of("trackingId", id));
      } else if (method.equals("PATCH") && path.startsWith("/tracking/")) {
        List<String> record = tracking.get(path.substring("/tracking/".length()));
        if (record == null) {
          reply(exchange, 404, message("No such tracking id"));
        } else {
          record.add(new String(body, StandardCharsets.UTF_8));
          reply(exchange, 200, null);
        }
      } else {
        reply(exchange, 404, message("No such endpoint: " + method + " " + path));
      }
    } catch (Exception e) {
      reply(exchange, 500, message(String.valueOf(e)));
    }
  }

  /** A mobile token that this server accepts, at the end of the Authorization header, gets an attestation. */
  private void attest(HttpExchange exchange) throws Exception {
    String authorization = exchange.getRequestHeaders().getFirst("Authorization");
    String mobileToken = mobileTokens.stream()
        .filter(token -> authorization != null && authorization.endsWith(token)).findFirst().orElse(null);
    if (mobileToken == null) {
      reply(exchange, 401, message("Invalid mobile token"));
      return;
    }
    String attestation = UUID.randomUUID().toString();
    attestations.put(attestation, true);
    byte[] hash = MessageDigest.getInstance("SHA-256").digest(mobileToken.getBytes(StandardCharsets.UTF_8));
    reply(exchange, 200, Map.of("requestId", UUID.randomUUID().toString(), "attestation", attestation,
        "customerHash", HexFormat.of().formatHex(hash)));
  }

  /**
   * A request counts as attested when one of its headers holds a live attestation of this server (the
   * SDK's name for that header is a hidden string, so any header is read). Otherwise it gets 403.
   */
  private boolean attested(HttpExchange exchange) throws IOException {
    for (List<String> values : exchange.getRequestHeaders().values()) {
      for (String value : values) {
        if (Boolean.TRUE.equals(attestations.get(value))) return true;
      }
    }
    reply(exchange, 403, message("Attestation missing or expired"));
    return false;
  }

  private void uploadLink(HttpExchange exchange, JsonObject request) throws IOException {
    String contentType = request.has("contentType") ? request.get("contentType").getAsString() : "";
    String key = UUID.randomUUID() + (contentType.equals("image/jpeg") ? ".jpg" : "");
    String name = "documents/" + key;
    uploadLinks.add(name);
    reply(exchange, 200, Map.of("bucket", "documents", "key", key, "putUrl", url() + "files/" + name,
        "requestId", UUID.randomUUID().toString()));
  }

  /** The score is the photo's contrast: the spread of its brightness, from 0 (one flat tone) to 5. */
  private void quality(HttpExchange exchange, JsonObject request) throws IOException {
    String name = request.get("bucket").getAsString() + "/" + request.get("key").getAsString();
    byte[] file = files.get(name);
    if (file == null) {
      reply(exchange, 404, message("No photo at " + name));
      return;
    }
    BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
    if (image == null) {
      reply(exchange, 422, message("The file at " + name + " is not an image"));
      return;
    }
    int step = Math.max(1, (int) Math.sqrt((double) image.getWidth() * image.getHeight() / 1_000_000));
    double sum = 0, squares = 0;
    long count = 0;
    for (int y = 0; y < image.getHeight(); y += step) {
      for (int x = 0; x < image.getWidth(); x += step) {
        int rgb = image.getRGB(x, y);
        double luma = 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
        sum += luma;
        squares += luma * luma;
        count++;
      }
    }
    double mean = sum / count;
    double score = Math.round(Math.sqrt(Math.max(0, squares / count - mean * mean)) / 25.5 * 100) / 100.0;
    Map<String, Object> answer = new HashMap<>();
    answer.put("imageScore", score);
    answer.put("isQualityOk", String.valueOf(score >= QUALITY_OK));
    answer.put("imageUrl", url() + "files/" + name);
    reply(exchange, 200, answer);
  }

  private JsonObject json(byte[] body) {
    return gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
  }

  private static Map<String, String> message(String text) {
    return Map.of("message", text);
  }

  private void reply(HttpExchange exchange, int status, Object answer) throws IOException {
    reply(exchange, status, answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
  }

  private void reply(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }
}
