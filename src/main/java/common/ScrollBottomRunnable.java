package common;

import com.ellerex.chat.C1hat2Ac;

/** Scrolls the chat to its newest row. */
public final class ScrollBottomRunnable implements Runnable {
    public final C1hat2Ac host;

    public ScrollBottomRunnable(C1hat2Ac host) { this.host = host; }

    @Override
    public void run() {
        // The newest row sits last, at position count - 1.
        host.messageList.setSelection(host.messageList.getCount() - 1);
    }
}
