/*
 * NO_Identity has ordinal 0 and Above_Eighteen has 1, so reordering the constants changes what the
 * game gets.
 */
package com.solnelor.sdk;

public class Constants {
    /**
     * The player's real-name state; its ordinal is what the game receives.
     */
    public enum IDCardState {
        NO_Identity,
        Above_Eighteen
    }
}
