/*
 * Callback that changes a Particle for a given millisecond time.
 */
package com.galneto.smartcoolercpu.customview;

import com.galneto.smartcoolercpu.model.Particle;

public interface ParticleModifier {

  void apply(Particle p, long ms);
}
