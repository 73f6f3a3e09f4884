/*
 * Event carrying an item's list position and its id, both fixed at construction. The empty
 * constructor leaves both at zero.
 */
package com.rallalio.manicure.bean;

public class CollectEvent {
    private int position;
    private int id;

    public CollectEvent() {
    }

    public CollectEvent(int position, int id) {
        this.position = position;
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public int getId() {
        return id;
    }
}
