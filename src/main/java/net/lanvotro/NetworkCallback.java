package net.lanvotro;

import workmanager.db.WorkItem;

/**
 * Receives, per work item, the constraint status computed after a network change.
 */
public interface NetworkCallback {
  void onNetworkChanged(WorkItem workItem, ConstraintStatus status);
}
