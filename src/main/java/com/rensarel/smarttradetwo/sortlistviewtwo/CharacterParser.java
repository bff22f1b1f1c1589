/*
 * Eagerly created singleton with no state and no methods other than getInstance; the static field
 * is set when the class loads, so every call returns the same object.
 */
package com.rensarel.smarttradetwo.sortlistviewtwo;

/**
 * Shared instance for the sorted lists that turn Chinese names into pinyin. Its one user
 * (ActivityListProvince) only keeps the instance; the letters shown come from the server's
 * PinYin fields (see sortlistview.PinyinUtils).
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }
}
