/*
 * Event carrying one mutable finish flag; it defaults to false, but the constructor always sets
 * it.
 */
package com.wellatec.ifertracker.event;

public class FinishEvent {

    private boolean finish=false;

    public FinishEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
