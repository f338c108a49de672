/*
 * Carries one alphabet entry in public fields set by the constructor. AlphabetProviderTest expects
 * each id to match the entry's position in the list.
 */
package com.learn.language.dto;

/**
 * One letter of the alphabet: the letter, its spoken name and the name of its sound.
 */
public class HangulDTO extends BaseData {

    public int id;
    public String letter;
    public String name;
    public String sound;

    public HangulDTO(int id, String letter, String name, String sound) {
        this.id = id;
        this.letter = letter;
        this.name = name;
        this.sound = sound;
    }
}
