package com.ixrorio.hsp;

/**
 * The profile of the logged-in member, as handed to HSPCore.HSPSetLoginProfileCB.onChange.
 */
public class HSPLoginProfile {
}
