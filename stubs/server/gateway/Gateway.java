package gateway;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the home gateway (a device, not rebuilt here): a small TCP server on 127.0.0.1 that
 * prints each command line it receives and answers it with one line naming that command.
 * Run: java stubs/server/gateway/Gateway.java PORT
 */
public class Gateway implements Runnable {
    private final ServerSocket server;
    /** Every command received, in order. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

    public Gateway(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public int port() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        Gateway gateway = new Gateway(Integer.parseInt(args[0]));
        System.out.println("gateway stand-in listening on 127.0.0.1:" + gateway.port());
        gateway.run();
    }

    /** Starts serving on a daemon thread. */
    public Gateway start() {
        Thread thread = new Thread(this, "gateway");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                new Thread(() -> serve(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("gateway got: " + line);
                commands.add(line);
                out.println("ok " + line);
            }
        } catch (IOException e) {
            System.out.println("gateway: " + e);
        }
    }
}
