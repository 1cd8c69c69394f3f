package com.belririo.smartbedsleep.entity;

/**
 * The body of ApiService.requestAuthCode.
 */
public class AutoCodeInput {
}
