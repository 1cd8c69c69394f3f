/*
 * Declares a presenter class that has no fields or methods.
 */
package com.belririo.smartbedsleep.presenter;

public class SelectWiFiPresenter {
}
