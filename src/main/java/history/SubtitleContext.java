package history;

/**
 * What a list knows when it asks an item for its subtitle (the last tuned item, the options of the screen); the
 * list's own type implements it. Items that word their subtitle alike everywhere ignore it.
 */
public interface SubtitleContext {
}
