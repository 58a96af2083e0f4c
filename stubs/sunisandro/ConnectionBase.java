/*
 * Stand-in for the sunisandro networking library, which can't be had: remote method calls over a
 * TCP socket. invokeMethod(name, args) sends the call as one serialized {name, args} pair; on the
 * other side the module's public method of that name runs, with the call's arguments followed by
 * this ConnectionBase; a call that no method takes is dropped. A leading "ClassName_" that names the receiving module's class (or a superclass) is dropped. Both the
 * client (configClient) and a server (configServer) use it.
 */
package sunisandro;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ConnectionBase {
	private final Socket socket;
	private final ObjectOutputStream out;
	private final Module module;

	private ConnectionBase(Socket socket, Module module) throws IOException {
		this.socket = socket;
		this.module = module;
		out = new ObjectOutputStream(socket.getOutputStream());
		out.flush();
	}

	/** Connects to host:port, hands the module its connection and starts it; null when it can't connect. */
	public static ConnectionBase configClient(String host, int port, Module module) {
		try {
			ConnectionBase cb = new ConnectionBase(new Socket(host, port), module);
			module.connection = cb;
			cb.run();
			return cb;
		} catch (IOException e) {
			return null;
		}
	}

	/** Listens on port of this machine (0 picks a free one); module serves every connection. */
	public static ServerSocket configServer(int port, final Module module) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						new ConnectionBase(server.accept(), module).run();
					}
				} catch (IOException e) {
					// the server socket was closed
				}
			}
		}, "sunisandro-accept");
		accept.setDaemon(true);
		accept.start();
		return server;
	}

	private void run() {
		module.start(this);
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
					while (true) {
						Object[] call = (Object[]) in.readObject();
						dispatch((String) call[0], (Object[]) call[1]);
					}
				} catch (IOException | ClassNotFoundException e) {
					// closed by either side
				}
				closeConnection();
				module.end(ConnectionBase.this);
			}
		}, "sunisandro-reader");
		reader.setDaemon(true);
		reader.start();
	}

	private void dispatch(String name, Object[] args) {
		for (Class<?> c = module.getClass(); c != Module.class; c = c.getSuperclass()) {
			if (name.startsWith(c.getSimpleName() + "_")) {
				name = name.substring(c.getSimpleName().length() + 1);
			}
		}
		for (Method m : module.getClass().getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			if (!m.getName().equals(name) || types.length != args.length + 1
					|| types[args.length] != ConnectionBase.class || !fits(types, args)) {
				continue;
			}
			Object[] full = new Object[args.length + 1];
			System.arraycopy(args, 0, full, 0, args.length);
			full[args.length] = this;
			try {
				m.invoke(module, full);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
	}

	private static boolean fits(Class<?>[] types, Object[] args) {
		for (int i = 0; i < args.length; i++) {
			Class<?> t = types[i];
			if (t == int.class) {
				t = Integer.class;
			}
			if (args[i] != null && !t.isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	/** Sends the call name(args) to the other side. */
	public void invokeMethod(String name, Object[] args) {
		synchronized (out) {
			try {
				out.writeObject(new Object[] { name, args });
				out.flush();
				out.reset();
			} catch (IOException e) {
				closeConnection();
			}
		}
	}

	public void closeConnection() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
