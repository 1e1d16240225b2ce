/*
 * An immutable pair naming where an ad goes; the tests use scenes 0 to 3, and the scene picks
 * which layout the draw view uses.
 */
package com.lannevel.union.sdk;

/**
 * An ad placement the app asks ads for: the slot id and the scene the ad is shown in.
 */
public class UnionAdSlot {
    private final String slotId;
    private final int scene;

    public UnionAdSlot(String slotId, int scene) {
        this.slotId = slotId;
        this.scene = scene;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getScene() {
        return scene;
    }
}
