package com.learn.language.dto;

/**
 * The base class of the DTOs, so that AppUtils.getFieldValue takes any of them.
 */
public class BaseData {
}
