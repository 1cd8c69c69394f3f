package com.belririo.smartbedsleep.entity;

/**
 * The reply of ApiService.requestAuthCode.
 */
public class BaseOutput {
}
