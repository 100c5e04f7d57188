package workmanager.db;

public abstract class WorkSpecMapper {
    /**
     * Builds a GenerationalId from the spec's id and its current generation. No WorkInfo is built.
     */
    public static final GenerationalId mapToWorkInfo(WorkSpec workSpec) {
        return new GenerationalId(workSpec.id, workSpec.getGeneration());
    }
}
