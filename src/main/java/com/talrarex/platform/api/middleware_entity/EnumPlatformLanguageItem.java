/*
 * Names 22 interface languages as bare constants with no locale code attached, so if any stored
 * value relies on their position, reordering or inserting one changes its meaning.
 */
package com.talrarex.platform.api.middleware_entity;

public enum EnumPlatformLanguageItem {
    LANGUAGE_Chinese,
    LANGUAGE_English,
    LANGUAGE_Arabic,
    LANGUAGE_Vietnamese,
    LANGUAGE_Farsi,
    LANGUAGE_French,
    LANGUAGE_Spanish,
    LANGUAGE_German,
    LANGUAGE_Italian,
    LANGUAGE_Portuguese,
    LANGUAGE_Turkish,
    LANGUAGE_Russian,
    LANGUAGE_Romanian,
    LANGUAGE_Ukraine,
    LANGUAGE_Thai,
    LANGUAGE_Indonesia,
    LANGUAGE_Hebrew,
    LANGUAGE_Korean,
    LANGUAGE_Dutch,
    LANGUAGE_Swedish,
    LANGUAGE_Norwegian,
    LANGUAGE_Danish
}
