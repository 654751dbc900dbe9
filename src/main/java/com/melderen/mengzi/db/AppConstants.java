package com.melderen.mengzi.db;

public class AppConstants {

    // text font sizes
    public static final int FONT_SMALL=18,FONT_MIDDLE=22,FONT_BIG=26;

}
