/*
 * Groups three public String fields for an image URL, a title and a description.
 */
package com.calvevo.main.calvevo.models;

import java.io.Serializable;

public class Data implements Serializable
{
    public String imageUrl;
    public String title;
    public String description;
}
