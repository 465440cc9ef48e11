/*
 * Names a position on a screen that an ad could take.
 */
package com.mivorio.dev881393.app1019145.ads;

/** Where on a screen an ad would stand. */
public enum AdPlacement {
    CONTENT
}
