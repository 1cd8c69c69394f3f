package com.belririo.smartbedsleep.entity;

/**
 * The reply of binding a bed, handed to SelectWeightThickness as its "data" extra.
 */
public class BindBedResult {
}
