/*
 * Holds a button's id with optional icon, background and text values; any field that a constructor
 * does not take stays null.
 */
package pt.lanretra.big_buzinas.entitys;

public class ItemButton {

    public int id;

    public Integer icon, background, text;

    public ItemButton(int id, Integer icon, Integer background) {
        this.id = id;
        this.icon = icon;
        this.background = background;
    }

    public ItemButton(int id, Integer icon) {
        this.id = id;
        this.icon = icon;
    }

    /**
     * Takes background before icon, the reverse of the three-argument constructor.
     */
    public ItemButton(int id, Integer background, Integer icon, Integer text) {
        this.id = id;
        this.background = background;
        this.icon = icon;
        this.text = text;
    }
}
