/*
 * Stand-in for the sunisandro networking library, which can't be had: a module that receives the
 * calls of one ConnectionBase (see ConnectionBase).
 */
package sunisandro;

public abstract class Module {
	ConnectionBase connection;

	/** The connection that configClient opened for this module. */
	public ConnectionBase getServerConnection() {
		return connection;
	}

	/** Called once the connection is open. */
	public abstract void start(ConnectionBase cb);

	/** Called when the connection has closed, from either side. */
	public abstract void end(ConnectionBase cb);
}
