package app.entity;

import app.grouping.BaseModel;

/**
 * An entity grouped by the model it belongs to.
 */
public interface BaseEntity {
   BaseModel getKey();
}
