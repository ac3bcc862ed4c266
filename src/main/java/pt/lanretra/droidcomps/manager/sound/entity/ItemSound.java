/*
 * Pairs a caller-chosen integer id with a sound source object, and every instance reports the same
 * priority, 1.
 */
package pt.lanretra.droidcomps.manager.sound.entity;

public class ItemSound {

    private int id;
    private Object sound;

    public ItemSound(int id, Object sound) {
        this.id = id;
        this.sound = sound;
    }

    public int getId() {
        return id;
    }

    public Object getSound() {
        return sound;
    }

    public int getPriority() {
        return 1;
    }
}
