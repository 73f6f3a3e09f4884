/*
 * Event carrying a single id, set at construction or left at zero by the empty constructor.
 */
package com.rallalio.manicure.bean;

public class CollectVideoEvent {
    private int id;

    public CollectVideoEvent() {
    }

    public CollectVideoEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
