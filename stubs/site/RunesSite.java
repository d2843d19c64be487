/*
 * Stand-in for the rune recommendation site that MonsterDetailFragment reads, which can't be
 * reached here: a web server on 127.0.0.1 that serves the pages listed in pages.txt beside this
 * file. There a page is a line with its path, then one paragraph a line up to a blank line; it is
 * served as the "Rune Recommendation" heading followed by those paragraphs. Other paths answer 404.
 * The app reaches it as its proxy (http.proxyHost=127.0.0.1, http.proxyPort=its port), so the
 * site's address in the code stays.
 * Run alone: java stubs/site/RunesSite.java [port] [pages file]
 */
package site;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RunesSite {

    public static final Path PAGES = Paths.get("stubs", "site", "pages.txt");

    private final HttpServer server;

    public RunesSite(int port, Path pagesFile) throws IOException {
        Map<String, List<String>> pages = readPages(pagesFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            List<String> paragraphs = pages.get(exchange.getRequestURI().getPath());
            StringBuilder html = new StringBuilder("<html><body>");
            if (paragraphs == null) {
                html.append("<h1>Not found</h1>");
            } else {
                html.append("<h2>Rune Recommendation</h2>");
                for (String paragraph : paragraphs) {
                    html.append("<p>").append(paragraph).append("</p>");
                }
            }
            byte[] body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(paragraphs == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private static Map<String, List<String>> readPages(Path pagesFile) throws IOException {
        Map<String, List<String>> pages = new HashMap<>();
        List<String> page = null;
        for (String line : Files.readAllLines(pagesFile, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                page = null;
            } else if (page == null) {
                page = new ArrayList<>();
                pages.put(line.trim(), page);
            } else {
                page.add(line.trim());
            }
        }
        return pages;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        RunesSite site = new RunesSite(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 1 ? Paths.get(args[1]) : PAGES);
        System.out.println("Runes site on 127.0.0.1:" + site.getPort());
    }
}
