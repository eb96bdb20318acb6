// Replacement for the liveness API server (authorization-partner, liveness-jallelor), which can't be had: a small
// HTTP server on this machine. authorization-partner checks the authorization header and hands out a token from the
// streaming replacement; liveness-jallelor answers from the streaming server's verdict for that token, signed.
package servers.liveness;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LivenessApiServer {
  private final Gson gson = new Gson();
  private final String authorization;
  private final StreamingVerdicts streaming;
  private final byte[] signingKey = new byte[32];
  /** Each token handed out, with the authorization-partner reply it came in. */
  private final Map<String, JsonObject> issued = new ConcurrentHashMap<>();
  private HttpServer server;

  /** Accepts requests whose authorization header is exactly {@code authorization}. */
  public LivenessApiServer(String authorization, StreamingVerdicts streaming) {
    this.authorization = authorization;
    this.streaming = streaming;
    new SecureRandom().nextBytes(signingKey);
  }

  /** Starts on a free port of this machine's loopback address. */
  public LivenessApiServer start() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/authorization-partner", exchange -> handle(exchange, true));
    server.createContext("/liveness-jallelor", exchange -> handle(exchange, false));
    server.start();
    return this;
  }

  /** The base URL, ending with "/". */
  public String url() {
    InetSocketAddress address = server.getAddress();
    return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange, boolean authorizationPartner) throws IOException {
    JsonObject reply;
    int status = 200;
    if (!authorization.equals(exchange.getRequestHeaders().getFirst("authorization"))) {
      status = 401;
      reply = message("Invalid authorization");
    } else {
      JsonObject body =
          gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
      if (body == null) {
        status = 400;
        reply = message("The body is not a JSON object");
      } else if (authorizationPartner) {
        reply = authorize(body);
      } else {
        JsonObject request = body.has("token") ? issued.get(body.get("token").getAsString()) : null;
        if (request == null || !request.get("userId").equals(body.get("userId"))) {
          status = 400;
          reply = message("The token was not issued to this user");
        } else {
          reply = liveness(request, exchange.getRequestURI().getQuery());
        }
      }
    }
    byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** A request id, the user id of this partner's client and a new capture token. */
  private JsonObject authorize(JsonObject body) {
    String clientKey = body.has("clientKey") ? body.get("clientKey").getAsString() : "";
    JsonObject reply = new JsonObject();
    reply.addProperty("requestId", UUID.randomUUID().toString());
    reply.addProperty("userId",
        UUID.nameUUIDFromBytes((authorization + "\n" + clientKey).getBytes(StandardCharsets.UTF_8)).toString());
    reply.addProperty("token", streaming.issueToken());
    reply.addProperty("message", "Authorized");
    issued.put(reply.get("token").getAsString(), reply);
    return reply;
  }

  /** The signed verdict when the capture passed; otherwise the error message. */
  private JsonObject liveness(JsonObject request, String query) {
    String token = request.get("token").getAsString();
    Boolean passed = streaming.verdict(token);
    JsonObject reply = new JsonObject();
    reply.addProperty("token", token);
    if (passed == null) {
      reply.addProperty("errorMessage", "No capture has ended with this token");
    } else if (!passed) {
      reply.addProperty("errorMessage", "The capture did not pass the liveness check");
    } else {
      JsonObject claims = new JsonObject();
      claims.addProperty("requestId", request.get("requestId").getAsString());
      claims.addProperty("userId", request.get("userId").getAsString());
      claims.addProperty("token", token);
      claims.addProperty("isAlive", true);
      claims.addProperty("iat", System.currentTimeMillis() / 1000);
      for (String pair : query == null ? new String[0] : query.split("&")) {
        if (pair.startsWith("getExpireIn=")) {
          claims.addProperty("expireIn", pair.substring("getExpireIn=".length()));
        }
      }
      reply.addProperty("signedResponse", sign(claims));
    }
    return reply;
  }

  /** A JSON Web Token signed with HMAC-SHA256 under this server's key. */
  private String sign(JsonObject claims) {
    Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
    String content = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
        + "." + base64.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8));
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
      return content + "." + base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  private static JsonObject message(String text) {
    JsonObject reply = new JsonObject();
    reply.addProperty("message", text);
    return reply;
  }
}
