package com.wellatra.network;

public interface ImageLoadOverListener {
    boolean onLoadOver(Object obj);
}
