/*
 * Callback that receives a work item and its constraints state when the network changes.
 */
package net.lanvotro;

import androidx.work.impl.constraints.ConstraintsState;
import androidx.work.impl.model.WorkSpec;

public interface NetworkCallback {
  void onNetworkChanged(WorkSpec workItem, ConstraintsState status);
}
