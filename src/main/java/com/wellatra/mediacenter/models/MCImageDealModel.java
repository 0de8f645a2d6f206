package com.wellatra.mediacenter.models;

/**
 * An image url split from its "@" suffix: scale or crop, width, height, quality and percent.
 */
public class MCImageDealModel {
    public String url;
    public boolean needScale;
    public int w;
    public int h;
    public int quality;
    public int scale;
}
