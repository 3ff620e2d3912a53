package api.impl;

/**
 * Work bound to the state it was created in; it runs only if that state is still current.
 */
public abstract class ConnectionOperation {
	
	public final ConnectionState state;

	public ConnectionOperation(ConnectionState connectionState) {
		state = connectionState;
	}

	public abstract void run();
}
