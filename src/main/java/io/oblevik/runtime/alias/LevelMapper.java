package io.oblevik.runtime.alias;

/**
 * Maps each level of a slave parameter to the index of the master level it reads.
 */
public class LevelMapper {

    private final int[] masterIndexes;

    public LevelMapper(int[] masterIndexes) {
        this.masterIndexes = masterIndexes;
    }

    public int size() {
        return masterIndexes.length;
    }

    public int mapIndex(int ix) {
        return masterIndexes[ix];
    }
}
