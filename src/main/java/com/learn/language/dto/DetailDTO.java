/*
 * Holds an entry's id, its English text and two Polish forms. AppUtils chooses between the forms
 * by section name.
 */
package com.learn.language.dto;

/**
 * One word or phrase. AppUtils reads the language sections by field name through
 * getDeclaredField, so they are public and declared here.
 */
public class DetailDTO extends BaseData {

    public int id;
    public String english;
    public String polish;
    public String polish1;
}
