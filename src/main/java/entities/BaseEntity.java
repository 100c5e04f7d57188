package entities;

/**
 * Common type of the stored entities; each has a numeric id.
 */
public interface BaseEntity {
    long getId();
}
