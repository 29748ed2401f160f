/*
 * Stand-in for the filer, the storage appliance that the console administers. The appliance is a device
 * and is not rebuilt: this small program only lets the console's code run. It holds the filer's state in
 * memory, seeded from the plain files in stubs/filer/seed, and answers on a loopback address: rsh on
 * TCP 514 (each command computed from that state, so that a write is seen by the next read) and HTTP on
 * TCP 80 (the na_admin/ files that page applets load, and the routes other parts register).
 *
 * Settings (system properties): filer.address (127.0.0.1), filer.password (secret),
 * filer.seed (stubs/filer/seed), filer.web (na_admin).
 */
package filer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

public class Filer {
    /** One command: its words (args[0] is the command's name) and the connection's stdin. */
    public interface Command {
        String run(String[] args, InputStream stdin) throws IOException;
    }

    /** A server beside rsh and HTTP (the SNMP agent): started after them, stopped with them. */
    public interface Service {
        void start() throws IOException;

        void stop() throws IOException;
    }

    /** One HTTP route: the path and query of a GET, its Authorization header; returns the whole reply. */
    public interface Route {
        String get(String path, String query, String authorization) throws IOException;
    }

    public static final String NOT_FOUND = " not found.  Type '?' for a list of commands\n";

    public final String address;
    public String password;
    public String hostname = "filer";
    /** The filer's files by absolute path (/etc/hosts, ...). */
    public final Map<String, String> files = new TreeMap<>();
    /** The options settings, name to value. */
    public final Map<String, String> options = new TreeMap<>();
    public final List<Volume> volumes = new ArrayList<>();
    public final List<Iface> interfaces = new ArrayList<>();
    /** A halted filer accepts connections and closes them unanswered. */
    public volatile boolean halted;
    /** When the filer last came up: its start, or the end of a reboot. */
    public volatile long bootTime = System.currentTimeMillis();

    final Map<String, Command> commands = new HashMap<>();
    final Map<String, Route> routes = new HashMap<>();
    final List<Service> services = new ArrayList<>();
    final File web;
    final List<ServerSocket> servers = new ArrayList<>();
    final List<Thread> acceptors = new ArrayList<>();

    public Filer(String address, String password, File seed, File web) throws IOException {
        this.address = address;
        this.password = password;
        this.web = web;
        seed(seed);
        register("rc_toggle_basic", (a, in) -> "");
        register("version", (a, in) -> "Filer stand-in release 1.0: " + new Date(bootTime) + "\n");
        register("syslog", (a, in) -> {
            int at = Arrays.asList(a).indexOf("local0");
            log(String.join(" ", Arrays.copyOfRange(a, at < 0 ? 1 : at + 1, a.length)));
            return "";
        });
        register("rdfile", (a, in) -> {
            String text = a.length < 2 ? null : files.get(a[1]);
            return text != null ? text : (a.length < 2 ? "usage: rdfile <path>" : a[1]) + ": No such file or directory\n";
        });
        register("wrfile", (a, in) -> {
            String text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            if (a.length < 2)
                return "usage: wrfile <path>\n";
            files.put(a[1], text);
            return "";
        });
        VolumeCommands.register(this);
        StatusCommands.register(this);
        IfconfigCommands.register(this);
        ConfigCommands.register(this);
        SnmpAgent.register(this);
        ExportsCommands.register(this);
        CifsSharesCommands.register(this);
        QtreeCommands.register(this);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Filer f = new Filer(System.getProperty("filer.address", "127.0.0.1"),
                            System.getProperty("filer.password", "secret"),
                            new File(System.getProperty("filer.seed", "stubs/filer/seed")),
                            new File(System.getProperty("filer.web", "na_admin")));
        f.start();
        System.out.println("filer stand-in listening on " + f.address + " (rsh 514, http 80)");
        Thread.currentThread().join();      // its servers run on daemon threads
    }

    /** Files under seed/etc become /etc/...; seed/options.txt and seed/volumes.txt fill the rest. */
    void seed(File dir) throws IOException {
        Path etc = dir.toPath().resolve("etc");
        try (Stream<Path> s = Files.walk(etc)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator)
                files.put("/etc/" + etc.relativize(p).toString().replace(File.separatorChar, '/'),
                          Files.readString(p, StandardCharsets.ISO_8859_1));
        }
        for (String line : Files.readAllLines(dir.toPath().resolve("options.txt"))) {
            String[] w = line.trim().split("\\s+", 2);
            if (w[0].length() > 0 && !w[0].startsWith("#"))
                options.put(w[0], w.length > 1 ? w[1] : "");
        }
        for (String line : Files.readAllLines(dir.toPath().resolve("volumes.txt"))) {
            if (line.trim().length() > 0 && !line.startsWith("#"))
                volumes.add(Volume.parse(line));
        }
        for (String line : Files.readAllLines(dir.toPath().resolve("interfaces.txt"))) {
            if (line.trim().length() > 0 && !line.startsWith("#"))
                interfaces.add(Iface.parse(line));
        }
    }

    /** name is a command's first word, or its first two words ("cifs shares") where one area owns those. */
    public void register(String name, Command c) {
        commands.put(name, c);
    }

    public void route(String pathPrefix, Route r) {
        routes.put(pathPrefix, r);
    }

    public void service(Service s) {
        services.add(s);
    }

    /** Appends a line to /etc/messages, as the filer's syslog does. */
    public synchronized void log(String msg) {
        String stamp = new SimpleDateFormat("EEE MMM d HH:mm:ss zzz").format(new Date());
        files.merge("/etc/messages", stamp + " [" + hostname + "]: " + msg + "\n", String::concat);
    }

    public Volume volume(String name) {
        for (Volume v : volumes)
            if (v.name.equals(name))
                return v;
        return null;
    }

    public Volume rootVolume() {
        for (Volume v : volumes)
            if (v.root)
                return v;
        return null;
    }

    public void start() throws IOException {
        listen(bind(514), this::rsh);
        listen(bind(80), this::http);
        for (Service s : services)
            s.start();
    }

    /** Returns once the ports are free: a socket closed under a blocked accept is released when that returns. */
    public void stop() throws IOException, InterruptedException {
        for (ServerSocket s : servers)
            s.close();
        for (Thread t : acceptors)
            t.join();
        for (Service s : services)
            s.stop();
    }

    interface Handler {
        void handle(Socket s) throws IOException;
    }

    ServerSocket bind(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(address), port), 50);
        return server;
    }

    void listen(ServerSocket server, Handler h) {
        servers.add(server);
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> {
                        try (s) {
                            if (!halted)
                                h.handle(s);
                        } catch (IOException e) {
                            // the client went away
                        }
                    });
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "filer " + server.getLocalPort());
        acceptors.add(t);
        t.setDaemon(true);
        t.start();
    }

    static String field(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) > 0)
            b.write(c);
        if (c < 0)
            throw new IOException("short request");
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    void rsh(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        field(in);
        field(in);
        String user = field(in);
        String line = field(in);
        String pw = user.substring(user.indexOf(':') + 1);
        if (!user.startsWith("root:") || !pw.equals(password.length() > 8 ? password.substring(0, 8) : password)) {
            out.write("\001Permission denied.\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        out.write(0);
        out.flush();
        String reply = execute(line, in);
        out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** Runs a command line: commands separated by ';' outside quotes, each split like a POSIX shell. */
    public synchronized String execute(String line, InputStream stdin) throws IOException {
        StringBuilder out = new StringBuilder();
        for (List<String> words : split(line)) {
            if (words.isEmpty())
                continue;
            Command c = words.size() > 1 ? commands.get(words.get(0) + " " + words.get(1)) : null;
            if (c == null)
                c = commands.get(words.get(0));
            if (c == null)
                out.append(words.get(0)).append(NOT_FOUND);
            else
                out.append(c.run(words.toArray(new String[0]), stdin));
        }
        return out.toString();
    }

    public static List<List<String>> split(String line) {
        List<List<String>> cmds = new ArrayList<>();
        List<String> words = new ArrayList<>();
        StringBuilder w = null;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (ch == '\'' || ch == '"') {
                int end = line.indexOf(ch, i + 1);
                if (end < 0)
                    end = line.length();
                if (w == null)
                    w = new StringBuilder();
                w.append(line, i + 1, end);
                i = end;
            } else if (ch == '\\' && i + 1 < line.length()) {
                if (w == null)
                    w = new StringBuilder();
                w.append(line.charAt(++i));
            } else if (Character.isWhitespace(ch) || ch == ';') {
                if (w != null)
                    words.add(w.toString());
                w = null;
                if (ch == ';') {
                    cmds.add(words);
                    words = new ArrayList<>();
                }
            } else {
                if (w == null)
                    w = new StringBuilder();
                w.append(ch);
            }
        }
        if (w != null)
            words.add(w.toString());
        cmds.add(words);
        return cmds;
    }

    void http(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        String request = readLine(in);
        String authorization = null;
        for (String h; (h = readLine(in)) != null && h.length() > 0; )
            if (h.toLowerCase().startsWith("authorization:"))
                authorization = h.substring(14).trim();
        String[] w = request == null ? new String[0] : request.split(" ");
        String target = w.length > 1 ? w[1] : "/";
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? "" : target.substring(q + 1);
        OutputStream out = s.getOutputStream();
        for (Map.Entry<String, Route> r : routes.entrySet()) {
            if (path.startsWith(r.getKey())) {
                out.write(r.getValue().get(path, query, authorization).getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
        }
        File f = new File(web, path.replaceFirst("^/na_admin", ""));
        if (path.startsWith("/na_admin/") && !path.contains("..") && f.isFile()) {
            out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + f.length() + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(Files.readAllBytes(f.toPath()));
        } else {
            out.write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n')
            if (c != '\r')
                b.write(c);
        return c < 0 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
    }
}
