// Stand-in for the Squire client's task: not the real client.
package gg.squire.client.plugins.fw;

public abstract class Task {
    /**
     * @return true when this task acted, which ends the tick
     */
    public abstract boolean run();

    protected void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
