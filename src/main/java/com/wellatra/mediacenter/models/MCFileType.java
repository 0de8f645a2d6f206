package com.wellatra.mediacenter.models;

/**
 * Decides the upload call: images are compressed first, audio and video have their own calls,
 * Common goes to the plain upload.
 */
public enum MCFileType {
    Common, Image, Video, Audio
}
