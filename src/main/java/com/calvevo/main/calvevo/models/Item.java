package com.calvevo.main.calvevo.models;

/**
 * One photo of an order or a selection: Key is the photo's ID, Value its quantity.
 */
public class Item extends KeyValueObject {
}
