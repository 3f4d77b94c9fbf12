/*
 * Stand-in for the maker's chat server, which can't be had here: an XMPP server for the client's
 * domain (DIGEST-MD5 login, bind, session, roster, subscriptions, presence, messages, disco) with
 * the maker's own services (jabber:iq:melnomex:*: balance, SMS, calls, holler, version check,
 * server list, server info messages), plain stand-ins for the IM gateways to other networks, the
 * HTTP binding at /http-bind/ and the HTTP sign-up page. Billing and telephony are stand-ins too:
 * their answers are computed from the request and the settings below; no call or SMS leaves here.
 *
 * Run with a JDK: java stubs/ChatServer.java [options]; it listens on 127.0.0.1 only.
 *   --xmpp-port N        socket port (5222)
 *   --http-port N        HTTP binding and sign-up port (7071)
 *   --domain D           the XMPP domain (chat.example)
 *   --user NUM:PASS      an account that exists from the start (repeatable)
 *   --friends NUM:NUM    two accounts that are each other's contacts from the start (repeatable)
 *   --balance AMOUNT     the balance each account starts with (5.00)
 *   --sms-price AMOUNT   what one SMS costs (0.10)
 *   --routes LIST        call routes offered: callback, localdial, both (callback,localdial) or auth
 *   --dial-prefix P      local-dial numbers are P followed by the dialled number (+44800)
 *   --latest-version V   the newest client version (1.0.0); an older client is offered it
 *   --update-url URL     where the update is downloaded (http://localhost/update.jad)
 *   --critical           the update is critical
 *   --servers LIST       the server list sent to clients, host:port:httpport,... (this server)
 *   --info-message TEXT  a server message sent to each client after it logs in
 */

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ChatServer {

    static final String[][] GATEWAYS = {
        {"msn", "MSN"}, {"yahoo", "Yahoo"}, {"icq", "ICQ"}, {"aim", "AIM"},
        {"gtalk", "Google Talk"}, {"skype", "Skype"}, {"facebook", "Facebook"}, {"qq", "QQ"}};

    int xmppPort = 5222, httpPort = 7071;
    String domain = "chat.example";
    long startBalance = 500, smsPrice = 10;
    String routes = "callback", dialPrefix = "+44800";
    String latestVersion = "1.0.0", updateUrl = "http://localhost/update.jad";
    boolean critical;
    String servers;
    String infoMessage;

    final Map<String, Account> accounts = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int pushId;

    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer();
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            switch (a) {
                case "--xmpp-port": server.xmppPort = Integer.parseInt(args[++i]); break;
                case "--http-port": server.httpPort = Integer.parseInt(args[++i]); break;
                case "--domain": server.domain = args[++i]; break;
                case "--user": {
                    String[] u = args[++i].split(":", 2);
                    server.account(u[0], u[1]);
                    break;
                }
                case "--friends": {
                    String[] f = args[++i].split(":");
                    for (int k = 0; k < 2; k++) {
                        Item it = new Item();
                        it.subscription = "both";
                        server.accounts.get(f[k]).roster.put(f[1 - k] + "@" + server.domain, it);
                    }
                    break;
                }
                case "--balance": server.startBalance = cents(args[++i]); break;
                case "--sms-price": server.smsPrice = cents(args[++i]); break;
                case "--routes": server.routes = args[++i].replace("both", "callback,localdial"); break;
                case "--dial-prefix": server.dialPrefix = args[++i]; break;
                case "--latest-version": server.latestVersion = args[++i]; break;
                case "--update-url": server.updateUrl = args[++i]; break;
                case "--critical": server.critical = true; break;
                case "--servers": server.servers = args[++i]; break;
                case "--info-message": server.infoMessage = args[++i]; break;
                default: throw new IllegalArgumentException("unknown option " + a);
            }
        }
        if (server.servers == null)
            server.servers = "localhost:" + server.xmppPort + ":" + server.httpPort;
        // accounts made before the balance option was read get it too
        for (Account account : server.accounts.values())
            account.balance = server.startBalance;
        server.start();
    }

    static long cents(String amount) {
        return Math.round(Double.parseDouble(amount) * 100);
    }

    static String money(long cents) {
        return String.format("$%d.%02d", cents / 100, cents % 100);
    }

    // ------------------------------------------------------------------ accounts and connections

    static final class Item {
        String name = "";
        String subscription = "none";
        boolean ask;
    }

    final class Account {
        final String user, password;
        long balance = startBalance;
        final Map<String, Item> roster = new LinkedHashMap<>();
        /** Subscription requests and messages that arrived while offline. */
        final List<String> held = new ArrayList<>();
        final Set<String> hollers = new LinkedHashSet<>();
        final Set<String> gateways = new LinkedHashSet<>();
        final List<Conn> conns = new ArrayList<>();

        Account(String user, String password) {
            this.user = user;
            this.password = password;
        }

        String jid() {
            return user + "@" + domain;
        }
    }

    synchronized Account account(String user, String password) {
        Account a = new Account(user, password);
        accounts.put(user, a);
        return a;
    }

    /** One client: a socket or an HTTP binding session. */
    abstract class Conn {
        Account account;
        String resource = "";
        /** The last available presence, without from and to; null while unavailable. */
        String presence;
        String nonce;
        /** The number of the last call offer that asked for authentication, and the nonces offered. */
        String callNumber;
        final Set<String> callNonces = new LinkedHashSet<>();
        boolean authenticated;

        abstract void deliver(String xml);

        String full() {
            return account.jid() + "/" + resource;
        }
    }

    // ------------------------------------------------------------------ a small XML reader

    static final class Node {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Node> children = new ArrayList<>();
        final StringBuilder text = new StringBuilder();
        Node parent;

        Node(String name) {
            this.name = name;
        }

        String attr(String n) {
            return attrs.get(n);
        }

        Node child(String n) {
            for (Node c : children)
                if (c.name.equals(n))
                    return c;
            for (Node c : children) {
                Node d = c.child(n);
                if (d != null)
                    return d;
            }
            return null;
        }

        String text(String n) {
            Node c = child(n);
            return c == null ? null : c.text.toString();
        }
    }

    interface Handler {
        void streamOpened(Node stream);
        void stanza(Node stanza);
    }

    /**
     * Reads XML a character at a time: the opening tag of a stream at the top, and each element
     * below it once it closes. Names and attribute names lose their prefix.
     */
    static final class Reader {
        private final Handler handler;
        private final StringBuilder token = new StringBuilder();
        private boolean inTag;
        private char quote;
        private Node current;
        private int depth;

        Reader(Handler handler) {
            this.handler = handler;
        }

        void feed(String s) {
            for (int i = 0; i < s.length(); i++)
                feed(s.charAt(i));
        }

        void feed(char c) {
            if (!inTag) {
                if (c == '<') {
                    if (current != null)
                        current.text.append(unescape(token.toString()));
                    token.setLength(0);
                    inTag = true;
                } else {
                    token.append(c);
                }
                return;
            }
            if (quote != 0) {
                if (c == quote)
                    quote = 0;
                token.append(c);
                return;
            }
            if (c == '"' || c == '\'') {
                quote = c;
                token.append(c);
                return;
            }
            if (c != '>') {
                token.append(c);
                return;
            }
            inTag = false;
            String t = token.toString();
            token.setLength(0);
            if (t.startsWith("?") || t.startsWith("!"))
                return;
            if (t.startsWith("/")) {
                end();
                return;
            }
            boolean empty = t.endsWith("/");
            if (empty)
                t = t.substring(0, t.length() - 1);
            Node node = tag(t);
            if (node.name.equals("stream")) {
                depth = 0;
                current = null;
                handler.streamOpened(node);
                return;
            }
            node.parent = current;
            if (current != null)
                current.children.add(node);
            current = node;
            depth++;
            if (empty)
                end();
        }

        private void end() {
            if (current == null)
                return;
            Node done = current;
            current = current.parent;
            depth--;
            if (depth == 0)
                handler.stanza(done);
        }

        private static Node tag(String t) {
            int i = 0;
            while (i < t.length() && !Character.isWhitespace(t.charAt(i)))
                i++;
            Node node = new Node(local(t.substring(0, i)));
            while (i < t.length()) {
                int eq = t.indexOf('=', i);
                if (eq < 0)
                    break;
                String key = t.substring(i, eq).trim();
                int open = eq + 1;
                while (Character.isWhitespace(t.charAt(open)))
                    open++;
                char q = t.charAt(open);
                int close = t.indexOf(q, open + 1);
                String value = unescape(t.substring(open + 1, close));
                if (key.startsWith("xmlns:"))
                    node.attrs.put(key, value);
                else
                    node.attrs.put(local(key), value);
                i = close + 1;
            }
            return node;
        }

        private static String local(String name) {
            return name.substring(name.lastIndexOf(':') + 1);
        }
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    /** Writes a node back out, with the given attributes put first. */
    static String xml(Node n, String extra) {
        StringBuilder b = new StringBuilder("<").append(n.name);
        if (extra != null)
            b.append(extra);
        for (Map.Entry<String, String> a : n.attrs.entrySet()) {
            if (extra != null && (a.getKey().equals("from") || a.getKey().equals("to")))
                continue;
            b.append(' ').append(a.getKey()).append("='").append(esc(a.getValue())).append('\'');
        }
        if (n.children.isEmpty() && n.text.length() == 0)
            return b.append("/>").toString();
        b.append('>').append(esc(n.text.toString()));
        for (Node c : n.children)
            b.append(xml(c, null));
        return b.append("</").append(n.name).append('>').toString();
    }

    // ------------------------------------------------------------------ the XMPP exchange

    static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";

    String features(boolean authenticated) {
        return authenticated
            ? "<stream:features><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></stream:features>"
            : "<stream:features><mechanisms xmlns='" + SASL + "'><mechanism>DIGEST-MD5</mechanism></mechanisms></stream:features>";
    }

    String streamHeader() {
        return "<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' from='"
            + domain + "' id='" + Integer.toHexString(random.nextInt()) + "' version='1.0'>";
    }

    synchronized void handle(Conn c, Node s) {
        // Any auth element starts a DIGEST-MD5 challenge here, whatever mechanism its attribute
        // names; an XMPP server answers a mechanism it does not offer with an invalid-mechanism
        // failure instead.
        if (s.name.equals("auth")) {
            c.nonce = Long.toHexString(random.nextLong());
            String challenge = "realm=\"" + domain + "\",nonce=\"" + c.nonce + "\",qop=\"auth\",charset=utf-8,algorithm=md5-sess";
            c.deliver("<challenge xmlns='" + SASL + "'>" + b64(challenge) + "</challenge>");
        } else if (s.name.equals("response")) {
            login(c, s.text.toString());
        } else if (!c.authenticated) {
            c.deliver("<failure xmlns='" + SASL + "'><not-authorized/></failure>");
        } else if (s.name.equals("iq")) {
            iq(c, s);
        } else if (s.name.equals("presence")) {
            presence(c, s);
        } else if (s.name.equals("message")) {
            message(c, s);
        }
    }

    void login(Conn c, String encoded) {
        if (encoded.trim().isEmpty())
            return;
        Map<String, String> f = new HashMap<>();
        for (String part : new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8).split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0)
                f.put(part.substring(0, eq), part.substring(eq + 1).replace("\"", ""));
        }
        Account a = accounts.get(f.get("username"));
        boolean ok = a != null && c.nonce != null && c.nonce.equals(f.get("nonce"));
        if (ok) {
            String ha1 = hex(md5(concat(md5((a.user + ":" + f.get("realm") + ":" + a.password).getBytes(StandardCharsets.UTF_8)),
                (":" + c.nonce + ":" + f.get("cnonce")).getBytes(StandardCharsets.UTF_8))));
            String ha2 = hex(md5(("AUTHENTICATE:" + f.get("digest-uri")).getBytes(StandardCharsets.UTF_8)));
            String expected = hex(md5((ha1 + ":" + c.nonce + ":" + f.get("nc") + ":" + f.get("cnonce") + ":" + f.get("qop") + ":" + ha2)
                .getBytes(StandardCharsets.UTF_8)));
            ok = expected.equals(f.get("response"));
        }
        if (!ok) {
            c.deliver("<failure xmlns='" + SASL + "'><not-authorized/></failure>");
            return;
        }
        // Success follows a matching digest response at once, with no second challenge carrying
        // rspauth. In DIGEST-MD5 as XMPP uses it, the server first proves it knows the password
        // with rspauth and the client answers that with an empty response. That empty response is
        // what the check at the top of this method drops.
        c.account = a;
        c.authenticated = true;
        c.deliver("<success xmlns='" + SASL + "'/>");
    }

    void iq(Conn c, Node iq) {
        String id = iq.attr("id"), type = iq.attr("type"), to = iq.attr("to");
        Node query = iq.child("query");
        String ns = query == null ? null : query.attr("xmlns");
        if (iq.child("bind") != null) {
            String res = iq.text("resource");
            // A requested resource is taken as given even when another connection of the same
            // account already holds it; an XMPP server must settle such a conflict, by refusing
            // the bind, replacing the older session or assigning a different resource.
            c.resource = res == null || res.isEmpty() ? "res" + random.nextInt(1000) : res;
            c.account.conns.add(c);
            c.deliver("<iq type='result' id='" + id + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + esc(c.full()) + "</jid></bind></iq>");
        } else if (iq.child("session") != null) {
            c.deliver("<iq type='result' id='" + id + "'/>");
        } else if ("jabber:iq:melnomex:holler:send".equals(ns)) {
            // addressed to the contact, answered here
            Account peer = accountOf(to);
            if (peer == null) {
                c.deliver(result(id, null, "error", ns, "<message>No such contact</message>"));
            } else {
                peer.hollers.add(c.account.jid());
                c.deliver(result(id, null, "result", ns, "Holler sent to " + esc(bare(to))));
            }
        } else if (to != null && gateway(to) != null) {
            gatewayIq(c, iq, id, type, to, ns, query);
        } else if (to != null && !to.equals(domain) && !bare(to).equals(c.account.jid())) {
            Account peer = accountOf(to);
            if (peer != null)
                route(peer, to, xml(iq, " from='" + esc(c.full()) + "' to='" + esc(to) + "'"), false);
        } else if ("jabber:iq:roster".equals(ns)) {
            roster(c, id, type, query);
        } else if ("http://jabber.org/protocol/disco#items".equals(ns)) {
            StringBuilder items = new StringBuilder();
            for (String[] g : GATEWAYS)
                items.append("<item jid='").append(g[0]).append('.').append(domain).append("' name='").append(g[1]).append(" Transport'/>");
            c.deliver(result(id, domain, "result", ns, items.toString()));
        } else if ("http://jabber.org/protocol/disco#info".equals(ns)) {
            if ("get".equals(type))
                c.deliver(result(id, domain, "result", ns, "<identity category='server' type='im' name='" + domain + "'/>"));
        } else if (ns != null && ns.startsWith("jabber:iq:melnomex:")) {
            service(c, id, ns, query);
        }
    }

    String result(String id, String from, String type, String ns, String content) {
        return "<iq type='" + type + "' id='" + id + "'" + (from == null ? "" : " from='" + esc(from) + "'") + "><query xmlns='" + ns + "'"
            + (content.isEmpty() ? "/>" : ">" + content + "</query>") + "</iq>";
    }

    // ------------------------------------------------------------------ roster and presence

    void roster(Conn c, String id, String type, Node query) {
        if ("get".equals(type)) {
            StringBuilder items = new StringBuilder();
            for (Map.Entry<String, Item> e : c.account.roster.entrySet())
                items.append(item(e.getKey(), e.getValue()));
            c.deliver(result(id, null, "result", "jabber:iq:roster", items.toString()));
            return;
        }
        Node item = query == null ? null : query.child("item");
        if (!"set".equals(type) || item == null || item.attr("jid") == null)
            return;
        String jid = bare(item.attr("jid"));
        c.deliver("<iq type='result' id='" + id + "'/>");
        if ("remove".equals(item.attr("subscription"))) {
            Item old = c.account.roster.remove(jid);
            Account peer = accountOf(jid);
            Item back = peer == null ? null : peer.roster.get(c.account.jid());
            if (back != null && (old != null || back.ask)) {
                // both directions end, and the contact's request, if still pending, is refused
                if (back.ask)
                    route(peer, jid, "<presence type='unsubscribed' from='" + c.account.jid() + "'/>", true);
                back.subscription = "none";
                back.ask = false;
                push(peer, c.account.jid(), back);
            }
            if (old != null && peer != null && c.presence != null)
                route(peer, jid, "<presence type='unavailable' from='" + esc(c.full()) + "'/>", false);
            Item gone = new Item();
            gone.subscription = "remove";
            push(c.account, jid, gone);
            return;
        }
        Item it = c.account.roster.computeIfAbsent(jid, k -> new Item());
        if (item.attr("name") != null)
            it.name = item.attr("name");
        push(c.account, jid, it);
    }

    String item(String jid, Item it) {
        return "<item jid='" + esc(jid) + "' name='" + esc(it.name) + "' subscription='" + it.subscription + "'" + (it.ask ? " ask='subscribe'" : "") + "/>";
    }

    void push(Account a, String jid, Item it) {
        String xml = "<iq type='set' id='push" + (++pushId) + "'><query xmlns='jabber:iq:roster'>" + item(jid, it) + "</query></iq>";
        for (Conn c : a.conns)
            c.deliver(xml);
    }

    static boolean sees(Item it) {
        return it != null && (it.subscription.equals("to") || it.subscription.equals("both"));
    }

    static boolean seen(Item it) {
        return it != null && (it.subscription.equals("from") || it.subscription.equals("both"));
    }

    void presence(Conn c, Node p) {
        String type = p.attr("type"), to = p.attr("to");
        Account me = c.account;
        if (to != null && gateway(to) != null) {
            // a registered gateway answers with its own presence
            if (type == null && me.gateways.contains(bare(to)))
                c.deliver("<presence from='" + esc(bare(to)) + "'/>");
            return;
        }
        if (type == null && to == null) {
            boolean first = c.presence == null;
            c.presence = xml(p, "");
            for (Map.Entry<String, Item> e : me.roster.entrySet()) {
                Account peer = accountOf(e.getKey());
                if (peer != null && seen(e.getValue()))
                    route(peer, peer.jid(), xml(p, " from='" + esc(c.full()) + "'"), false);
            }
            if (first)
                welcome(c);
            return;
        }
        if (to == null)
            return;
        String target = bare(to);
        Account peer = accountOf(target);
        if (peer == null)
            return;
        String from = me.jid();
        if ("subscribe".equals(type)) {
            Item mine = me.roster.computeIfAbsent(target, k -> new Item());
            mine.ask = true;
            push(me, target, mine);
            route(peer, target, "<presence type='subscribe' from='" + from + "'/>", true);
        } else if ("subscribed".equals(type)) {
            Item mine = me.roster.computeIfAbsent(target, k -> new Item());
            mine.subscription = sees(mine) ? "both" : "from";
            push(me, target, mine);
            Item theirs = peer.roster.computeIfAbsent(from, k -> new Item());
            theirs.ask = false;
            theirs.subscription = seen(theirs) ? "both" : "to";
            push(peer, from, theirs);
            route(peer, target, "<presence type='subscribed' from='" + from + "'/>", true);
            for (Conn mc : me.conns)
                if (mc.presence != null)
                    route(peer, target, presenceOf(mc), false);
        } else if ("unsubscribe".equals(type) || "unsubscribed".equals(type)) {
            // unsubscribe: we stop seeing the contact; unsubscribed: the contact stops seeing us
            boolean mineSees = "unsubscribe".equals(type);
            Item mine = me.roster.get(target), theirs = peer.roster.get(from);
            if (mine != null) {
                mine.subscription = drop(mine.subscription, mineSees ? "to" : "from");
                mine.ask = false;
                push(me, target, mine);
            }
            if (theirs != null) {
                theirs.subscription = drop(theirs.subscription, mineSees ? "from" : "to");
                push(peer, from, theirs);
            }
            route(peer, target, "<presence type='" + type + "' from='" + from + "'/>", true);
        } else {
            route(peer, to, xml(p, " from='" + esc(c.full()) + "' to='" + esc(to) + "'"), false);
        }
    }

    /** A subscription without one of its directions, "to" or "from". */
    static String drop(String subscription, String direction) {
        if (subscription.equals("both"))
            return direction.equals("to") ? "from" : "to";
        return subscription.equals(direction) ? "none" : subscription;
    }

    String presenceOf(Conn c) {
        return c.presence.replaceFirst("^<presence", "<presence from='" + esc(c.full()).replace("$", "\\$") + "'");
    }

    /** After the first presence: the contacts' presence, then what was held, then the server's message. */
    void welcome(Conn c) {
        Account me = c.account;
        for (Map.Entry<String, Item> e : me.roster.entrySet()) {
            Account peer = accountOf(e.getKey());
            if (peer != null && sees(e.getValue()))
                for (Conn pc : peer.conns)
                    if (pc.presence != null)
                        c.deliver(presenceOf(pc));
        }
        for (String held : me.held)
            c.deliver(held);
        me.held.clear();
        if (infoMessage != null)
            c.deliver("<iq type='set' id='info" + (++pushId) + "'><query xmlns='jabber:iq:info:message'><message>" + esc(infoMessage) + "</message></query></iq>");
    }

    void message(Conn c, Node m) {
        String to = m.attr("to");
        Account peer = to == null ? null : accountOf(to);
        if (peer == null)
            return;
        route(peer, to, xml(m, " from='" + esc(c.full()) + "' to='" + esc(to) + "'"), m.child("body") != null);
    }

    /** Hands a stanza to the account's online connections, or holds it when asked and none is. */
    void route(Account peer, String to, String xml, boolean hold) {
        boolean sent = false;
        for (Conn pc : peer.conns)
            if (pc.presence != null || xml.startsWith("<iq")) {
                pc.deliver(xml);
                sent = true;
            }
        if (!sent && hold)
            peer.held.add(xml);
    }

    void closed(Conn c) {
        synchronized (this) {
            if (c.account == null || !c.account.conns.remove(c))
                return;
            if (c.presence != null)
                for (Map.Entry<String, Item> e : c.account.roster.entrySet()) {
                    Account peer = accountOf(e.getKey());
                    if (peer != null && seen(e.getValue()))
                        route(peer, peer.jid(), "<presence type='unavailable' from='" + esc(c.full()) + "'/>", false);
                }
        }
    }

    Account accountOf(String jid) {
        String b = bare(jid);
        int at = b.indexOf('@');
        if (at < 0 || !b.substring(at + 1).equals(domain))
            return null;
        return accounts.get(b.substring(0, at));
    }

    static String bare(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    // ------------------------------------------------------------------ gateways

    String[] gateway(String jid) {
        for (String[] g : GATEWAYS)
            if (bare(jid).equals(g[0] + "." + domain))
                return g;
        return null;
    }

    void gatewayIq(Conn c, Node iq, String id, String type, String to, String ns, Node query) {
        String gw = bare(to);
        Account me = c.account;
        if ("http://jabber.org/protocol/disco#info".equals(ns)) {
            String name = gateway(gw)[1];
            c.deliver(result(id, gw, "result", ns, "<identity category='gateway' type='" + gateway(gw)[0] + "' name='" + name
                + " Transport'/><feature var='jabber:iq:register'/>" + (me.gateways.contains(gw) ? "<feature var='jabber:iq:registered'/>" : "")));
        } else if ("jabber:iq:register".equals(ns) && "set".equals(type)) {
            if (query.child("remove") != null) {
                me.gateways.remove(gw);
                c.deliver("<iq type='result' id='" + id + "' from='" + gw + "'/>");
                System.out.println("gateway " + gw + ": " + me.user + " removed");
            } else if (query.text("username") == null || query.text("username").isEmpty() || query.text("password") == null) {
                c.deliver("<iq type='error' id='" + id + "' from='" + gw + "'><query xmlns='" + ns + "'/><error code='406' type='modify'><not-acceptable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
            } else {
                me.gateways.add(gw);
                c.deliver("<iq type='result' id='" + id + "' from='" + gw + "'/>");
                System.out.println("gateway " + gw + ": " + me.user + " registered as " + query.text("username"));
            }
        } else if ("jabber:iq:gateway".equals(ns)) {
            String prompt = query.text("prompt");
            c.deliver(result(id, gw, "result", ns, "<jid>" + esc(prompt.replace("@", "\\40")) + "@" + gw + "</jid>"));
        } else {
            c.deliver("<iq type='error' id='" + id + "' from='" + gw + "'><error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
        }
    }

    // ------------------------------------------------------------------ the maker's services

    void service(Conn c, String id, String ns, Node q) {
        Account me = c.account;
        String method = q.attr("method");
        if (ns.endsWith(":services:balance")) {
            c.deliver(result(id, null, "result", ns, "<message>Balance: " + money(me.balance) + "</message><amount>" + money(me.balance) + "</amount>"));
        } else if (ns.endsWith(":services:sms")) {
            String number = q.text("number"), text = q.text("message");
            if (number == null || !number.matches("\\d{5,15}") || text == null || text.isEmpty())
                c.deliver(result(id, null, "error", ns, "<message>Invalid number or message</message>"));
            else if (me.balance < smsPrice)
                c.deliver(result(id, null, "error", ns, "<message>Insufficient balance: " + money(me.balance) + "</message>"));
            else {
                me.balance -= smsPrice;
                c.deliver(result(id, null, "result", ns, "<message>SMS sent to +" + number + ", " + text.length() + " characters. Balance: "
                    + money(me.balance) + "</message>"));
            }
        } else if (ns.endsWith(":services:call") && "callback".equals(method)) {
            String number = q.text("number");
            if (number == null || number.isEmpty())
                c.deliver(result(id, null, "error", ns, "<message>Callback Failed!</message>"));
            else
                c.deliver(result(id, null, "result", ns, "<message>Calling you back to connect +" + esc(number) + "</message>"));
        } else if (ns.endsWith(":services:call")) {
            call(c, id, ns, q);
        } else if (ns.endsWith(":holler:retrieve")) {
            StringBuilder jids = new StringBuilder();
            for (String j : me.hollers)
                if (me.roster.containsKey(j))
                    jids.append(jids.length() == 0 ? "" : " ").append(j);
            me.hollers.clear();
            c.deliver(result(id, null, "result", ns, jids.toString()));
        } else if (ns.endsWith(":services:versionupdate")) {
            String version = q.text("version");
            if (version == null)
                c.deliver(result(id, null, "error", ns, "<message>No version</message>"));
            else if (compareVersions(version, latestVersion) < 0)
                c.deliver("<iq type='result' id='" + id + "'><query xmlns='" + ns + "' update='true' forceupdate='" + critical + "'><updateurl>"
                    + esc(updateUrl) + "</updateurl><message>Version " + esc(latestVersion) + " is out; you have " + esc(version) + ".</message></query></iq>");
            else
                c.deliver("<iq type='result' id='" + id + "'><query xmlns='" + ns + "' update='false'/></iq>");
        } else if (ns.endsWith(":services:updateserverlist")) {
            StringBuilder list = new StringBuilder();
            for (String s : servers.split(",")) {
                String[] p = s.split(":");
                list.append("<server httpport='").append(p[2]).append("'>").append(p[0]).append(':').append(p[1]).append("</server>");
            }
            c.deliver(result(id, null, "result", ns, list.toString()));
        }
    }

    /** A call request: the routes set on the command line, or an authentication offer first. */
    void call(Conn c, String id, String ns, Node q) {
        String number = q.text("number");
        boolean authenticated = q.attr("auth1") != null;
        if (authenticated) {
            Account me = c.account;
            boolean ok = false;
            for (String nonce : c.callNonces)
                ok |= q.attr("auth1").equals(hex(md5(nonce.getBytes(StandardCharsets.UTF_8))));
            ok = ok && q.attr("auth2").equals(hex(md5((me.user + me.password).getBytes(StandardCharsets.UTF_8))));
            if (!ok) {
                c.deliver(result(id, null, "error", ns, "<message>Call authentication failed</message>"));
                return;
            }
            c.deliver(result(id, null, "result", ns, routes(c.callNumber)));
            return;
        }
        if (number == null || !number.replace("+", "").matches("\\d{3,15}")) {
            c.deliver(result(id, null, "error", ns, "<message>Cannot call " + esc(String.valueOf(number)) + "</message>"));
            return;
        }
        if (routes.equals("auth")) {
            String nonce = Long.toHexString(random.nextLong());
            c.callNonces.add(nonce);
            c.callNumber = number;
            c.deliver(result(id, null, "result", ns, "<auth nonce='" + nonce + "' number='" + esc(number) + "'/>"));
            return;
        }
        c.deliver(result(id, null, "result", ns, routes(number)));
    }

    String routes(String number) {
        StringBuilder b = new StringBuilder();
        for (String r : (routes.equals("auth") ? "callback" : routes).split(","))
            if (r.equals("callback"))
                b.append("<route type='callback'/>");
            else if (r.equals("localdial"))
                b.append("<route type='localdial' number='").append(esc(dialPrefix + number.replace("+", ""))).append("'/>");
        return b.toString();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q)
                return p < q ? -1 : 1;
        }
        return 0;
    }

    // ------------------------------------------------------------------ helpers

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b)
            s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ the socket

    final class SocketConn extends Conn implements Handler {
        final Socket socket;
        final OutputStream out;

        SocketConn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void deliver(String xml) {
            System.out.println("S> " + xml);
            try {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // the reader sees the socket close and ends the connection
            }
        }

        public void streamOpened(Node stream) {
            // a stream restarted after authentication starts with an XML declaration
            deliver((authenticated ? "<?xml version='1.0'?>" : "") + streamHeader() + features(authenticated));
        }

        public void stanza(Node stanza) {
            handle(this, stanza);
        }

        void run() {
            Reader reader = new Reader(this);
            try (InputStream in = socket.getInputStream()) {
                byte[] buffer = new byte[4096];
                ByteArrayOutputStream pending = new ByteArrayOutputStream();
                int n;
                while ((n = in.read(buffer)) > 0) {
                    pending.write(buffer, 0, n);
                    String text = utf8Prefix(pending);
                    System.out.println("C> " + text);
                    reader.feed(text);
                }
            } catch (Exception e) {
                System.out.println("connection ended: " + e);
            } finally {
                closed(this);
                try {
                    socket.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }

    /** Takes the complete UTF-8 characters out of the buffer and keeps a split one for later. */
    static String utf8Prefix(ByteArrayOutputStream pending) {
        byte[] all = pending.toByteArray();
        int end = all.length;
        int back = 0;
        while (back < 3 && end - back - 1 >= 0 && (all[end - back - 1] & 0xC0) == 0x80)
            back++;
        if (end - back - 1 >= 0 && (all[end - back - 1] & 0xC0) == 0xC0) {
            int lead = all[end - back - 1] & 0xFF;
            int need = lead >= 0xF0 ? 3 : lead >= 0xE0 ? 2 : 1;
            if (back < need)
                end = end - back - 1;
        }
        pending.reset();
        pending.write(all, end, all.length - end);
        return new String(all, 0, end, StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ HTTP: binding and sign-up

    final class BoshConn extends Conn implements Handler {
        final String sid = Long.toHexString(random.nextLong());
        final StringBuilder queue = new StringBuilder();

        synchronized void deliver(String xml) {
            queue.append(xml);
        }

        synchronized String take() {
            String s = queue.toString();
            queue.setLength(0);
            return s;
        }

        public void streamOpened(Node stream) {
        }

        public void stanza(Node stanza) {
            if (!stanza.name.equals("body"))
                handle(this, stanza);
        }
    }

    final Map<String, BoshConn> bosh = new HashMap<>();

    void httpBind(HttpExchange ex) throws IOException {
        String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("H> " + request);
        Node[] body = new Node[1];
        List<Node> stanzas = new ArrayList<>();
        Reader reader = new Reader(new Handler() {
            public void streamOpened(Node stream) {
            }

            public void stanza(Node stanza) {
                body[0] = stanza;
            }
        });
        reader.feed(request);
        if (body[0] == null) {
            reply(ex, 400, "");
            return;
        }
        String sid = body[0].attr("sid");
        BoshConn c;
        String answer;
        if (sid == null) {
            c = new BoshConn();
            synchronized (this) {
                bosh.put(c.sid, c);
            }
            answer = "<body xmlns='http://jabber.org/protocol/httpbind' xmlns:stream='http://etherx.jabber.org/streams' sid='" + c.sid
                + "' wait='10' requests='2' hold='1' ver='1.6' from='" + domain + "'>" + features(false) + "</body>";
        } else {
            synchronized (this) {
                c = bosh.get(sid);
            }
            if (c == null) {
                reply(ex, 404, "");
                return;
            }
            // The request's rid attribute is never read, so requests are neither ordered nor
            // checked for repeats, which a BOSH connection manager does.
            stanzas.addAll(body[0].children);
            for (Node s : stanzas)
                handle(c, s);
            // The answer carries whatever is queued right away, empty or not. The wait and hold
            // values sent when the session opens are never acted on, whereas a BOSH connection
            // manager keeps an empty request open for up to wait seconds until there is something
            // to send.
            answer = "<body xmlns='http://jabber.org/protocol/httpbind' xmlns:stream='http://etherx.jabber.org/streams'>" + c.take() + "</body>";
        }
        System.out.println("H< " + answer);
        reply(ex, 200, answer);
    }

    void signUp(HttpExchange ex) throws IOException {
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("sign-up> " + form);
        Map<String, String> f = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                f.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String number = f.get("number"), password = f.get("password");
        String answer;
        synchronized (this) {
            if (number == null || !number.matches("\\d{5,15}") || password == null || password.isEmpty())
                answer = "Invalid number or password";
            else if (accounts.containsKey(number))
                answer = "1Account already exists";
            else {
                account(number, password);
                answer = "0Account created";
            }
        }
        System.out.println("sign-up< " + answer);
        reply(ex, 200, answer);
    }

    static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", code == 200 && text.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    void start() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        http.createContext("/", ex -> {
            try {
                if (ex.getRequestURI().getPath().startsWith("/http-bind"))
                    httpBind(ex);
                else
                    signUp(ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply(ex, 500, "");
            }
        });
        http.start();
        ServerSocket listener = new ServerSocket(xmppPort, 50, local);
        System.out.println("chat server for " + domain + ": xmpp 127.0.0.1:" + xmppPort + ", http 127.0.0.1:" + httpPort);
        while (true) {
            Socket s = listener.accept();
            SocketConn c = new SocketConn(s);
            new Thread(c::run).start();
        }
    }
}
