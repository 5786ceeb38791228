package com.lannolia.autochangelivewallpaper;

/**
 * One picture of a grid: its file path, and whether the user has marked it.
 */
public class JiniCustomGallery {
    public String sdcardPath;
    public boolean isSelected;
}
