/*
 * Declares per-cell radio queries addressed by an integer index, plus aggregate counts and
 * identifiers for serving, registered and neighbouring cells. Most getters return boxed types, so
 * an implementation can return null for them; the int-returning counts cannot.
 */
package com.cyleren;

import java.util.List;

public interface CellInfoAccessor {
    Boolean isCellRegistered(int index);
    String getCellTypeName(int index);
    String getCellIdString(int index);
    Boolean isCellServing(int index);
    /**
     * Unlike the other per-cell getters, the signal level takes no index.
     */
    Integer getCellSignalLevel();
    String getCellOperatorName(int index);
    Boolean isCellHandover(int index);
    Integer getCellPci(int index);
    Integer getCellArfcn(int index);
    Integer getCellBandwidth(int index);
    Boolean isCellAvailable(int index);
    Integer getCellTimingAdvance(int index);
    Boolean isCellMeasured(int index);
    Boolean isCellConnected(int index);
    int getDataSlotCount();
    int getCellCount();
    String getCellSummary(int index);
    Integer getPrimaryCellId();
    Integer getRegisteredCellId();
    int getMonitoredCellCount();
    List getNeighbourCells();
    int getNeighbourCount();
    int getCellTypeCode();
    String getServingOperator();

}
