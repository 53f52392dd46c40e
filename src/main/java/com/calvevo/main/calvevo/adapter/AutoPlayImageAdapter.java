package com.calvevo.main.calvevo.adapter;

/**
 * This class has no members and is not used by the other adapters shown.
 */
public class AutoPlayImageAdapter {
}
