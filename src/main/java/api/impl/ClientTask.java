package api.impl;

/**
 * State 0 runs execute under the client lock; state 1 runs executeNamed with the thread
 * temporarily renamed.
 */
public abstract class ClientTask implements Runnable {
  public final Object payload;
  public int state;

  public ClientTask(final ClientImpl client) {
    state   = 0x0_00;
    payload = client;
  }

  public ClientTask(final ClientImpl client, final int unused) {
    this(client);
  }

  public ClientTask(final String name, final Object[]args) {
    state   = 0x0_01;
    payload = util.StringUtil.format(name, args);
  }

  @Override
  public final void run() {
    switch (state) {
      case 0x0_00: {
        final var client = (ClientImpl) payload;
        client.lock.lock();
        try {
          // An interrupt is consumed here, and execute is skipped for this run.
          if (!Thread.interrupted()) { execute(); }
        } catch (final RuntimeException e) {
          // A runtime failure is handed to the manager's handler as message 2 instead of escaping
          // the thread.
          final var it = client.manager.handler;
          it.sendMessage(it.obtainMessage(2, e));
        } finally{ client.lock.unlock(); }
      } break;

      default: {
        final var tid = Thread.currentThread().getName();
        Thread.currentThread().setName((String) payload);
        try { executeNamed(); }
        finally { Thread.currentThread().setName(tid); }
      } break;
    }
  }

  public abstract void execute     (                     );
  public abstract void executeNamed(                     );
}
