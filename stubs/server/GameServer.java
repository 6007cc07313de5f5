package server;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/*
 * Stand-in for the game's server (which can't be had). It listens on loopback only: a game port
 * (below 32768, as the client parses the port of the server list as a short) with a thread per
 * connection, and an HTTP port that serves the server list in the form
 * TerrainMidlet.loadServerList parses ("label:127.0.0.1:port,..."). Each client packet goes to
 * LoginHandler, RoomHandler, ShopHandler, SocialHandler, MiscHandler in that order; the first
 * that knows the command answers it from the World.
 *
 * Standalone: java -cp target/test-classes server.GameServer (prints the list URL).
 */
public final class GameServer {
	/** All state, starting with the clans of stubs/server/clans.txt; reset() puts a fresh one (no clans) in place. */
	public volatile World world = new World();
	private final ServerSocket game;
	private final ServerSocket http;
	/** Set true to print each command received. */
	public static boolean verbose = Boolean.getBoolean("server.verbose");

	private GameServer() throws IOException {
		world.loadClans(java.nio.file.Files.readAllLines(java.nio.file.Path.of("stubs/server/clans.txt"))); // from the project root
		InetAddress lo = InetAddress.getLoopbackAddress();
		ServerSocket s = null;
		for (int port = 20000 + (int) (ProcessHandle.current().pid() % 10000); s == null; port++) {
			try {
				s = new ServerSocket(port, 50, lo);
			} catch (IOException busy) {
				if (port > 32000) {
					throw busy;
				}
			}
		}
		game = s;
		http = new ServerSocket(0, 50, lo);
		thread("stand-in game", this::acceptGame);
		thread("stand-in list", this::acceptHttp);
	}

	public static GameServer start() throws IOException {
		return new GameServer();
	}

	public int port() {
		return game.getLocalPort();
	}

	/** The URL of the server list, for the client's serverListUrl setting. */
	public String listUrl() {
		return "http://127.0.0.1:" + http.getLocalPort() + "/sv.txt";
	}

	/** Forgets all state: a fresh World. */
	public World reset() {
		world = new World();
		return world;
	}

	public void stop() {
		try {
			game.close();
			http.close();
		} catch (IOException e) {
		}
	}

	private static void thread(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private void acceptGame() {
		while (!game.isClosed()) {
			try {
				Session s = new Session(this, game.accept());
				thread("stand-in session", () -> serve(s));
			} catch (IOException e) {
			}
		}
	}

	/** Reads one connection's packets until it closes; a fault in one packet is logged and skipped. */
	private void serve(Session s) {
		int[] cmd = new int[1];
		try {
			while (true) {
				DataInputStream in = s.read(cmd);
				if (verbose) {
					System.out.println("[stand-in] cmd " + cmd[0] + " (" + in.available() + " bytes)");
				}
				try {
					if (cmd[0] == -27) {
						s.exchangeKey();
					} else if (!(LoginHandler.handle(s, cmd[0], in) || RoomHandler.handle(s, cmd[0], in)
							|| ShopHandler.handle(s, cmd[0], in) || SocialHandler.handle(s, cmd[0], in)
							|| MiscHandler.handle(s, cmd[0], in)) && verbose) {
						System.out.println("[stand-in] no handler for cmd " + cmd[0]);
					}
				} catch (IOException | RuntimeException e) {
					System.out.println("[stand-in] cmd " + cmd[0] + ": " + e);
				}
			}
		} catch (IOException closed) {
		} finally {
			World.Account a = s.account;
			if (a != null && a.session == s) {
				a.session = null;
				// A lost connection leaves its board, as leaving does (of this World only).
				World w = s.world();
				synchronized (w) {
					World.Board b = w.accounts.get(a.name) == a ? w.boardOf(a.id) : null;
					if (b != null) {
						RoomHandler.leave(w, b, RoomHandler.seatOf(b, a.id));
					}
				}
			}
			s.close();
		}
	}

	private void acceptHttp() {
		while (!http.isClosed()) {
			try (Socket c = http.accept()) {
				BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
				for (String line = r.readLine(); line != null && !line.isEmpty(); line = r.readLine()) {
				}
				byte[] body = world.serverList(port()).getBytes(StandardCharsets.UTF_8);
				OutputStream o = c.getOutputStream();
				o.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + body.length
						+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				o.write(body);
				o.flush();
			} catch (IOException e) {
			}
		}
	}

	public static void main(String[] args) throws Exception {
		GameServer s = start();
		System.out.println("stand-in game server on 127.0.0.1:" + s.port() + ", list at " + s.listUrl());
		Thread.currentThread().join();
	}
}
