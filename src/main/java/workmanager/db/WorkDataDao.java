/*
 * Declares deletion by work spec id, insertion of one WorkDataPair, and removal of every entry.
 */
package workmanager.db;

public interface WorkDataDao {
    void delete(String workSpecId);

    void insert(WorkDataPair workDataPair);

    void deleteAll();
}
