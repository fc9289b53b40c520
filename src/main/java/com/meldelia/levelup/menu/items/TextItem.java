package com.meldelia.levelup.menu.items;

/**
 * An item holding a single piece of text.
 */
public final class TextItem extends ListItem {

    /**
     * The text to be displayed as-is.
     */
    public final String text;

    /**
     * @param textToDisplay the text to show as-is
     */
    public TextItem(final String textToDisplay) {
        // View type 1 is also used by MenuOptionGroupItem, so type alone does not tell the two
        // apart.
        super(1);
        text = textToDisplay;
    }
}
