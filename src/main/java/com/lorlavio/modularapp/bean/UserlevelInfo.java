/*
 * Holds level names and growth figures as plain strings and ints. Nothing here derives one value
 * from another. Any progress figure, for example growthValue set against nextSubLevelValue, has to
 * be computed by the reader from these raw numbers.
 */
package com.lorlavio.modularapp.bean;

import java.util.List;

/**
 * The user's growth value and level, with the level table.
 */
public class UserlevelInfo {

    private String parentLevelName;
    private String subLevelName;
    private String nextLevelName;
    private int growthValue;
    private int nextLevelValue;
    private int currSubLevelValue;
    private int nextSubLevelValue;
    private int maxLevelValue;
    private List<LevelsBean> levels;

    public String getParentLevelName() {
        return parentLevelName;
    }

    public String getSubLevelName() {
        return subLevelName;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }

    public int getGrowthValue() {
        return growthValue;
    }

    public int getNextLevelValue() {
        return nextLevelValue;
    }

    public int getCurrSubLevelValue() {
        return currSubLevelValue;
    }

    public int getNextSubLevelValue() {
        return nextSubLevelValue;
    }

    public int getMaxLevelValue() {
        return maxLevelValue;
    }

    public List<LevelsBean> getLevels() {
        return levels;
    }

    /**
     * One row of the level table, a name and its value. The list keeps whatever order it was
     * filled in, since nothing here sorts it.
     */
    public static class LevelsBean {
        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }
}
