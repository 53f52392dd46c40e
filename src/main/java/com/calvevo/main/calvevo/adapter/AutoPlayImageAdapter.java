package com.calvevo.main.calvevo.adapter;

/**
 * This class has no members and is not used.
 */
public class AutoPlayImageAdapter {
}
