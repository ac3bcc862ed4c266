package pt.lanretra.droidcomps.manager.sound.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Items keep the order they were added in.
 */
public class ListSounds implements Iterable<ItemSound> {

    private List<ItemSound> items = new ArrayList<>();

    /**
     * sound is a raw resource id (Integer) or a file path (String).
     */
    public void add(int id, Object sound) {
        items.add(new ItemSound(id, sound));
    }

    /**
     * The index is the position in add order, not the id; an index out of range throws
     * IndexOutOfBoundsException.
     */
    public ItemSound get(int index) {
        return items.get(index);
    }

    @Override
    public Iterator<ItemSound> iterator() {
        return items.iterator();
    }
}
