package com.sensiblemobiles.MissionCorba;

/**
 * The story shown before each level, indexed by level number - 1. TextLoader fills it.
 */
public final class LevelTexts {

    public static String[] stories = new String[10];
}
