/*
 * Declares no members, so all behaviour comes from BaseModel.
 */
package analytics;

import app.grouping.BaseModel;

public final class DefaultEventTracker extends BaseModel {
}
