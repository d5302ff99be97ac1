// Stand-in for the RuneLite client thread: the stand-in host has one thread, so work runs at once.
package net.runelite.client.callback;

public class ClientThread {
    public void invokeLater(Runnable runnable) {
        runnable.run();
    }
}
