// Replacement for the face-capture streaming server, which can't be had: a WebSocket server on this
// machine (JDK sockets; RFC 6455's handshake and frames, unfragmented). It issues capture tokens and
// takes a stream only with a token that it issued and that has not been used. Each frame (a JPEG
// picture) is checked for a face with the detector stand-in; the server answers with its progress,
// then, once it has the frames it needs or its time is up, with its verdict (AckMessage bytes with
// {progress} or {passed, reason}) and closes the stream.
package servers.streaming;

import com.google.protobuf.Struct;
import com.google.protobuf.Value;
import com.jallelor.sdk.face.FaceDetector;
import com.jallelor.sdk.network.model.proto.AckMessageOuterClass.AckMessage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import servers.liveness.StreamingVerdicts;

public class StreamingServer implements StreamingVerdicts {
  private static final String ACCEPT_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
  private final int framesNeeded;
  private final long timeoutMillis;
  private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
  /** Tokens issued and not used yet. */
  private final Set<String> issued = ConcurrentHashMap.newKeySet();
  private final Map<String, Boolean> verdicts = new ConcurrentHashMap<>();
  private ServerSocket server;

  /** Five frames, within ten seconds of the connection. */
  public StreamingServer() {
    this(5, 10_000);
  }

  /** A capture passes when the first {@code framesNeeded} frames, received within the time, all show a face. */
  public StreamingServer(int framesNeeded, long timeoutMillis) {
    this.framesNeeded = framesNeeded;
    this.timeoutMillis = timeoutMillis;
  }

  /** Starts on a free port of this machine's loopback address. */
  public StreamingServer start() throws IOException {
    server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    Thread accept = new Thread(() -> {
      while (!server.isClosed()) {
        try {
          Socket socket = server.accept();
          Thread stream = new Thread(() -> serve(socket));
          stream.setDaemon(true);
          stream.start();
        } catch (IOException e) {
          // closed by stop()
        }
      }
    });
    accept.setDaemon(true);
    accept.start();
    return this;
  }

  /** The address to stream to. */
  public String url() {
    return "ws://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/";
  }

  public void stop() throws IOException {
    timer.shutdownNow();
    server.close();
  }

  @Override
  public String issueToken() {
    String token = UUID.randomUUID().toString();
    issued.add(token);
    return token;
  }

  @Override
  public Boolean verdict(String token) {
    return verdicts.get(token);
  }

  /** The handshake (refused without an issued token), then the stream's frames until it closes. */
  private void serve(Socket socket) {
    try (Socket s = socket) {
      DataInputStream in = new DataInputStream(s.getInputStream());
      Map<String, String> headers = new HashMap<>();
      for (String line = line(in); !line.isEmpty(); line = line(in)) {
        int colon = line.indexOf(':');
        if (colon > 0) {
          headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
      }
      String token = headers.getOrDefault("authorization", "").replaceFirst("^Bearer ", "");
      OutputStream out = s.getOutputStream();
      if (!issued.remove(token) || !headers.containsKey("sec-websocket-key")) {
        out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
            .getBytes(StandardCharsets.ISO_8859_1));
        return;
      }
      String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
          .digest((headers.get("sec-websocket-key") + ACCEPT_GUID).getBytes(StandardCharsets.ISO_8859_1)));
      out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
          + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
      out.flush();
      Capture capture = new Capture(token, out);
      timer.schedule(() -> capture.finish("The time for the capture is up"), timeoutMillis, TimeUnit.MILLISECONDS);
      while (capture.read(in)) {
        // one frame at a time, until the close
      }
      capture.finish("The stream was closed before the end");
    } catch (IOException | NoSuchAlgorithmException e) {
      // the connection is gone
    }
  }

  /** A line of the handshake, without its end. */
  private static String line(DataInputStream in) throws IOException {
    StringBuilder line = new StringBuilder();
    for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
      if (c != '\r') {
        line.append((char) c);
      }
    }
    return line.toString();
  }

  /** One stream: its frames, and the messages sent back. */
  private final class Capture {
    private final String token;
    private final OutputStream out;
    private int frames;
    private int faces;
    private int messageId;
    private boolean done;
    private boolean closeSent;

    Capture(String token, OutputStream out) {
      this.token = token;
      this.out = out;
    }

    /** Reads one (masked) frame from the client; false once the stream is closed. */
    boolean read(DataInputStream in) throws IOException {
      int first = in.readUnsignedByte();
      int second = in.readUnsignedByte();
      long length = second & 0x7f;
      if (length == 126) {
        length = in.readUnsignedShort();
      } else if (length == 127) {
        length = in.readLong();
      }
      byte[] mask = new byte[4];
      if ((second & 0x80) != 0) {
        in.readFully(mask);
      }
      byte[] payload = new byte[(int) length];
      in.readFully(payload);
      for (int i = 0; i < payload.length; i++) {
        payload[i] ^= mask[i % 4];
      }
      switch (first & 0x0f) {
        case 0x8: // close: answered, and the stream ends
          finish("The stream was closed before the end");
          send(0x8, payload);
          return false;
        case 0x9: // ping
          send(0xA, payload);
          return true;
        case 0x2: // frames are JPEG pictures; stage reports (JSON) and acknowledgements need no answer
          if (payload.length > 2 && payload[0] == (byte) 0xFF && payload[1] == (byte) 0xD8) {
            frame(payload);
          }
          return true;
        default:
          return true;
      }
    }

    private synchronized void frame(byte[] jpeg) throws IOException {
      if (done) {
        return;
      }
      frames++;
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
      if (image != null) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (FaceDetector.findFace(image.getRGB(0, 0, width, height, null, 0, width), width, height) != null) {
          faces++;
        }
      }
      if (frames < framesNeeded) {
        send(0x2, message("progress", Value.newBuilder().setNumberValue((double) frames / framesNeeded).build()));
      } else {
        finish(null);
      }
    }

    /** Sends the verdict, once: passed when no {@code why} stopped it early and every frame showed a face. */
    synchronized void finish(String why) {
      if (done) {
        return;
      }
      done = true;
      boolean passed = why == null && faces == frames;
      verdicts.put(token, passed);
      String reason = passed ? "" : why != null ? why : (frames - faces) + " of " + frames + " frames show no face";
      Struct verdict = Struct.newBuilder()
          .putFields("passed", Value.newBuilder().setBoolValue(passed).build())
          .putFields("reason", Value.newBuilder().setStringValue(reason).build())
          .build();
      try {
        send(0x2, message("progress", Value.newBuilder().setNumberValue(1.0).build()));
        send(0x2, message(null, Value.newBuilder().setStructValue(verdict).build()));
        send(0x8, new byte[] {0x03, (byte) 0xE8}); // close, 1000: normal
      } catch (IOException e) {
        // the client has gone; the verdict stands
      }
    }

    private byte[] message(String key, Value value) {
      Value data = key == null ? value
          : Value.newBuilder().setStructValue(Struct.newBuilder().putFields(key, value)).build();
      return AckMessage.newBuilder().setAckId(++messageId).setData(data).build().toByteArray();
    }

    /** One unmasked frame; nothing goes out after the close. */
    private synchronized void send(int opcode, byte[] payload) throws IOException {
      if (closeSent) {
        return;
      }
      closeSent = opcode == 0x8;
      out.write(0x80 | opcode);
      if (payload.length < 126) {
        out.write(payload.length);
      } else {
        out.write(126);
        out.write(payload.length >> 8);
        out.write(payload.length & 0xff);
      }
      out.write(payload);
      out.flush();
    }
  }
}
