// Stand-in for the app's server (which cannot be had), used by the tests and the start: the HTTP server itself.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small server that answers the paths of the app's ApiService from an in-memory {@link Store}
 * seeded from stubserver/seed.json. It listens on 127.0.0.1 only.
 *
 * In-process: {@code StubServer s = StubServer.start(0); ... s.port() ... s.stop();}
 * From a shell: {@code java -cp <classes>:gson-2.8.5.jar stubserver.StubServer 8080}.
 *
 * Each area adds its routes in a class with {@code static void register(Router r, Store s)},
 * listed once in {@link #registerAll}.
 */
public final class StubServer {

    private final HttpServer http;
    private final Store store;
    private final Router router;
    private final ExecutorService executor;

    private StubServer(HttpServer http, Store store, Router router, ExecutorService executor) {
        this.http = http;
        this.store = store;
        this.router = router;
        this.executor = executor;
    }

    /** Every area's routes. Add a line here for a new area class. */
    static void registerAll(Router r, Store s) {
        CommonHandlers.register(r, s);
        ChannelHandlers.register(r, s);
        AccountHandlers.register(r, s);
        UploadHandlers.register(r, s);
        ProfileHandlers.register(r, s);
        FeedHandlers.register(r, s);
        PostMenuHandlers.register(r, s);
        ShopHandlers.register(r, s);
        AuctionHandlers.register(r, s);
        WalletHandlers.register(r, s);
        CampaignHandlers.register(r, s);
        LiveHandlers.register(r, s);
        MessageHandlers.register(r, s);
        PublishHandlers.register(r, s);
        UserHandlers.register(r, s);
        TopicHandlers.register(r, s);
        MallHandlers.register(r, s);
        SellerHandlers.register(r, s);
    }

    /** Starts a server seeded from seed.json on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) {
        return start(port, Store.fromClasspath());
    }

    /** Starts a server on the given store, e.g. one a test seeded itself. */
    public static StubServer start(int port, Store store) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            Router router = new Router(store);
            registerAll(router, store);
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread t = new Thread(runnable, "stubserver");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(executor);
            http.createContext("/", router::dispatch);
            http.start();
            StubServer server = new StubServer(http, store, router, executor);
            System.out.println("[stub] server listening on http://127.0.0.1:" + server.port());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the stub server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** To add routes after start (tests); a route with the same method and pattern is replaced. */
    public Router router() {
        return router;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
