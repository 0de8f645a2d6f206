package com.wellatra.mediacenter.models;

/**
 * The media center servers MCEnviromentManager can point at.
 */
public enum MCEnviromentType {
    DEV, QA, PL, Release
}
