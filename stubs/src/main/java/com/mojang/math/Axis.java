// Host stand-in (not the game): plain stand-in of Axis for the mod's build and tests.
package com.mojang.math;

import org.joml.Quaternionf;

/** An axis that turns an angle into a rotation about itself. */
@FunctionalInterface
public interface Axis {
    Axis f_252529_ = r -> new Quaternionf().rotationX(r);
    Axis f_252436_ = r -> new Quaternionf().rotationY(r);
    Axis f_252403_ = r -> new Quaternionf().rotationZ(r);

    // angle in radians
    Quaternionf m_252961_(float radians);

    // angle in degrees
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
