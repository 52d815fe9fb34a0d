// Stand-in for the app's server: the live classes' chat rooms over WebSocket (what ImClient dials at imInfo.imServerUrl).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.UUID;

/**
 * One WebSocket server for all rooms, on the HTTP port + 1 ("{ws}" in stored data). The socket
 * is opened with ?token=&lt;session token&gt; (no valid token: the handshake is refused). Frames
 * are the app's ChatRoomMessage JSON: a PING gets a PONG; presence "available" to /room/&lt;id&gt;
 * joins the room and is answered by a "result" with the same id, then by a CHAT_ROOM_UPDATED
 * notification naming the room's ongoing interaction; "unavailable" leaves it; an IQ
 * gets a "result" with the same id (get: nobody asks for or holds the voice); a "groupchat" is
 * stored with its sender and time (chatroom/getMessage lists it) and sent to everyone in the room,
 * the sender included, with the same id.
 */
final class ChatRoom extends WebSocketServer {
    private static final class Member {
        final int userId;
        String room;

        Member(int userId) {
            this.userId = userId;
        }
    }

    ChatRoom(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    private static String token(String resource) {
        int q = resource == null ? -1 : resource.indexOf("token=");
        if (q < 0) return null;
        String t = resource.substring(q + 6);
        if (t.contains("&")) t = t.substring(0, t.indexOf('&'));
        try {
            return URLDecoder.decode(t, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return t;
        }
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request) throws InvalidDataException {
        ServerHandshakeBuilder builder = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        synchronized (Store.LOCK) {
            JsonObject u = StubServer.store().userByToken(token(request.getResourceDescriptor()));
            if (u == null || Json.bool(u, "anonymous")) throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "not signed in");
        }
        return builder;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        synchronized (Store.LOCK) {
            JsonObject u = StubServer.store().userByToken(token(handshake.getResourceDescriptor()));
            conn.setAttachment(new Member(Json.i(u, "id")));
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Member me = conn.getAttachment();
        JsonObject in;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) return;
            in = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String category = Json.s(in, "category");
        String type = Json.s(in, "type");
        if ("PING".equals(category)) {
            JsonObject pong = new JsonObject();
            pong.addProperty("category", "PONG");
            conn.send(pong.toString());
        } else if ("groupchat".equals(type)) {
            if (me.room == null || !me.room.equals(Json.s(in, "to"))) {
                conn.send(reply(in, "error", "join the room first").toString());
                return;
            }
            JsonObject msg = message(in, me);
            for (WebSocket other : getConnections()) {
                Member m = other.getAttachment();
                if (m != null && me.room.equals(m.room) && other.isOpen()) other.send(msg.toString());
            }
        } else if ("available".equals(type)) {
            me.room = Json.s(in, "to");
            conn.send(reply(in, "result", null).toString());
            conn.send(roomUpdate(me.room).toString());
        } else if ("unavailable".equals(type)) {
            me.room = null;
        } else if ("IQ".equals(category)) {
            JsonObject out = reply(in, "result", null);
            if ("get".equals(type)) {
                JsonObject body = new JsonObject();
                body.addProperty("requestingUserCount", 0);
                body.add("voicingUsers", new com.google.gson.JsonArray());
                out.add("body", body);
            }
            conn.send(out.toString());
        } else {
            conn.send(reply(in, "error", "not understood: " + type).toString());
        }
    }

    private static JsonObject reply(JsonObject in, String type, String error) {
        JsonObject out = new JsonObject();
        out.addProperty("id", Json.s(in, "id") != null ? Json.s(in, "id") : UUID.randomUUID().toString());
        out.addProperty("category", Json.s(in, "category"));
        out.addProperty("to", Json.s(in, "to"));
        out.addProperty("type", type);
        out.addProperty("time", Json.now());
        if (error != null) {
            JsonObject body = new JsonObject();
            body.addProperty("message", error);
            out.addProperty("body", body.toString());
        }
        return out;
    }

    /**
     * A CHAT_ROOM_UPDATED notification for the room: open, chat allowed, and the interaction going
     * on now (one of the room's interactions whose time holds now and whose status is 1), if any.
     */
    static JsonObject roomUpdate(String to) {
        String roomId = to.substring(to.lastIndexOf('/') + 1);
        String ongoing = null;
        synchronized (Store.LOCK) {
            long now = Json.now();
            for (JsonObject i : StubServer.store().where("interactions", "roomId", roomId)) {
                if (Json.i(i, "status") == 1 && Json.l(i, "beginTime") <= now && now <= Json.l(i, "endTime")) ongoing = Json.s(i, "id");
            }
        }
        JsonObject config = new JsonObject();
        config.addProperty("allowChat", true);
        config.addProperty("allowRequestVoice", false);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", roomId);
        detail.addProperty("name", roomId);
        detail.addProperty("status", "OPEN");
        detail.add("config", config);
        if (ongoing != null) detail.addProperty("onGoingInteraction", ongoing);
        JsonObject body = new JsonObject();
        body.addProperty("type", "CHAT_ROOM_UPDATED");
        body.add("detail", detail);
        JsonObject out = new JsonObject();
        out.addProperty("id", UUID.randomUUID().toString());
        out.addProperty("category", "MESSAGE");
        out.addProperty("to", to);
        out.addProperty("type", "notification");
        out.addProperty("time", Json.now());
        out.addProperty("body", body.toString());
        return out;
    }

    /** The stored message: the frame's id, room and body, with the sender and the time. */
    private static JsonObject message(JsonObject in, Member me) {
        synchronized (Store.LOCK) {
            JsonObject u = StubServer.store().find("users", "id", me.userId);
            JsonObject msg = new JsonObject();
            msg.addProperty("id", Json.s(in, "id"));
            msg.addProperty("category", "MESSAGE");
            msg.addProperty("type", "groupchat");
            msg.addProperty("to", me.room);
            msg.addProperty("from", "/user/" + me.userId);
            msg.addProperty("time", Json.now());
            msg.add("body", in.has("body") ? in.get("body").deepCopy() : new JsonObject());
            JsonObject from = new JsonObject();
            from.addProperty("roomId", me.room.substring(me.room.lastIndexOf('/') + 1));
            from.addProperty("userId", me.userId);
            from.addProperty("type", "CHAT_ROOM");
            from.addProperty("participantRole", "MEMBER");
            from.addProperty("nick", Json.s(u, "displayName"));
            from.addProperty("avatar", String.valueOf(Json.s(u, "photoUrl")).replace("{base}", "http://127.0.0.1:" + StubServer.port() + "/"));
            msg.add("fromDetail", from);
            StubServer.store().list("chatMessages").add(msg);
            return msg;
        }
    }
}
