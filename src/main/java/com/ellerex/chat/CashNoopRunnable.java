/*
 * Runnable whose run does nothing; C1ash2Info posts it to its swipe layout.
 */
package com.ellerex.chat;

public final class CashNoopRunnable implements Runnable {


    @Override
    public void run() {

    }
}
